/*
 * Binds WelComeActivity's four views for ButterKnife and attaches its one click handler. bind
 * casts each required view into its field. The rlStart view is both stored and given a
 * DebouncingOnClickListener that calls OnStart. unbind nulls all four fields and leaves the
 * listener on the view.
 */
package mivotro.shareapp.cloud;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;

public class WelComeActivity$$ViewBinder<T extends WelComeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id rcvItem fills the field rvItem and edtInput fills editText, so ids and field names do
    // not match one to one.
    view = finder.findRequiredView(source, R.id.rcvItem, "field 'rvItem'");
    target.rvItem = finder.castView(view, R.id.rcvItem, "field 'rvItem'");
    view = finder.findRequiredView(source, R.id.animal_top, "field 'animal_top'");
    target.animal_top = finder.castView(view, R.id.animal_top, "field 'animal_top'");
    view = finder.findRequiredView(source, R.id.edtInput, "field 'editText'");
    target.editText = finder.castView(view, R.id.edtInput, "field 'editText'");
    view = finder.findRequiredView(source, R.id.rlStart, "field 'rlStart' and method 'OnStart'");
    target.rlStart = finder.castView(view, R.id.rlStart, "field 'rlStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnStart();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rvItem = null;
    target.animal_top = null;
    target.editText = null;
    target.rlStart = null;
  }
}
