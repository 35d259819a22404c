/*
 * Shows album photos as a grid of thumbnails in a RecyclerView, loading each file resized to one
 * fixed square size and passing taps to a registered listener. The whole list is replaced through
 * setImages, which refreshes every row. Each path a row displays is recorded, so destroy can later
 * evict exactly those images from the Fresco memory cache and then forget them.
 */
package com.brirevan.account.activity.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.account.R;
import com.brirevan.account.activity.bind.bean.AlbumImage;
import com.brirevan.account.activity.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;

import java.util.HashSet;
import java.util.List;

/**
 * 绑定手表 - 相册内容列表适配器
 *
 */
public class AlbumContentAdapter extends RecyclerView.Adapter {

    private static final String TAG = "AlbumContentAdapter";

    /**
     * Null until setImages is called, and getItemCount reports zero in that state.
     */
    private List<AlbumImage> images;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnBindAlbumItemClickListener itemClickListener;

    private int thumbSize;//缩略图大小
    /**
     * Holds every path bound since the last destroy. Because it is a set, a photo that is rebound
     * many times as rows are recycled is kept and evicted only once.
     */
    private HashSet<String> cachedPaths;

    public AlbumContentAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Converted once from 89 dp for this context's density, and used as both the width and the
        // height of each load.
        thumbSize = DensityUtil.dip2px(context, 89);
        cachedPaths = new HashSet<>(200);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from inflateViewHolder, so this cast holds.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bind_album_list, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        AlbumImage image = images.get(position);
        holder.bindImage(image);
        // The bound image is stored as the row's tag so click handling can read it back from the
        // view.
        holder.itemView.setTag(image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // getAdapterPosition is read at click time instead of capturing position. This
                    // keeps the index right after inserts or moves made since the bind, and it is
                    // NO_POSITION while the row is being removed.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setItemClickListener(OnBindAlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView thumbnailView;

        MyViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bind_album_photo);
        }

        public void bindImage(AlbumImage image) {
            // The path is recorded before loading so that destroy covers it even if the load is
            // still in progress.
            cachedPaths.add(image.getPath());
            ImageLoader.loadImageFileWithResize(image.getPath(), thumbnailView, thumbSize, thumbSize, R.drawable.ic_chat_photo_holder_image);
        }
    }


    public void setImages(List<AlbumImage> images) {
        this.images = images;
        // The list is held by reference. Changes the caller later makes to it show only after
        // another notify.
        super.notifyDataSetChanged();
    }

    public void destroy() {
        LogUtil.d(TAG, "destroy adapter cache，mCacheImagePathList.size:" + cachedPaths.size());
        for (String path : cachedPaths) {
            FrescoUtil.evictFromMemoryCache(path);
        }
        // After eviction the set is emptied, so a second destroy with no new binds only logs a
        // size of zero.
        cachedPaths.clear();
    }
}
