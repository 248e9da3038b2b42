/*
 * Feeds a RecyclerView with MusicModel rows. setDefaultList swaps in the list and redraws.
 * onCreateViewHolder sizes each row as a grid cell, and onBindViewHolder fills in the title and
 * the image. The list must be set before the adapter is attached, because getItemCount reads it
 * without a null check. setEventClick must be called before the first row click, because the click
 * handler calls the listener directly.
 */
package mivotro.shareapp.cloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.florent37.materialimageloading.MaterialImageLoading;

import java.util.List;

import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.model.MusicModel;

/**
 * Music list with a fixed thumbnail per row; a row click is passed on as onItemClick.
 */
public class AdapterMusic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later edits only show after another
     * setDefaultList or notify call.
     */
    private List<MusicModel> mAdapterList;
    private Context mContext;
    private ClickEventListener mClickEventListener;

    public AdapterMusic(Context context) {
        mContext = context;
    }

    public void setDefaultList(List<MusicModel> items) {
        this.mAdapterList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_music, parent, false);
        FashionViewHolder holder = new FashionViewHolder(view);
        // Each row takes a third of the parent's measured height and half its width, so a 1080 x
        // 1920 list gives 540 x 640 rows. The size is read once, when the holder is created, not
        // on each bind.
        int heightImage = parent.getMeasuredHeight() / 3;
        int widthItem = parent.getMeasuredWidth() / 2;
        view.setLayoutParams(new RecyclerView.LayoutParams(widthItem, heightImage));
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Only the name is displayed; the path is only written to the log.
        MusicModel app = mAdapterList.get(position);

        ((FashionViewHolder) holder).titleView.setText(mAdapterList.get(position).getName());
        Log.d("TAG", "onBindViewHolder: " + app.getPath());

        // Every row gets the same drawable. Loading it into a SimpleTarget hands the bitmap to
        // this code, so it can set the thumbnail and then start the 2000 ms MaterialImageLoading
        // animation once the bitmap is ready.
        Glide.with(mContext)
                .load(R.drawable.file_google)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                    {
                        ((FashionViewHolder) holder).thumbnail.setImageBitmap(resource);
                        MaterialImageLoading.animate(((FashionViewHolder) holder).thumbnail)
                                .setDuration(2000)
                                .start();


                    }
                });
        ((FashionViewHolder) holder).rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound, not a fresh adapter
                // position.
                mClickEventListener.onItemClick(view,position);
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    public void setEventClick(ClickEventListener eventListener) {
        this.mClickEventListener = eventListener;
    }

    public interface ClickEventListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds the thumbnail, title and ripple views once per inflated row, so binding only sets
     * their content.
     */
    public class FashionViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        AppCompatTextView titleView;
        MaterialRippleLayout rippleLayout ;

        public FashionViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivVideo);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.itemMusic);
           rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple1);

        }
    }

}
