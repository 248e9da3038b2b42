/*
 * Lets the user pick up to ten photos or videos, shows them in a three-column grid and sends them
 * either through the device-to-device transfer screen or through the system share sheet. onCreate
 * opens the picker straight away and sets up the toolbar and ads. The selection comes back in
 * onActivityResult under request code 233, which fills photoPaths, draws the grid through
 * addThemToView and, when the network check passes, fills the shared Cache.selectedList and starts
 * RadarScanActivity. photoPaths holds the latest pick and feeds the transfer list, while
 * selectedPaths grows with every pick and feeds the grid and ShareFriend. Each network check
 * chooses between the transfer path and the share-sheet path.
 */
package mivotro.shareapp.cloud.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.ArrayList;

import mivotro.shareapp.cloud.PrefUtil;
import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.baseactivity.BaseActivity;
import mivotro.shareapp.cloud.constant.Constant;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

public class ActivityPhoto extends BaseActivity {
    /**
     * Only grows: addThemToView appends every new pick, and both the grid adapter and ShareFriend
     * read this list.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * Passed to the picker as its preselection, and replaced with a new list on each OK result for
     * request code 233.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    @Bind(R.id.button_right)
    AppCompatTextView button_right;
    @Bind(R.id.button_left)
    AppCompatTextView button_left;
    @Bind(R.id.adView)
    AdView mAdView;
    @Bind(R.id.ripple2)
    MaterialRippleLayout ripple2;
    InterstitialAd interstitialAd;
    @Bind(R.id.top)
    Toolbar toolbar;
    private String TAG = ActivityFile.class.getSimpleName();
    @Bind(R.id.toolbar_title)
    AppCompatTextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // The picker opens as soon as the screen is created. onCreate runs before any result
        // arrives, so photoPaths is still empty at this point and nothing is preselected.
        FilePickerBuilder.getInstance()
                .setMaxCount(10)
                .setSelectedFiles(photoPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .addVideoPicker()
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .pickPhoto(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText("Photo - Video");
        mAdView.loadAd(new AdRequest.Builder().build());
        showAdmob();
        // When offline, the ripple2 share button is hidden and the send button is relabelled
        // Share, because btnSend falls back to ShareFriend in that case.
        if (PrefUtil.isNetworkAvailable(this)) {
            ripple2.setVisibility(View.VISIBLE);
        } else {
            ripple2.setVisibility(View.GONE);
            button_right.setText("Share");
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest1);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
        });

    }

    private void showInterstitial() {
        // The interstitial is shown only if it has finished loading and the pads2 preference is
        // still true. Once pads2 is written false, later calls no longer show it.
        if (interstitialAd.isLoaded() && PrefUtil.getBoolean(this, "pads2", true)) {
            interstitialAd.show();
            PrefUtil.putBoolean(this, "pads2", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones this switch does not handle.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent result = new Intent();
                // The caller receives RESULT_OK with FINISHCODE when the user leaves through the
                // toolbar up arrow.
                result.putExtra(Constant.KEY_RESULFT, Constant.FINISHCODE);
                setResult(Activity.RESULT_OK, result);
                finish();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Shows the banner only when the network check passes; otherwise the banner takes up no space.
     */
    private void showAdmob() {
        if (PrefUtil.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // The banner follows the activity lifecycle: it is paused before super.onPause, resumed
        // after super.onResume and destroyed before super.onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back without an Intent closes the screen.
        if (data != null) {
            switch (requestCode) {
                // Results with data under any other request code, including 3002 from
                // RadarScanActivity, fall through this switch and do nothing.
                case 233:
                    // On any other result photoPaths keeps its previous contents.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        photoPaths = new ArrayList<>();
                        photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        addThemToView(photoPaths);
                    }
                    // Offline, the screen closes here right after the grid is drawn, and the user
                    // never reaches the share-sheet path.
                    if (PrefUtil.isNetworkAvailable(this)) {
                        // The shared list is emptied first so that the transfer screen sees only
                        // the files from this pick.
                        if (Cache.selectedList.size() > 0) {
                            Cache.selectedList.clear();
                        }
                        for (int i = 0; i < photoPaths.size(); i++) {
                            // The name is the text after the last slash. For "/sdcard/DCIM/a.jpg",
                            // lastSlash is 12 and the name is "a.jpg". For a path with no slash,
                            // lastSlash is -1 and the whole path becomes the name.
                            int lastSlash = photoPaths.get(i).lastIndexOf("/");
                            P2PFileInfo info = new P2PFileInfo();
                            info.name = photoPaths.get(i).substring(lastSlash + 1, photoPaths.get(i).length());
                            info.path = photoPaths.get(i);
                            File file = new File(photoPaths.get(i));
                            // File.length returns 0 for a path that does not exist, so a missing
                            // file is still listed, with size 0.
                            info.size = file.length();
                            Cache.selectedList.add(info);
                        }
                        Intent intent = new Intent(this, RadarScanActivity.class);
                        intent.putExtra("mylist", photoPaths);
                        intent.putExtra("name", "" + PrefUtil.getString(this, "nameapp", "ShareIt"));
                        // This start asks for a result under code 3002, unlike btnSend, which
                        // starts the same screen without asking for one.
                        startActivityForResult(intent, 3002);
                    } else {
                        finish();
                    }
                    break;
            }
        } else {
            finish();
        }
    }


    /**
     * An empty pick closes the screen. Otherwise the send button shows the count of this pick; for
     * four files it reads the sendwifi string followed by "(4)".
     */
    private void addThemToView(ArrayList<String> imagesPaths) {
        if (imagesPaths != null) {
            selectedPaths.addAll(imagesPaths);
        }
        if (imagesPaths.size() == 0) {
            finish();
        } else {
            button_right.setText(getResources().getString(R.string.sendwifi) + "(" + imagesPaths.size() + ")");
            RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvRecyclerView);
            if (rcv != null) {
                // Three vertical columns, which matches ImageAdapter sizing each cell as the
                // screen width divided by 3.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                rcv.setLayoutManager(layoutManager);
                // The adapter is given selectedPaths, so the grid shows every path picked so far,
                // while the button count covers only imagesPaths.
                rcv.setAdapter(new ImageAdapter(this, selectedPaths, false));
                rcv.setItemAnimator(new DefaultItemAnimator());
            }
            if (PrefUtil.isNetworkAvailable(this)) {
                ripple2.setVisibility(View.VISIBLE);
            } else {
                ripple2.setVisibility(View.GONE);
                // Offline, the count label is replaced with "Share(n)", since the button then
                // opens the share sheet.
                button_right.setText("Share(" + imagesPaths.size() + ")");
            }
        }

    }

    @OnClick(R.id.ripple2)
    public void share() {
        ShareFriend();
    }

    @OnClick(R.id.button_right)
    public void btnSend() {
        // Online, this repeats the transfer setup from onActivityResult on the current photoPaths.
        // Offline, the same button opens the share sheet instead.
        if (PrefUtil.isNetworkAvailable(this)) {
            if (Cache.selectedList.size() > 0) {
                Cache.selectedList.clear();
            }
            for (int i = 0; i < photoPaths.size(); i++) {
                int lastSlash = photoPaths.get(i).lastIndexOf("/");
                P2PFileInfo info = new P2PFileInfo();
                info.name = photoPaths.get(i).substring(lastSlash + 1, photoPaths.get(i).length());
                info.path = photoPaths.get(i);
                File file = new File(photoPaths.get(i));
                info.size = file.length();
                Cache.selectedList.add(info);
            }
            Intent intent = new Intent(this, RadarScanActivity.class);
            intent.putExtra("mylist", photoPaths);
            intent.putExtra("name", "" + PrefUtil.getString(this, "nameapp", "ShareIt"));
            startActivity(intent);
        } else {
           ShareFriend();
        }
    }

    @OnClick(R.id.button_left)
    public void btnStorage() {
        // Leaves without setting a result, unlike the toolbar up arrow.
        finish();
    }

    private void ShareFriend() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> files = new ArrayList<>();
        String mimeType = "*/*";
        for (int i = 0; i < selectedPaths.size(); i++) {
            String path = selectedPaths.get(i);
            Log.d("--------TAG", "ShareFriend: " + path);
            if (new File(path).exists()) {
                files.add(Uri.parse("file://" + path));
                Log.d("TAG", "ShareFriendt: " + Uri.parse("file://" + path));
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                if (myMime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(path))) {
                    mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                }
            }
        }
        Log.d("TAG", "ShareFriend: " + files);
        sendIntent.setType(mimeType);
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
        // Wrapping the intent in a chooser makes the system ask which app to use every time,
        // rather than using a default.
        startActivity(Intent.createChooser(sendIntent, "Share File"));
    }
}
