/*
 * Lists three ways to share this app's own package and carries out the one the user taps. onResume
 * builds a fresh list through modelshares, gives it to AdapterShareApps and registers the activity
 * as its click listener. onItemClick then chooses the action by position. Position 0 sends the APK
 * file to the Bluetooth app. Position 1 puts the APK alone in Cache.selectedList and opens
 * RadarScanActivity. Any other position shares a store link as plain text. Each action swallows
 * its exceptions, so a failure leaves the screen as it was.
 */
package mivotro.shareapp.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mivotro.shareapp.cloud.adapter.AdapterShareApps;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

/**
 * Offers three ways to share this app's own APK.
 */
public class ShareMyAppActivity extends AppCompatActivity implements AdapterShareApps.ClickEventListener
{

    @Bind(R.id.toolbar_share)
    Toolbar toolbar_share;
    @Bind(R.id.rcvItemShare)
    RecyclerView rcvItemShare;

    ArrayList<modelshare> shareItems = null;
    AdapterShareApps adapterShareApps = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharemyapp);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar_share);
        getSupportActionBar().setTitle("Share Apps");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list on every resume keeps repeated resumes from appending the three items again.
        shareItems = new ArrayList<>();
        adapterShareApps = new AdapterShareApps(this);
        adapterShareApps.setDefaultList(modelshares());
        // Registering the activity here is what sends taps to onItemClick.
        adapterShareApps.setEventClick(this);
        rcvItemShare.setLayoutManager(new LinearLayoutManager(this));
        rcvItemShare.setAdapter(adapterShareApps);
        adapterShareApps.notifyDataSetChanged();

    }

    /**
     * Order matters: onItemClick maps position 0 to Bluetooth, 1 to Wifi, and any other position
     * to the link share, which sends this app's store page as text. This method appends to
     * shareItems, which must be non-null.
     */
    public List<modelshare> modelshares() {
        shareItems.add(new modelshare(R.drawable.ic_bluetooth_white_48dp,
                "Bluetooth",
                "Share through Bluetooth"));
        shareItems.add(new modelshare(R.drawable.ic_wifi_tethering_white_48dp,
                "Wifi",
                "Share through Wifi"));
        shareItems.add(new modelshare(R.drawable.ic_link_white_48dp,
                "Share Download Link",
                "Get Xender download link"));
        return shareItems;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is called, but its result is ignored; returning true marks every item as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {//send bluetooth
            try {
                // publicSourceDir is the full path to the publicly available part of the installed
                // APK; Uri.fromFile turns it into a file URI.
                ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), 0);
                File file = new File(app.publicSourceDir);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                // setPackage limits the chooser's targets to the com.android.bluetooth package.
                share.setPackage("com.android.bluetooth");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share app"));
            } catch (Exception e) {

            }

        } else if (position == 1) {//send over wifi
            try {
                PackageManager packageManager = getPackageManager();
                packageManager.getApplicationInfo(getPackageName(), 0);
                // Cache.selectedList is shared, so it is cleared before this app's APK is queued alone
                // and RadarScanActivity opens.
                Cache.selectedList.clear();
                P2PFileInfo item = new P2PFileInfo();
                item.name = "Share File Xdener";
                // sourceDir is the installed APK path. File.length gives the byte count, or 0 if
                // the file cannot be read.
                String apkLocation = packageManager.getApplicationInfo(getPackageName(), 0).sourceDir;
                item.path = apkLocation;
                item.size = new File(apkLocation).length();
                Cache.selectedList.add(item);
                Intent intent = new Intent(this, RadarScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The saved name, or ShareIt if none is stored, goes to RadarScanActivity as the
                // name extra.
                intent.putExtra("name", PrefUtil.getString(this, "nameapp", "ShareIt"));
                startActivity(intent);



            } catch (Exception e) {

            }

        } else {//share download link
            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo app = packageManager.getApplicationInfo(getPackageName(), 0);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                // The link ends with the package name read from ApplicationInfo.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + app.packageName);
                startActivity(Intent.createChooser(intent, "Share File"));
            } catch (Exception e) {

            }

        }
    }
}
