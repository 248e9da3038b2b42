// Stand-in for the ad service (com.google.android.gms.ads, not rebuilt here): never loads an ad. An empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions options) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Loads nothing and never calls the listener here, unlike the real view.
     */
    public void loadAd(AdRequest request) {
    }
}
