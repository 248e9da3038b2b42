/*
 * Drives the home screen. onCreate binds views, sets up the toolbar, navigation drawer and profile
 * header, and starts loading an interstitial and a native ad; the bound click methods each open
 * another screen. The profile name and avatar index come from default preferences through
 * PrefUtil, read at startup and again in onActivityResult when any screen started for a result
 * returns. The send button goes through sendTask, which either opens ShareApp or asks
 * EasyPermissions for three permissions, and EasyPermissions calls sendTask again once they are
 * granted. Back closes an open drawer first, may show the interstitial, and on the first press can
 * show a rating dialog whose buttons end the activity.
 */
package mivotro.shareapp.cloud;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import mivotro.shareapp.cloud.menu.ActivityFile;
import mivotro.shareapp.cloud.menu.ActivityMaps;
import mivotro.shareapp.cloud.menu.ActivityMusic;
import mivotro.shareapp.cloud.menu.ActivityPhoto;
import mivotro.shareapp.cloud.wifi2.ui.transfer.ReceiveActivity;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        EasyPermissions.PermissionCallbacks {

    public static final String TAG = "TAG";

    @Bind(R.id.button_receiver)
    AppCompatTextView button_receiver;
    @Bind(R.id.button_send)
    AppCompatTextView btn_send;
    @Bind(R.id.appBar)
    AppBarLayout appBar;
    @Bind(R.id.toolbar_Home)
    Toolbar toolbar_Home;
    private static final int RC_SEND_PERM = 125;
    /**
     * Header views from the navigation drawer, found in onCreate and refreshed in
     * onActivityResult.
     */
    AppCompatTextView nameText;
    AppCompatImageView avatarImage;
    /**
     * Counts back presses that got past the open-drawer check during this instance's life. Only
     * the value 1 can open the rating dialog.
     */
    int backPressCount;
    /**
     * Assigned from builder.show() in onBackPressed. The dialog's own buttons dismiss it, so it is
     * set whenever those buttons can be clicked.
     */
    Dialog ratingDialog;
    private String LOG_TAG = "";
    NativeExpressAdView nativeAdView;
    /**
     * Taken from nativeAdView in adView(). The ad listener reads it, so it is assigned before
     * loadAd is called.
     */
    VideoController videoController;
    /**
     * Created and loading starts in onCreate. onBackPressed shows it only once loading has
     * finished.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before setSupportActionBar, because toolbar_Home is only filled in by the
        // binding.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar_Home);
        // getSupportActionBar() returns a bar here only because the toolbar was installed on the
        // line above.
        getSupportActionBar().setTitle("XENDERit");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts at creation so the ad has time to be ready when back is pressed.
        mInterstitialAd.loadAd(adRequest);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button. syncState makes the
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar_Home, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The name, avatar and profile row sit in the navigation view's first header, not the
        // activity layout, so they are looked up through the header view.
        View view = navigationView.getHeaderView(0);
        nameText = (AppCompatTextView) view.findViewById(R.id.txtNameUser);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llHome);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3002 is also used by sendTask(). onActivityResult ignores the
                // code and refreshes the header for either one.
                startActivityForResult(new Intent(HomeActivity.this, EditProfileActivity.class), 3002);
            }
        });

        avatarImage = (AppCompatImageView) view.findViewById(R.id.ivAnimal);
        // Shows the stored name, or "ShareIt" when none is stored.
        nameText.setText(PrefUtil.getString(HomeActivity.this, "nameapp", "ShareIt") + "");
        navigationView.setNavigationItemSelectedListener(this);
        // An avatar index of 0 is the default and selects animal_1 in showAvatar.
        showAvatar(PrefUtil.getInt(HomeActivity.this, "keyAvatar", 0), avatarImage);

         // Must be assigned before adView() runs, since adView dereferences it immediately.
         nativeAdView = (NativeExpressAdView)findViewById(R.id.adView9);

        adView();
    }

    /**
     * Sets the video options and both callbacks before loadAd, so they apply to this load. The ad
     * is set to start muted.
     */
    public void adView() {
        // Set its video options.
        nativeAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());

        // The VideoController can be used to get lifecycle events and info about an ad's video
        // asset.
        videoController = nativeAdView.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        nativeAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (videoController.hasVideoContent()) {
                }
            }
        });
        nativeAdView.loadAd(new AdRequest.Builder().build());
    }


    @OnClick(R.id.button_send)
    public void btnsend() {
        // Permission gate: sendTask either proceeds or requests permissions.
        sendTask();
    }

    @OnClick(R.id.button_receiver)
    public void btnreceiver() {
        // Passes the stored profile name as the "name" extra, falling back to "SHAREit" when none
        // is stored.
        startActivity(new Intent(HomeActivity.this, ReceiveActivity.class)
                .putExtra("name",PrefUtil.getString(HomeActivity.this,"nameapp","SHAREit")));
    }

    @OnClick(R.id.ivMap)
    public void btnLocation(){
        startActivity(new Intent(HomeActivity.this,ActivityMaps.class));
    }

    @OnClick(R.id.btnApps)
    public void btnApps(){
        startActivity(new Intent(HomeActivity.this,ShareApp.class));
    }
    @OnClick(R.id.ivPhoto)
    public void btnPhoto(){
        startActivity(new Intent(HomeActivity.this,ActivityPhoto.class));
    }
    @OnClick(R.id.btnFile)
    public void btnFile(){
        startActivity(new Intent(HomeActivity.this,ActivityFile.class));
    }
    @OnClick(R.id.btnMusic)
    public void btnMusic(){
        startActivity(new Intent(HomeActivity.this,ActivityMusic.class));
    }

    @OnClick(R.id.sendPc)
    public void sendPC(){
        startActivity(new Intent(HomeActivity.this, SendPcActivity.class));
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
        // Only an interstitial that has finished loading is shown. Otherwise the press goes on
        // without an ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // Incremented after the drawer check, so presses that only close the drawer don't count.
        backPressCount++;
        // The dialog needs all three: "Key" still 0, a connected network, and this being the first
        // counted press. Example: the first press while online with Key 0 shows the dialog. Back
        // then dismisses the dialog, and the next press reaches here with count 2, so it takes the
        // else branch and leaves.
        if (PrefUtil.getInt(HomeActivity.this,"Key",0)==0 && PrefUtil.isNetworkAvailable(HomeActivity.this) && backPressCount ==1) {
            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
            RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rating);
            // The bar starts at 5 stars. Its value is never read back in this method.
            ratingBar.setRating(5);
            AppCompatTextView leftButton = (AppCompatTextView) dialogView.findViewById(R.id.button_left);
            AppCompatTextView rightButton = (AppCompatTextView) dialogView.findViewById(R.id.button_right);

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing 1 under "Key" makes the check above fail on later back presses, so
                    // the dialog does not come up again while that value stays.
                    PrefUtil.putInt(HomeActivity.this,"Key",1);
                    // Tries the store app through a market: URI first. If no activity handles it,
                    // ActivityNotFoundException switches to the store's web page.
                    try {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.example.shareforcloud"));
                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.shareforcloud")));
                    }
                    // Both dialog buttons close the dialog and end the activity. Back is never passed
                    // to super along this path.
                    ratingDialog.dismiss();
                    finish();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingDialog.dismiss();
                    finish();
                }
            });


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // show() both builds and displays the dialog. Keeping the result lets both buttons
            // dismiss it before finish().
            ratingDialog = builder.show();
        } else {
            // Both flags are written as true each time this branch runs, before the default back
            // handling.
            PrefUtil.putBoolean(HomeActivity.this,"pads1",true);
            PrefUtil.putBoolean(HomeActivity.this,"pads2",true);
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so a cancelled result still re-reads the name and
        // avatar.
        nameText.setText(PrefUtil.getString(HomeActivity.this,"nameapp","ShareIt"));
        showAvatar(PrefUtil.getInt(HomeActivity.this, "keyAvatar", 0), avatarImage);
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A settings shortcut is offered only when a permission is permanently denied. Any other
        // denial shows nothing, and the next send tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding here is what lets EasyPermissions call the granted and denied callbacks and
        // re-run sendTask. Without it a grant would not resume sending.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs directly from btnsend, and again from EasyPermissions once all permissions in one
     * RC_SEND_PERM request are granted.
     */
    @AfterPermissionGranted(RC_SEND_PERM)
    public void sendTask() {
        // Check that we have permission to read

        String[] perms = {android.Manifest.permission.GET_PACKAGE_SIZE
                , android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // True only if every permission in perms is already granted. A single missing one takes
        // the request branch.
        if (EasyPermissions.hasPermissions(this, perms)) {
            String sender = "CODE";

            // Already have permission, so proceed with sending resources!
            PrefUtil.putString(HomeActivity.this,"KEY_RECEIVER",sender);
            startActivityForResult(new Intent(HomeActivity.this,ShareApp.class),3002);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    "You may need to give the app permission to access" +
                            " specific capabilities or information on your device",
                    RC_SEND_PERM, perms);
        }
    }
    @Override
    public boolean  onNavigationItemSelected(@NonNull MenuItem item) {

        // An item id that matches none of these branches starts nothing, but the drawer is still
        // closed below.
        if (item.getItemId() == R.id.Receiver) {
            startActivity(new Intent(HomeActivity.this, ActivityFileReceiver.class));
        }
        else if (item.getItemId() == R.id.Share) {
            startActivity(new Intent(HomeActivity.this, ShareMyAppActivity.class));

        } else if (item.getItemId() == R.id.rate) {
            try {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.example.shareforcloud"));
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.shareforcloud")));
            }
        } else if (item.getItemId() == R.id.email) {
            sendmail();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false tells the NavigationView not to show the tapped item as selected.
        return false;
    }

    private void sendmail() {
        // ACTION_SENDTO with a mailto: URI targets mail apps. Intent.setData clears any type set
        // earlier, so only the mailto: URI decides which apps match.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, "Subject of email");
        email.putExtra(Intent.EXTRA_TEXT, "Body of email");
        email.setData(Uri.parse("mailto:contact@mail.example"));
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(email);
    }
    /**
     * Maps a stored index from 0 to 8 to one of nine drawables and loads it through Glide with a
     * rounded placeholder. The drawable numbers skip animal_3, so index 2 shows animal_4 and index
     * 8 shows animal_10. A value outside 0–8 matches no case and leaves the image as it was.
     */
    private void showAvatar(int value, AppCompatImageView image) {
        switch (value) {
            case 0:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_1)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;
            case 1:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_2)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;
            case 2:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_4)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;
            case 3:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_5)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;
            case 4:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_6)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);

                break;
            case 5:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_7)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;
            case 6:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_8)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;
            case 7:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_9)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);

                break;
            case 8:
                Glide.with(HomeActivity.this)
                        .load(R.drawable.animal_10)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(image);
                break;

        }
    }
}
