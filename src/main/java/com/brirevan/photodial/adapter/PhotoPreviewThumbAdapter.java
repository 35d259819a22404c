/*
 * Binds a RecyclerView of thumbnails from a list of paths and keeps one item highlighted as
 * selected. A click clears the highlight on the previously selected view, highlights the clicked
 * one, stores its adapter position and reports it to the listener. Binding re-applies the
 * highlight when the bound position equals the stored one. To change the selection from outside,
 * call setSelectedPosition first and then refresh, so the rebind draws the new highlight.
 */
package com.brirevan.photodial.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.photodial.R;

import java.util.List;

/**
 * 功能：图片预览缩略图列表adapter
 */
public class PhotoPreviewThumbAdapter extends RecyclerView.Adapter<PhotoPreviewThumbAdapter.ThumbViewHolder> {

    private static final String TAG = PhotoPreviewThumbAdapter.class.getSimpleName();

    /**
     * Holds the caller's list by reference, so the caller's changes appear after a refresh; a null
     * list gives zero items.
     */
    private List<String> photoPaths;                    // 图片地址
    private OnClickListener listener;                   // 图片点击事件
    private View selectedView;                          // 选中的图片view
    /**
     * -1 means nothing is selected, since no bound position is negative.
     */
    private int selectedPosition = -1;                  // 选中的图片position

    public PhotoPreviewThumbAdapter(List<String> paths, OnClickListener listener) {
        photoPaths = paths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_preview_thumb, parent, false);
        return new ThumbViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedView != null) {
                    selectedView.setBackground(null);
                }
                view.setBackgroundResource(R.drawable.pd_shape_photo_dial_select_preview);
                selectedView = view;

                // The position is read at click time, because the position passed at bind time can
                // be stale after the list changes.
                selectedPosition = holder.getAdapterPosition();
                listener.onPhotoClick(holder.getAdapterPosition());
            }
        });

        FrescoUtil.with(holder.draweeView).load(photoPaths.get(position)); // 加载缩略图

        // 选中的图片
        if (position == selectedPosition) {

            // Recording the bound view lets a later click remove this highlight. Views bound to
            // other positions are cleared below, so a recycled view does not keep an old
            // highlight.
            holder.itemView.setBackgroundResource(R.drawable.pd_shape_photo_dial_select_preview);
            selectedView = holder.itemView;
        } else {
            holder.itemView.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {

        return photoPaths == null ? 0 : photoPaths.size();
    }

    /**
     * 刷新列表，主要是在刷新前设置选中的图片position
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * 图片点击事件
     */
    public interface OnClickListener {
        void onPhotoClick(int position);
    }

    /**
     * 缩略图holder
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView draweeView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
