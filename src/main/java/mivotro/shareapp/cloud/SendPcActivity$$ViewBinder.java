/*
 * Lets ButterKnife fill SendPcActivity's three view fields. bind looks up each required view by id
 * in source and casts it to the field's type, and unbind sets the same three fields back to null.
 * bind has to run before the activity uses toolbarPC, nameHostPost or nameURL.
 */
package mivotro.shareapp.cloud;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class SendPcActivity$$ViewBinder<T extends SendPcActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is not in source, so the layout
    // must keep all three ids.
    view = finder.findRequiredView(source, R.id.toolBarPC, "field 'toolbarPC'");
    target.toolbarPC = finder.castView(view, R.id.toolBarPC, "field 'toolbarPC'");
    view = finder.findRequiredView(source, R.id.nameHostPost, "field 'nameHostPost'");
    target.nameHostPost = finder.castView(view, R.id.nameHostPost, "field 'nameHostPost'");
    view = finder.findRequiredView(source, R.id.nameURL, "field 'nameURL'");
    target.nameURL = finder.castView(view, R.id.nameURL, "field 'nameURL'");
  }

  @Override public void unbind(T target) {
    target.toolbarPC = null;
    target.nameHostPost = null;
    target.nameURL = null;
  }
}
