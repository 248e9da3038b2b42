/*
 * Connects a HomeActivity's layout to its fields and click methods. bind looks up each view by id
 * in the source and stores four of them in the activity's fields. It also attaches a click
 * listener to eight views, and each listener calls the matching activity method. unbind clears
 * only those four fields, so it pairs with an earlier bind on the same target, and the click
 * listeners stay on their views.
 */
package mivotro.shareapp.cloud;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the HomeActivity views and click handlers. The R.id values must match the layout, and
 * findRequiredView throws if any view is absent.
 */
public class HomeActivity$$ViewBinder<T extends mivotro.shareapp.cloud.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a text naming the field or method that needs the view, so a failure message
   * points at the member to check. The single view local is reused, and each listener is attached
   * before view is reassigned to the next lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_receiver, "field 'button_receiver' and method 'btnreceiver'");
    target.button_receiver = finder.castView(view, R.id.button_receiver, "field 'button_receiver'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. target is
    // final so the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnreceiver();
      }
    });
    view = finder.findRequiredView(source, R.id.button_send, "field 'btn_send' and method 'btnsend'");
    target.btn_send = finder.castView(view, R.id.button_send, "field 'btn_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnsend();
      }
    });
    view = finder.findRequiredView(source, R.id.appBar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.appBar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.toolbar_Home, "field 'toolbar_Home'");
    target.toolbar_Home = finder.castView(view, R.id.toolbar_Home, "field 'toolbar_Home'");
    // From here on the views are only wired to methods and no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ivMap, "method 'btnLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.btnApps, "method 'btnApps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnApps();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPhoto, "method 'btnPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.btnFile, "method 'btnFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnFile();
      }
    });
    view = finder.findRequiredView(source, R.id.btnMusic, "method 'btnMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnMusic();
      }
    });
    view = finder.findRequiredView(source, R.id.sendPc, "method 'sendPC'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPC();
      }
    });
  }

  /**
   * Nulls exactly the four fields assigned in bind. The listeners set in bind still hold target
   * for as long as their views live.
   */
  @Override public void unbind(T target) {
    target.button_receiver = null;
    target.btn_send = null;
    target.appBar = null;
    target.toolbar_Home = null;
  }
}
