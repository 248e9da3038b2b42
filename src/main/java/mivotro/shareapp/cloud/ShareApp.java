package mivotro.shareapp.cloud;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.List;

import mivotro.shareapp.cloud.adapter.AdapterUnistall;
import mivotro.shareapp.cloud.menu.ActivityFile;
import mivotro.shareapp.cloud.menu.ActivityMaps;
import mivotro.shareapp.cloud.menu.ActivityMusic;
import mivotro.shareapp.cloud.menu.ActivityPhoto;
import mivotro.shareapp.cloud.model.ApplicationItem;
import mivotro.shareapp.cloud.model.MainLoader;

/**
 * Lists the installed non-system apps delivered by MainLoader, and hosts the native ad and the
 * menu buttons.
 */
public class ShareApp extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<ApplicationItem>> {
    private static final int RC_SEND_PERM = 125;

    /*Ad Mod*/
    VideoController mVideoController;
    private List<ApplicationItem> mItemList = new ArrayList<>();
    AdapterUnistall adapterUnistall = null;
    public String TAG = "TAG";

    /*component*/
    @Bind(R.id.rcvApp)
    RecyclerView rcvApp;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.adViewshare)
    NativeExpressAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        LoaderManager loaderManager = getLoaderManager();
        // Uses loader id 0 with no arguments; progress and results arrive through the callbacks
        // below.
        loaderManager.initLoader(0, null, this);

        // Must run after ButterKnife.bind, because adView is a bound field.
        adView();
    }

    public void adView() {

// Start video ads muted.
        adView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());

// The VideoController can be used to get lifecycle events and info about an ad's video
        // asset. One will always be returned by getVideoController, even if the ad has no video
        // asset.
        mVideoController = adView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Some aspects of an ad's size are unknown until the ad is fetched. Now that an ad
                // is loaded and ready to be displayed, we can ask whether or not this ad uses video.
                if (mVideoController.hasVideoContent()) {
                    // This ad has video content.
                } else {
                    // This ad does not have video content.
                }
            }
        });

// Load an ad into the native express ad view.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }


    /*click*/
    @OnClick(R.id.ivMap)
    public void btnLocation() {
        startActivity(new Intent(this, ActivityMaps.class));
    }

    @OnClick(R.id.btnCleanMenu)
    public void btnApps() {
    }

    @OnClick(R.id.ivPhoto)
    public void btnPhoto() {
        startActivity(new Intent(this, ActivityPhoto.class));
    }

    @OnClick(R.id.btnFile)
    public void btnFile() {
        startActivity(new Intent(this, ActivityFile.class));
    }

    @OnClick(R.id.btnMusic)
    public void btnMusic() {
        startActivity(new Intent(this, ActivityMusic.class));
    }

    @Override
    public Loader<List<ApplicationItem>> onCreateLoader(int i, Bundle bundle) {
        // The progress bar stays visible while the loader works and fades out in onLoadFinished.
        progressBar.setVisibility(View.VISIBLE);
        return new MainLoader(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3002 is the same request code WelComeActivity uses to start HomeActivity.
        if (requestCode == 3002) {
            finish();
        }
    }

    @Override
    public void onLoadFinished(Loader<List<ApplicationItem>> loader, List<ApplicationItem> applicationItems) {
        // Keeps only apps without FLAG_SYSTEM. Each kept item is copied into a new ApplicationItem
        // and appended; MainLoader hands its list over only once.
        for (int i = 0; i < applicationItems.size(); i++) {
            boolean isSystemApp = 0 != (applicationItems.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
            if (!isSystemApp) {
                ApplicationItem applicationItem = new ApplicationItem(
                        applicationItems.get(i).getApplicationInfo(),
                        applicationItems.get(i).getLabel(),
                        applicationItems.get(i).getDate(),
                        applicationItems.get(i).getSize());
                mItemList.add(applicationItem);
            }
        }
        // The list is built only when the fade-out ends, so the adapter appears after the progress
        // bar is gone.
        progressBar.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressBar.setVisibility(View.GONE);
                onSetupUnistall();
            }
        });

    }

    @Override
    public void onLoaderReset(Loader<List<ApplicationItem>> loader) {
        mItemList = null;
    }

    /**
     * Builds a new adapter on every call and hands it mItemList.
     */
    public void onSetupUnistall() {
        adapterUnistall = new AdapterUnistall(this);
        adapterUnistall.setDefaultList(mItemList);
        rcvApp.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // With nested scrolling off, the list scrolls as part of its enclosing container.
        rcvApp.setNestedScrollingEnabled(false);
        rcvApp.setAdapter(adapterUnistall);
        rcvApp.setHasFixedSize(true);
        rcvApp.setFocusable(false);
        adapterUnistall.notifyDataSetChanged();
    }

}
