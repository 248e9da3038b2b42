/*
 * Connects ShareApp's layout to its fields and click methods for ButterKnife. bind fills rcvApp,
 * progressBar and adView from required views. It then gives five more views a
 * DebouncingOnClickListener that calls the matching ShareApp method. unbind nulls only the three
 * fields and leaves the listeners set on their views.
 */
package mivotro.shareapp.cloud;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.NativeExpressAdView;

public class ShareApp$$ViewBinder<T extends ShareApp> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcvApp, "field 'rcvApp'");
    target.rcvApp = finder.castView(view, R.id.rcvApp, "field 'rcvApp'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The id adViewshare fills the field named adView; the description string names the field, and
    // it is used only in the error message.
    view = finder.findRequiredView(source, R.id.adViewshare, "field 'adView'");
    target.adView = finder.castView(view, R.id.adViewshare, "field 'adView'");
    // Click-only views are looked up but not stored. Each listener captures target, which is why
    // bind declares it final.
    view = finder.findRequiredView(source, R.id.ivMap, "method 'btnLocation'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnLocation();
      }
    });
    // Ids and method names differ here, as with ivMap and btnLocation, so renaming either side
    // means changing this mapping too.
    view = finder.findRequiredView(source, R.id.btnCleanMenu, "method 'btnApps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnApps();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPhoto, "method 'btnPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.btnFile, "method 'btnFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnFile();
      }
    });
    view = finder.findRequiredView(source, R.id.btnMusic, "method 'btnMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnMusic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rcvApp = null;
    target.progressBar = null;
    target.adView = null;
  }
}
