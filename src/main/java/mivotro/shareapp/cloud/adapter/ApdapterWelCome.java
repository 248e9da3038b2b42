/*
 * Shows a list of images, one per row, and reports taps on the image. Each Integer in the list is
 * passed straight to Glide, which treats it as an Android resource id. setDefaultList must be
 * called before the list is attached, and setEventClick before the first tap, because neither the
 * list nor the listener is checked for null.
 */
package mivotro.shareapp.cloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import mivotro.shareapp.cloud.R;

public class ApdapterWelCome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Integer> mAdapterList;
    private Context mContext;
    private ClickEventListener mClickEventListener;


    public ApdapterWelCome(Context context) {
        mContext = context;
    }

    public void setDefaultList(List<Integer> items) {
        this.mAdapterList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        FashionViewHolder holder = new FashionViewHolder(view);

        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Glide ties the request to the photo view, so rebinding a recycled row replaces its
        // earlier load.
        Glide.with(mContext).load(mAdapterList.get(position)).into(((FashionViewHolder) holder).photo);


        ((FashionViewHolder) holder).photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes on the position captured at bind time, not a fresh adapter position.
                mClickEventListener.onItemClick(view, position);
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
     * Keeps the one photo view found in item_view, so binding does not search the row again.
     */
    public class FashionViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView photo;


        public FashionViewHolder(View itemView) {
            super(itemView);


            photo = (AppCompatImageView) itemView.findViewById(R.id.itemView_Photo);


        }
    }

}
