/*
 * Shows the device's position as latitude and longitude and enables a button that opens it in a
 * maps app. onCreate binds the views and calls showLocation at once. Without both location
 * permissions, showLocation asks for them under request code 126 and returns. The results pass
 * through onRequestPermissionsResult into EasyPermissions, which runs showLocation again once both
 * are granted. With permission, it takes the newest fix any provider holds, and the button becomes
 * enabled only when a fix exists.
 */
package mivotro.shareapp.cloud.menu;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.baseactivity.BaseActivity;

/**
 * Location screen: shows the device's last known location and opens it in a maps app.
 */
public class ActivityMaps extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int RC_LOCATION_PERM = 126;
    TextView tvLocation;
    View btnOpenMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setSupportActionBar((Toolbar) findViewById(R.id.top));
        getSupportActionBar().setTitle("Location");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        btnOpenMap = findViewById(R.id.btnOpenMap);
        showLocation();
    }

    /**
     * EasyPermissions calls this method again when every permission asked under RC_LOCATION_PERM
     * is granted, so it can run twice for one screen.
     */
    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void showLocation() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Disabled on every call, so the button works only after a fix is found further down.
        btnOpenMap.setEnabled(false);
        if (!EasyPermissions.hasPermissions(this, perms)) {
            tvLocation.setText("The location permission is needed to show where you are");
            EasyPermissions.requestPermissions(this, "Allow the location permission to show where you are",
                    RC_LOCATION_PERM, perms);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = null;
        // Providers with no fix return null and are skipped. Among the rest the newest by getTime
        // wins: a GPS fix at 5000 ms beats a network fix at 3000 ms. On equal times the strict >
        // keeps the provider that came first.
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last == null) {
            tvLocation.setText("No location known yet");
            return;
        }
        // Declared final so the click listener can capture it; 48.8584 and 2.2945 give
        // "48.8584,2.2945".
        final String point = last.getLatitude() + "," + last.getLongitude();
        tvLocation.setText("Latitude: " + last.getLatitude() + "\nLongitude: " + last.getLongitude());
        btnOpenMap.setEnabled(true);
        btnOpenMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same point is both the geo location and the q query, giving
                // "geo:48.8584,2.2945?q=48.8584,2.2945".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this call EasyPermissions never learns of the result, and showLocation is not
        // run again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed here, because the annotated showLocation handles the granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * On denial the screen keeps the permission message and the disabled button.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
