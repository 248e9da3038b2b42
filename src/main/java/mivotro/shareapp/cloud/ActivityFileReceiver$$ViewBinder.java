/*
 * Wires an ActivityFileReceiver to its layout. bind looks up the toolbar and the grid by resource
 * id and stores them in the target's fields. unbind clears both fields so the target no longer
 * holds the views.
 */
package mivotro.shareapp.cloud;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class ActivityFileReceiver$$ViewBinder<T extends ActivityFileReceiver> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_FileReceiver, "field 'toolbar_FileReceiver'");
    target.toolbar_FileReceiver = finder.castView(view, R.id.toolbar_FileReceiver, "field 'toolbar_FileReceiver'");
    view = finder.findRequiredView(source, R.id.item_FileGet, "field 'item_FileGet'");
    target.item_FileGet = finder.castView(view, R.id.item_FileGet, "field 'item_FileGet'");
  }

  @Override public void unbind(T target) {
    target.toolbar_FileReceiver = null;
    target.item_FileGet = null;
  }
}
