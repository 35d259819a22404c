/*
 * Lists album folders in a RecyclerView, with each row showing the folder name, its photo count
 * and its first photo as the cover. Folders come in through the constructor or setFolders. Binding
 * reads the cover path, records it in a set and loads it through the project's Fresco helper. Taps
 * go to a listener with the row's position at click time. destroy evicts every recorded cover from
 * the Fresco memory cache and empties the set.
 */
package com.brirevan.account.activity.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.account.R;
import com.brirevan.account.activity.bind.bean.AlbumFolder;
import com.brirevan.account.activity.bind.bean.AlbumImage;
import com.brirevan.account.activity.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;

import java.util.HashSet;
import java.util.List;

/**
 * 相册选择器-文件夹列表Adapter
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter {

    private static final String TAG = "AlbumFolderAdapter";

    /**
     * Null when the one-argument constructor is used, until setFolders is called; getItemCount
     * returns zero until then.
     */
    private List<AlbumFolder> folders;
    private LayoutInflater mLayoutInflater;
    private OnBindAlbumItemClickListener itemClickListener;
    private Context mContext;

    /**
     * Holds the cover paths loaded since the last destroy. Only the first photo of each folder is
     * ever added.
     */
    private HashSet<String> cachedPaths;

    public AlbumFolderAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        cachedPaths = new HashSet<>(50);
    }

    /**
     * Works like the one-argument constructor but starts with a list, which is kept by reference
     * rather than copied.
     */
    public AlbumFolderAdapter(Context context, List<AlbumFolder> folders) {
        mContext = context;
        this.folders = folders;
        mLayoutInflater = LayoutInflater.from(context);
        cachedPaths = new HashSet<>(50);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return null == folders ? 0 : folders.size();
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bind_album_folder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public void bindItem(final MyViewHolder holder, final int position) {

        // position comes straight from onBindViewHolder, so it matches the current list at bind
        // time.
        AlbumFolder folder = folders.get(position);
        holder.bindFolder(folder);
        // The folder is kept as the row's tag so click handling can read it from the view.
        holder.itemView.setTag(folder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the click happens, so it reflects any moves since
                    // the bind.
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
        private TextView folderNameView;
        private TextView folderSizeView;

        MyViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bind_album_folder_thumbnail);
            folderNameView = (TextView) itemView.findViewById(R.id.tv_bind_album_folder_name);
            folderSizeView = (TextView) itemView.findViewById(R.id.tv_bind_album_folder_size);
        }

        public void bindFolder(AlbumFolder folder) {
            // The size of this list becomes the count text, and its first entry becomes the cover.
            List<AlbumImage> images = folder.getPhotos();
            String folderName = folder.getName();
            folderNameView.setText(folderName);
            int size = images.size();
            // The count is formatted into the parentheses string resource. For example, a folder
            // of 12 photos fills that template with 12.
            folderSizeView.setText(mContext.getString(R.string.parentheses, size));
            // For an empty folder the thumbnail view is left as it was and no path is recorded.
            if (size > 0) {
                String path = images.get(0).getPath();
                cachedPaths.add(path);
                // Every cover is loaded through the Fresco helper with its GIF option set,
                // whatever the file type.
                FrescoUtil.with(thumbnailView)
                        .setAsGif()
                        .load(path);
            }
        }

    }



    public void setFolders(List<AlbumFolder> folders) {
        this.folders = folders;
        // Replaces the list by reference and rebinds every visible row.
        super.notifyDataSetChanged();
    }

    public void destroy(){
        LogUtil.d(TAG,"destroy adapter cache，mCacheImagePathList.size:"+cachedPaths.size());
        for (String path : cachedPaths) {
            FrescoUtil.evictFromMemoryCache(path);
        }
        // Clearing the set after eviction means later calls evict only covers bound since this
        // one.
        cachedPaths.clear();
    }
}
