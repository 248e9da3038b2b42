/*
 * Binds the two views of an ImageAdapter grid cell, the thumbnail image and the file name label,
 * into a FileViewHolder. bind looks each one up by id as a required view and casts it to the
 * field's type, and unbind sets both fields back to null.
 */
package mivotro.shareapp.cloud.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mivotro.shareapp.cloud.R;

public class ImageAdapter$FileViewHolder$$ViewBinder<T extends ImageAdapter.FileViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'imageView'"), R.id.iv_photo, "field 'imageView'");
        target.txtappss = finder.castView((View) finder.findRequiredView(source, R.id.txtappss, "field 'txtappss'"), R.id.txtappss, "field 'txtappss'");
    }

    @Override public void unbind(T target) {
        target.imageView = null;
        target.txtappss = null;
    }
}
