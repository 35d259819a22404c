/*
 * Feeds a RecyclerView with album images. Each row inflates item_bind_album_list, loads the image
 * path through Fresco with GIF support, tags the row with its AlbumImage and reports taps to an
 * optional listener. The list can be given at construction or later through
 * notifyDataSetChanged(List), which swaps it in and redraws every row; a null list shows no rows.
 */
package com.brirevan.watch.view.account.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;

import java.util.List;

public class AlbumContentAdapter extends RecyclerView.Adapter<AlbumContentAdapter.MyViewHolder> {
    private List<AlbumImage> mAlbumImages;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnBindAlbumItemClickListener mItemClickListener;

    public AlbumContentAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public AlbumContentAdapter(Context context, List<AlbumImage> albumImages) {
        this.mContext = context;
        this.mAlbumImages = albumImages;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bind_album_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this is only reached when a list is set.
        AlbumImage albumImage = mAlbumImages.get(position);

        holder.setData(albumImage);

        // The tag lets click handlers read the AlbumImage straight from the view.
        holder.itemView.setTag(albumImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reads the position at tap time instead of the bound position, so it stays
                    // right after items move. If the row is being removed, this can be
                    // RecyclerView.NO_POSITION (-1).
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbumImages == null ? 0 : mAlbumImages.size();
    }

    public void setItemClickListener(OnBindAlbumItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void notifyDataSetChanged(List<AlbumImage> albumImages) {
        // Keeps the caller's list reference, so changes to that list show only after the next
        // notify call.
        this.mAlbumImages = albumImages;
        super.notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView bindAlbumSimpleDraweeView;

        MyViewHolder(View itemView) {
            super(itemView);
            bindAlbumSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bind_album_photo);
        }

        public void setData(AlbumImage albumImage) {
            FrescoUtil.with(bindAlbumSimpleDraweeView).setAsGif().load(albumImage.getPath());
        }
    }
}
