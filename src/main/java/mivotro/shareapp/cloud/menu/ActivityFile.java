/*
 * Lets the user send either files chosen in a picker or one music path passed in the intent, over
 * Wi‑Fi through RadarScanActivity or, when offline, through the system share sheet. onCreate binds
 * the views, picks the mode from the "url" extra and sets up the ads. In file mode the picker's
 * answer comes back through onActivityResult, which appends to selectedPaths, fills the static
 * Cache.selectedList and opens the radar screen. btnSend rebuilds that same shared list from the
 * current paths, so whichever step runs last decides what the radar screen sends, and ShareFriend
 * reads the same accumulated selectedPaths.
 */
package mivotro.shareapp.cloud.menu;

import android.accounts.Account;
import android.accounts.AccountManager;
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
import java.util.LinkedList;
import java.util.List;

import mivotro.shareapp.cloud.PrefUtil;
import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.baseactivity.BaseActivity;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

public class ActivityFile extends BaseActivity {
    @Bind(R.id.button_right)
    AppCompatTextView button_right;

    @Bind(R.id.button_left)
    AppCompatTextView button_left;

    @Bind(R.id.adView)
    AdView mAdView;

    InterstitialAd interstitialAd ;

    @Bind(R.id.ripple2)
    MaterialRippleLayout ripple2;

    @Bind(R.id.top)
    Toolbar toolbar;

    @Bind(R.id.toolbar_title)
    AppCompatTextView title;


    /**
     * Every path chosen so far. Picker results are appended, never replaced, so after two picks
     * each later send includes the files from both.
     */
    ArrayList<String> selectedPaths= new ArrayList<>();

    /**
     * The latest picker result, also passed to the picker as its preselection when it opens.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    String sharedUrl = null;


    private String TAG ;

    public ActivityFile() {
        this.TAG = ActivityFile.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Must come after setContentView, since binding finds the views in the inflated layout,
        // and before setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);

        // A null "url" means file mode, which opens the picker. Otherwise the screen works in
        // music mode with exactly that one path, which is also what ShareFriend shares.
        sharedUrl = getIntent().getStringExtra("url");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(sharedUrl==null){
            openFilePicker();
            title.setText("File");
        }else{
            title.setText("Music");
            // The path goes into two lists: addMusic displays the one-element list, while
            // selectedPaths is what ShareFriend sends when the device is offline.
            ArrayList<String> list = new ArrayList<String>();
            list.add(sharedUrl);
            selectedPaths.add(sharedUrl);
            addMusic(list);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        showAdmob();


        // Network state is read once at creation. When offline, the Wi‑Fi share option is hidden
        // and the right button reads "Share", matching btnSend's fallback to the share sheet.
        if (PrefUtil.isNetworkAvailable(this)) {
            ripple2.setVisibility(View.VISIBLE);
        } else {
            ripple2.setVisibility(View.GONE);
            button_right.setText("Share");
        }

        // The interstitial starts loading now, but it appears only if showInterstitial later finds
        // it loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest1);

        // The listener is empty, so loading the ad triggers nothing by itself.
        interstitialAd.setAdListener(new AdListener() {
                                         @Override
                                         public void onAdLoaded() {
                                         }

                                     }
        );


    }


    /**
     * Shows the interstitial at most once for as long as the saved "pads1" flag stays false: the
     * flag defaults to true and is cleared right after the first display, and nothing happens if
     * the ad has not finished loading.
     */
    private void showInterstitial() {
            if (interstitialAd.isLoaded() && PrefUtil.getBoolean(this,"pads1",true)) {
            interstitialAd.show();
            PrefUtil.putBoolean(this,"pads1",false);
        }
    }

    /**
     * The banner is shown only when a network is available at call time; offline it is GONE, so it
     * also takes no layout space.
     */
    private void showAdmob() {
        if(PrefUtil.isNetworkAvailable(this)){
            mAdView.setVisibility(View.VISIBLE);
        }else{
            mAdView.setVisibility(View.GONE);
        }
    }
    /**
     * The banner is paused before the activity pauses and, in onResume, resumed only after the
     * activity has resumed, so it does no work while the screen is hidden.
     */
    @Override
    public void onPause() {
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity so it releases its resources while the
        // activity still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }



    /**
     * Goes straight to the system share sheet whatever the network state, using every path in
     * selectedPaths.
     */
    @OnClick(R.id.ripple2)
    public void share() {
        ShareFriend();
    }
    /**
     * Music mode sends the single sharedUrl and names the sender from the device account; file
     * mode sends every path in selectedPaths under the saved "nameapp" name. Either way the static
     * Cache.selectedList is cleared first, so nothing left over from another screen is sent, and
     * an offline device gets the share sheet instead.
     */
    @OnClick(R.id.button_right)
    public void btnSend() {

        if (sharedUrl != null) {
            if (Cache.selectedList.size() > 0) {
                Cache.selectedList.clear();
            }
            if (PrefUtil.isNetworkAvailable(this)) {
                // The file name is the text after the last slash: "/sdcard/Music/a.mp3" gives
                // index 13 and name "a.mp3"; with no slash the index is -1 and the whole string is
                // used.
                int index = sharedUrl.lastIndexOf("/") ;
                P2PFileInfo file = new P2PFileInfo();
                file.name = sharedUrl.substring(index + 1, sharedUrl.length());
                file.path = sharedUrl;
                // File.length() gives 0 for a path that does not exist, so a missing file is still
                // queued, with size 0.
                file.size = new File(sharedUrl).length();
                Cache.selectedList.add(file);
                Intent intent = new Intent(this, RadarScanActivity.class);

                // getUsername can return null, so this extra may carry no name.
                intent.putExtra("name", getUsername());

                startActivity(intent);
            } else {
                ShareFriend();
            }
        } else {
            if (Cache.selectedList.size() > 0) {
                Cache.selectedList.clear();
            }
            if (PrefUtil.isNetworkAvailable(this)) {
                for (int i = 0; i < selectedPaths.size(); i++) {

                    int index = selectedPaths.get(i).lastIndexOf("/");
                    P2PFileInfo file = new P2PFileInfo();
                    file.name = selectedPaths.get(i).substring(index + 1, selectedPaths.get(i).length());
                    file.path = selectedPaths.get(i);
                    file.size = new File(selectedPaths.get(i)).length();
                    Cache.selectedList.add(file);
                }
                Intent intent = new Intent(this, RadarScanActivity.class);

                // Concatenating with "" makes the extra a String, turning a null preference value
                // into the text "null".
                intent.putExtra("name", "" + PrefUtil.getString(this, "nameapp", "ShareIt"));

                startActivity(intent);
            } else {
                ShareFriend();
            }
        }
    }
    /**
     * Takes the first Google account on the device and returns the part of its name before the
     * first '@', so "abc@host" gives "abc". It returns null when there is no such account or the
     * name contains no '@'.
     */
    public String getUsername() {
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }

        if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
            String email = possibleEmails.get(0);
            String[] parts = email.split("@");

            if(parts.length > 1)
                return parts[0];
        }
        return null;
    }

    /**
     * Returns true for every item, so the menu event never reaches other handlers; only the home
     * arrow does anything, closing the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * The left button only closes the screen without sending anything.
     */
    @OnClick(R.id.button_left)
    public void btnStorage() {
        finish();
    }
    /**
     * Opens the file picker. Its selection returns through onActivityResult, and the docPaths list
     * passed here is only the starting selection.
     */
    protected void openFilePicker(){

        String[] zipExts = {".zip", ".rar"};
        String[] xmlExts = {".xml"};
        String[] docExts = {".doc"};
        String[] pdfExts = {".pdf"};
        String[] txtExts = {".txt"};
        String[] audioExts = {".mp3",".mp4",".3gp",".wma",".wav"};


        // At most 10 files; the "MP3" group also accepts .mp4, .3gp, .wma and .wav, and the
        // picker's own document category is turned off so only these extension groups appear.
        FilePickerBuilder.getInstance().setMaxCount(10)
                .setSelectedFiles(docPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .addFileSupport("ZIP", zipExts)
                .addFileSupport("XML", xmlExts)
                .addFileSupport("DOC", docExts)
                .addFileSupport("PDF", pdfExts)
                .addFileSupport("TXT", txtExts)
                .addFileSupport("MP3", audioExts)
                .enableDocSupport(false)
                .pickFile(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with no data intent closes the screen whatever the request code, so a picker
        // dismissed without data ends the flow.
        if(intent!=null){
            switch (requestCode) {
                // request code of the file picker's document selection
                case 234:
                    if(resultCode== Activity.RESULT_OK && intent!=null) {
                        // A fresh list replaces the old one, so docPaths holds only this pick
                        // while selectedPaths keeps everything.
                        docPaths = new ArrayList<>();
                        docPaths.addAll(intent.getStringArrayListExtra("SELECTED_DOCS"));
                        // An OK result with an empty selection closes the screen.
                        if(docPaths!=null && docPaths.size()>0){
                            selectedPaths.addAll(docPaths);
                            if (Cache.selectedList.size() > 0) {
                                Cache.selectedList.clear();
                            }
                            // When offline, nothing is sent here; the paths stay in selectedPaths,
                            // and the "Share" button set in onCreate sends them through the share
                            // sheet.
                            if (PrefUtil.isNetworkAvailable(this)) {
                                if (selectedPaths != null) {
                                    // Cache.selectedList is rebuilt from all accumulated paths,
                                    // not only this pick, with names and sizes worked out as in
                                    // btnSend.
                                    for (int i = 0; i < selectedPaths.size(); i++) {

                                        int index = selectedPaths.get(i).lastIndexOf("/");
                                        P2PFileInfo file = new P2PFileInfo();
                                        file.name = selectedPaths.get(i).substring(index + 1, selectedPaths.get(i).length());
                                        file.path = selectedPaths.get(i);
                                        file.size = new File(selectedPaths.get(i)).length();
                                        Cache.selectedList.add(file);
                                    }
                                    Intent intent1 = new Intent(this, RadarScanActivity.class);

                                    intent1.putExtra("name", "" + PrefUtil.getString(this, "nameapp", "ShareIt"));
                                    // Starts the radar screen for a result under code 3002. That
                                    // code has no case in the switch, so a later result under it
                                    // does nothing unless its data is null, which closes this
                                    // screen through the else branch.
                                    startActivityForResult(intent1, 3002);
                                }

                            }

                        }else{
                            finish();
                        }
                    }
                    break;
            }
        }else{
            finish();
        }
    }
    /**
     * Builds one multi-file send intent from selectedPaths and lets the user choose the target app
     * through a chooser.
     */
    private void ShareFriend(){

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> fileUris = new ArrayList<Uri>();
        for(int i =0 ;i<selectedPaths.size();i++){
            String path = selectedPaths.get(i);
            Log.d("TAG", "ShareFriend: " + path);
            File file = new File(path);
            // Paths whose file is gone are left out, so the chooser can open with fewer files than
            // were selected, or with none.
            if(file.exists()){
                fileUris.add(Uri.parse("file://" + path));
            }

        }
        // The wildcard type allows any mix of file kinds in one send.
        shareIntent.setType("*/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
        startActivity(Intent.createChooser(shareIntent, "Share File"));

    }

    /**
     * Appends the given paths to selectedPaths and shows the accumulated list in a grid; an empty
     * argument closes the screen.
     */
    private void addThemToView(ArrayList<String> imagePaths) {
        // Add photo into selected photos
        if (imagePaths != null) {
            selectedPaths.addAll(imagePaths);
        }
        if(imagePaths.size()==0){
            finish();
        }else{
            // The count in the label is the size of this batch, while the grid below shows all of
            // selectedPaths, so after earlier picks the two can differ.
            button_right.setText(getResources().getString(R.string.sendwifi) + "(" + imagePaths.size() + ")");
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvRecyclerView);

            if (recyclerView != null) {
                // Three columns; moving items between spans lets the staggered grid close gaps
                // when items differ in height.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                recyclerView.setLayoutManager(layoutManager);

                ImageAdapter imageAdapter = new ImageAdapter(this, selectedPaths,true);
                recyclerView.setAdapter(imageAdapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            if (PrefUtil.isNetworkAvailable(this)) {
                ripple2.setVisibility(View.VISIBLE);
            } else {
                ripple2.setVisibility(View.GONE);
                // Offline, the label switches to the share-sheet wording with the same batch
                // count.
                button_right.setText("Share(" + imagePaths.size() + ")");
            }

        }
    }
    /**
     * Shows only the list passed in and leaves selectedPaths untouched, so the caller must add the
     * same paths to selectedPaths for them to be sent.
     */
    private void addMusic(ArrayList<String> imagePaths) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvRecyclerView);

            if (recyclerView != null) {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                recyclerView.setLayoutManager(layoutManager);

                ImageAdapter imageAdapter = new ImageAdapter(this, imagePaths,true);
                recyclerView.setAdapter(imageAdapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }

    }

}
