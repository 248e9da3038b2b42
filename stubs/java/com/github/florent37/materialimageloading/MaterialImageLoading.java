// Stand-in for com.github.florent37.materialimageloading (not served by any registry here): fades an image in.
package com.github.florent37.materialimageloading;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public class MaterialImageLoading {
    private final ImageView imageView;
    private int duration = 1000;

    private MaterialImageLoading(ImageView imageView) {
        this.imageView = imageView;
    }

    public static MaterialImageLoading animate(ImageView imageView) {
        return new MaterialImageLoading(imageView);
    }

    public MaterialImageLoading setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        // Only fades alpha in; the real library also raises saturation from grey.
        ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f).setDuration(duration).start();
    }
}
