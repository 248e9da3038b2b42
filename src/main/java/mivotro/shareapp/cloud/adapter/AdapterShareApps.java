/*
 * Binds a list of modelshare items into rows of the item_share layout. Glide loads each item's
 * image into the row's image view, and the title and description fill the two text views.
 * setDefaultList must run before the adapter is attached, since getItemCount reads the list
 * directly. A listener must be set through setEventClick before any row is clicked, because the
 * container's click handler calls it without a check.
 */
package mivotro.shareapp.cloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.modelshare;

/**
 * Shows image, title and description for each modelshare; a click on the container is passed on as
 * onItemClick.
 */
public class AdapterShareApps extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference from setDefaultList; nothing here copies it or checks it for null.
     */
    private List<modelshare> mAdapterList;
    private Context mContext;
    private ClickEventListener mClickEventListener;

    public AdapterShareApps(Context context) {
        mContext = context;
    }

    public void setDefaultList(List<modelshare> items) {
        this.mAdapterList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        FashionViewHolder holder = new FashionViewHolder(view);

        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Glide binds the request to the row's ImageView, so on a recycled row this load replaces
        // the one started for its earlier item.
        Glide.with(mContext).load(mAdapterList.get(position).getImage()).into(((FashionViewHolder) holder).image);

        ((FashionViewHolder) holder).title.setText(mAdapterList.get(position).getTitle());
        ((FashionViewHolder) holder).description.setText(mAdapterList.get(position).getDescription());

        ((FashionViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed on is the one captured at bind time.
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
     * Looks up the four row views once per inflated row; the title is read from tvMB and the
     * description from tvContent.
     */
    public class FashionViewHolder extends RecyclerView.ViewHolder {
        TextView title,description;
        ImageView image;

        LinearLayout container;

        public FashionViewHolder(View itemView) {
            super(itemView);


            image = (ImageView) itemView.findViewById(R.id.ivContent);
            description = (TextView) itemView.findViewById(R.id.tvContent);
            title = (TextView) itemView.findViewById(R.id.tvMB);
            container = (LinearLayout) itemView.findViewById(R.id.itemUnistall);

        }
    }

}
