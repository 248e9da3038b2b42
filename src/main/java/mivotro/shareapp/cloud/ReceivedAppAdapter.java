/*
 * Shows a list of file paths as images and opens a tapped one in an outside app. Every row uses
 * the single view type and a FashionViewHolder. Glide loads the image for each path while binding.
 * A tap works out a MIME type from the path's extension and sends an ACTION_VIEW intent.
 * setDefaultList supplies the list that getItemCount and onBindViewHolder read, so it has to be
 * called before the RecyclerView asks for items.
 */
package mivotro.shareapp.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class ReceivedAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list by reference. Later changes to that list show only after a notify
     * call.
     */
    private List<String> mAdapterList;
    private ClickEventListener mClickEventListener;

    public ReceivedAppAdapter(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_home_photo, parent, false);
        FashionViewHolder mh = new FashionViewHolder(v);
        return mh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final  int position) {
        // The cast holds because onCreateViewHolder only ever returns a FashionViewHolder.
        Glide.with(mContext).load(mAdapterList.get(position)).into(((FashionViewHolder) holder).image);
        ((FashionViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // position is fixed when the row is bound, and the list is read at that index
                    // when the click happens.
                    File file = new File(mAdapterList.get(position));
                    // Get URI and MIME type of file
                    Uri uri = Uri.fromFile(file);
                    String mime = "*/*";
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    if (mimeTypeMap.hasExtension(
                            mimeTypeMap.getFileExtensionFromUrl(uri.toString())))
                        mime = mimeTypeMap.getMimeTypeFromExtension(
                                mimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                    // Open file with user selected app
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, mime);
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // this URI and type.
                    mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged makes every visible row rebind against it.
     */
    public void setDefaultList(List<String> list) {
        mAdapterList = list;
        notifyDataSetChanged();
    }

    public void setEventClick(ClickEventListener clickEventListener) {
        mClickEventListener = clickEventListener;
    }

    public interface ClickEventListener {
        void onItemClick(View v, int position);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class FashionViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public FashionViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
