/*
 * Binds ShareMyAppActivity's toolbar_share and rcvItemShare from the required views with those
 * ids, casting each to its field type. unbind sets both fields back to null. The activity's
 * onCreate and onResume use these fields, so bind must run first.
 */
package mivotro.shareapp.cloud;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class ShareMyAppActivity$$ViewBinder<T extends ShareMyAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_share, "field 'toolbar_share'");
    target.toolbar_share = finder.castView(view, R.id.toolbar_share, "field 'toolbar_share'");
    view = finder.findRequiredView(source, R.id.rcvItemShare, "field 'rcvItemShare'");
    target.rcvItemShare = finder.castView(view, R.id.rcvItemShare, "field 'rcvItemShare'");
  }

  @Override public void unbind(T target) {
    target.toolbar_share = null;
    target.rcvItemShare = null;
  }
}
