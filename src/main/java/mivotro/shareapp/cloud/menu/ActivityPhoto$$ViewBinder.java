/*
 * Wires the views of an ActivityPhoto screen into its fields and routes clicks to its methods
 * through ButterKnife's Finder. bind looks up each view by id as a required view and casts it to
 * the field's type. For button_right, button_left and ripple2 it also attaches a debouncing click
 * listener that calls btnSend, btnStorage or share on the target. unbind sets the same six fields
 * back to null. The description strings passed to the finder name the field and method so that a
 * lookup failure can say which binding it was for.
 */
package mivotro.shareapp.cloud.menu;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdView;

import mivotro.shareapp.cloud.R;

public class ActivityPhoto$$ViewBinder<T extends ActivityPhoto> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view reference is kept after the cast so the click listener is attached to the
        // view that was just bound.
        view = finder.findRequiredView(source, R.id.button_right, "field 'button_right' and method 'btnSend'");
        target.button_right = finder.castView(view, R.id.button_right, "field 'button_right'");
        // ButterKnife's DebouncingOnClickListener drops a click that follows too closely on one it
        // has just handled, so a fast double tap does not start the send twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnSend();
            }
        });
        view = finder.findRequiredView(source, R.id.button_left, "field 'button_left' and method 'btnStorage'");
        target.button_left = finder.castView(view, R.id.button_left, "field 'button_left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnStorage();
            }
        });
        target.mAdView = finder.castView((View) finder.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'");
        view = finder.findRequiredView(source, R.id.ripple2, "field 'ripple2' and method 'share'");
        target.ripple2 = finder.castView(view, R.id.ripple2, "field 'ripple2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.share();
            }
        });
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.top, "field 'toolbar'"), R.id.top, "field 'toolbar'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'title'"), R.id.toolbar_title, "field 'title'");
    }

    /**
     * Clears only the bound view fields; the click listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.button_right = null;
        target.button_left = null;
        target.mAdView = null;
        target.ripple2 = null;
        target.toolbar = null;
        target.title = null;
    }
}
