/*
 * Lists album folders in a RecyclerView. Each row shows the folder name, its photo count and, for
 * a non-empty folder, the first photo as a thumbnail loaded through Fresco. Rows are tagged with
 * their AlbumFolder, and taps go to an optional listener with the row's current position. The
 * folder list can come from the constructor or from notifyDataSetChanged(List), which replaces it
 * and redraws every row; a null list gives zero rows.
 */
package com.brirevan.watch.view.account.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;

import java.util.List;

public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.MyViewHolder> {
    private List<AlbumFolder> mAlbumFolders;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnBindAlbumItemClickListener mItemClickListener;

    public AlbumFolderAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public AlbumFolderAdapter(Context context, List<AlbumFolder> albumFolders) {
        this.mContext = context;
        this.mAlbumFolders = albumFolders;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bind_album_folder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Only reached when the list is non-null, since getItemCount returns 0 otherwise.
        AlbumFolder albumFolder = mAlbumFolders.get(position);

        holder.setData(albumFolder);

        // Stores the folder on the row so a click handler can read it from the view.
        holder.itemView.setTag(albumFolder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read when the tap happens, so it matches the current data
                    // after moves; a row being removed reports NO_POSITION (-1).
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbumFolders == null ? 0 : mAlbumFolders.size();
    }

    public void setItemClickListener(OnBindAlbumItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void notifyDataSetChanged(List<AlbumFolder> albumFolders) {
        // The list is kept by reference; edits to it appear only after another notify call.
        this.mAlbumFolders = albumFolders;
        super.notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView bindAlbumSimpleDraweeView;
        private TextView mTvBindAlbumFolderName;
        private TextView mTvBindAlbumFolderSize;

        MyViewHolder(View itemView) {
            super(itemView);
            bindAlbumSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bind_album_folder_thumbnail);
            mTvBindAlbumFolderName = (TextView) itemView.findViewById(R.id.tv_bind_album_folder_name);
            mTvBindAlbumFolderSize = (TextView) itemView.findViewById(R.id.tv_bind_album_folder_size);
        }

        public void setData(AlbumFolder albumFolder) {
            // getPhotos must not return null, because size() is called on it below.
            List<AlbumImage> photos = albumFolder.getPhotos();//文件夹中的所有图片

            String name = albumFolder.getName();//文件夹的名字

            mTvBindAlbumFolderName.setText(name);

            //文件夹的图片数目
            int size = photos.size();
            // The count is passed as the format argument of the parentheses string; for example, a
            // folder with 12 photos formats 12 into it.
            mTvBindAlbumFolderSize.setText(mContext.getString(R.string.parentheses, size));

            //有图片时用第一张作为缩略图
            if (size > 0) {
                // The first photo in the folder's list serves as the cover.
                String path = photos.get(0).getPath();
                FrescoUtil.with(bindAlbumSimpleDraweeView).setAsGif().load(path);
            }
        }
    }
}
