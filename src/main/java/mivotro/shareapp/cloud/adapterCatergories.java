/*
 * Fills a grid of category cells from MusicModel items, showing each name in the cell's text view
 * and logging its path. Cells are sized at creation to half the width and a third of the height
 * the parent has measured. A 1080 x 1920 list therefore yields 540 x 640 cells, two across and
 * three down per screen. setDefaultList has to come before the list is attached, since
 * getItemCount reads the list unchecked.
 */
package mivotro.shareapp.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mivotro.shareapp.cloud.model.MusicModel;

public class adapterCatergories extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MusicModel> mAdapterList;
    private Context mContext;
    private ClickEventListener mClickEventListener;

    public adapterCatergories(Context context) {
        mContext = context;
    }

    public void setDefaultList(List<MusicModel> items) {
        this.mAdapterList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's own root params are replaced below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcategorie, parent, false);
        FashionViewHolder holder = new FashionViewHolder(view);
        // The measured size is read at creation time, so cells made before the parent is measured
        // get 0 for both width and height.
        int heightImage = parent.getMeasuredHeight() / 3;
        int widthItem = parent.getMeasuredWidth() / 2;
        view.setLayoutParams(new RecyclerView.LayoutParams(widthItem, heightImage));
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Only the name is bound; the path goes to the log.
        MusicModel app = mAdapterList.get(position);

        ((FashionViewHolder) holder).name.setText(mAdapterList.get(position).getName());
        Log.d("TAG", "onBindViewHolder: " + app.getPath());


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
     * Looks up the photo and name views once per inflated cell.
     */
    public class FashionViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;

        public FashionViewHolder(View itemView) {
            super(itemView);


            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            name = (TextView) itemView.findViewById(R.id.txtappss);

        }
    }

}
