/*
 * Binds an EditProfileActivity to its layout. bind fills the toolbar, grid, top image and text
 * field from their view ids, and attaches a click listener to the done view that calls Done.
 * unbind clears the four fields but leaves that listener on the view.
 */
package mivotro.shareapp.cloud;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, so a renamed view fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.toolbar_editext, "field 'toolbar_editext'");
    target.toolbar_editext = finder.castView(view, R.id.toolbar_editext, "field 'toolbar_editext'");
    view = finder.findRequiredView(source, R.id.rcvItem, "field 'rvItem'");
    target.rvItem = finder.castView(view, R.id.rcvItem, "field 'rvItem'");
    view = finder.findRequiredView(source, R.id.animal_top, "field 'animal_top'");
    target.animal_top = finder.castView(view, R.id.animal_top, "field 'animal_top'");
    view = finder.findRequiredView(source, R.id.edtInput, "field 'editText'");
    target.editText = finder.castView(view, R.id.edtInput, "field 'editText'");
    view = finder.findRequiredView(source, R.id.ivDone, "method 'Done'");
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // calls Done once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.Done();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar_editext = null;
    target.rvItem = null;
    target.animal_top = null;
    target.editText = null;
  }
}
