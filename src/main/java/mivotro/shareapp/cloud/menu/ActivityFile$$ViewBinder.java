/*
 * Wires ActivityFile's views. bind finds six views by id, casts each to its field type and stores
 * it on the activity, and attaches debounced click listeners that route the right button to
 * btnSend, the left button to btnStorage and the ripple layout to share. unbind clears the same
 * six fields. Every lookup is required, so the layout set before ActivityFile calls
 * ButterKnife.bind must contain all six ids, or binding fails with a message naming the field.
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

public class ActivityFile$$ViewBinder<T extends ActivityFile> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error thrown when the id is missing from the layout;
    // the same view object then gets both the field and the listener.
    view = finder.findRequiredView(source, R.id.button_right, "field 'button_right' and method 'btnSend'");
    target.button_right = finder.castView(view, R.id.button_right, "field 'button_right'");
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled, so one burst of taps starts btnSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSend();
      }
    });
    view = finder.findRequiredView(source, R.id.button_left, "field 'button_left' and method 'btnStorage'");
    target.button_left = finder.castView(view, R.id.button_left, "field 'button_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStorage();
      }
    });
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.ripple2, "field 'ripple2' and method 'share'");
    target.ripple2 = finder.castView(view, R.id.ripple2, "field 'ripple2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // The toolbar field is filled from the view with id top, which ActivityFile then installs as
    // its action bar.
    view = finder.findRequiredView(source, R.id.top, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.top, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
  }

  /**
   * Releases the references so the activity stops holding views after they are gone; the fields
   * are null again until bind runs.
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
