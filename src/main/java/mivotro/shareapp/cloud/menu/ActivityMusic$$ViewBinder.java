/*
 * Wires ActivityMusic's views. bind finds the recycler view and the toolbar by id in the source,
 * casts them and stores them in rcvList and toolbar, failing if either id is missing from the
 * layout; unbind clears both fields so the activity stops holding the views.
 */
package mivotro.shareapp.cloud.menu;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import mivotro.shareapp.cloud.R;

public class ActivityMusic$$ViewBinder<T extends ActivityMusic> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcvRecyclerView, "field 'rcvList'");
    target.rcvList = finder.castView(view, R.id.rcvRecyclerView, "field 'rcvList'");
    view = finder.findRequiredView(source, R.id.top, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.top, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.rcvList = null;
    target.toolbar = null;
  }
}
