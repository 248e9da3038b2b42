/*
 * Shows a list of file paths as square thumbnail cells in a RecyclerView, each with a file name
 * label that can be hidden, and opens a file in a matching viewer app when its cell is tapped. The
 * constructor works out the cell size from the screen width. onBindViewHolder loads the file
 * through Glide at that size and attaches the tap handler. The path list is stored by reference,
 * not copied, so the item count follows the caller's list.
 */
package mivotro.shareapp.cloud.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import mivotro.shareapp.cloud.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.FileViewHolder> {
    private final Context context;
    private final ArrayList<String> paths;
    private int imageSize;
    private boolean showName;

    public ImageAdapter(Context context, ArrayList<String> paths, boolean showName) {
        this.context = context;
        this.paths = paths;
        this.showName = showName;
        setColumnNumber(context, 3);
    }

    /**
     * The cell side is the screen width in pixels divided by the column count, using integer
     * division; a 1080 px wide screen with 3 columns gives 360 px.
     */
    private void setColumnNumber(Context context, int columnNum) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        imageSize = widthPixels / columnNum;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder viewHolder, int position) {
        final String path = paths.get(position);
        Log.d("", "onBindViewHolder: ");
        // Glide decodes the file directly, crops it to fill an imageSize by imageSize square,
        // shows a half-size thumbnail first and shows the placeholder drawable until loading
        // finishes.
        Glide.with(context)
                .load(new File(path))
                .centerCrop()
                .dontAnimate()
                .thumbnail(0.5f)
                .override(imageSize, imageSize)
                .placeholder(R.drawable.file_google)
                .into(viewHolder.imageView);
        int lastSlash = path.lastIndexOf("/");
        Log.d("TAG", "onClick: " + lastSlash);
        Log.d("TAG", "onClick: " + path.lastIndexOf("."));
        // When showName is false the file name label is hidden, but its text is still set.
        if (!showName)
            viewHolder.txtappss.setVisibility(View.GONE);
        // Shows the text after the last slash, for example "a.jpg" for "/sdcard/DCIM/a.jpg".
        viewHolder.txtappss.setText(path.substring(lastSlash + 1, path.length()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri file = Uri.fromFile(new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String mimeType = "*/*";
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                if (myMime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(file.toString()))) {
                    mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.toString()));
                }
                intent.setDataAndType(file, mimeType);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Its two view fields are filled by ButterKnife.bind in the constructor, so each cell's views
     * are looked up once and reused every time the holder is rebound.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_photo)
        ImageView imageView;
        @Bind(R.id.txtappss)
        TextView txtappss;

        public FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

}
