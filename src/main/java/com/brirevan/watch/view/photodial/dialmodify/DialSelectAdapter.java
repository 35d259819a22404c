/*
 * Shows a list of DialSelectBean items as images in a RecyclerView. onCreateViewHolder inflates
 * one item layout into a ModifyDialHolder. onBindViewHolder loads the item's pendant image from
 * its file path, or a fallback drawable when the path is null, and attaches a click listener that
 * reports the bound position. The adapter keeps the caller's list by reference and getDatas
 * returns that same list, so changes made to it appear after the RecyclerView is notified.
 */
package com.brirevan.watch.view.photodial.dialmodify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.ImageLoader;
import com.brirevan.watch.view.photodial.dialmodify.bean.DialSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 选择表盘显示的Adapter
 */
public class DialSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced by the constructor argument. If that argument is null,
     * getItemCount throws a NullPointerException.
     */
    private List<DialSelectBean> dialPendants = new ArrayList<>();
    private Context mContext;
    private OnSwitchButtonSelectListener onSwitchButtonSelectListener;
    private OnRecyclerViewItemClickListener itemClickListener;

    public DialSelectAdapter(Context context, List<DialSelectBean> dialPendants) {
        this.mContext = context;
        this.dialPendants = dialPendants;
    }

    @Override
    public int getItemCount() {
        return dialPendants.size();
    }

    /**
     * Defers to the base adapter, which returns 0 for every position, so there is a single view
     * type and onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // it to the RecyclerView to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photodial_modify_list,
                parent, false);
        return new ModifyDialHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ModifyDialHolder.
        ModifyDialHolder mHolder = (ModifyDialHolder) holder;
        // If the position is past the end of the list, nothing is bound and a recycled holder
        // keeps its previous image and click listener.
        if (dialPendants.size() > position) {
            // Set on every bind because holders are reused. The listener captures the position as
            // it was when this bind ran.
            setViewClickListener(mHolder.sdvDial, position);
            String srcImagPath = dialPendants.get(position).getPendantImgPath();
            // Only null selects the drawable fallback. An empty path string still goes to
            // loadImageFile.
            if (srcImagPath != null) {
                LogUtil.d("DialSelectAdapter", "srcImagPath" + srcImagPath);
                ImageLoader.loadImageFile(srcImagPath, mHolder.sdvDial);
            } else {
                ImageLoader.loadImageRes(R.drawable.bab_head, mHolder.sdvDial);
            }
        }
    }

    public List<DialSelectBean> getDatas() {
        return dialPendants;
    }


    private class ModifyDialHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvDial;

        private ModifyDialHolder(View itemView) {
            super(itemView);
            sdvDial = (SimpleDraweeView) itemView.findViewById(R.id.iv_dial_pendant);
        }
    }

    public void setOnSwitchButtonSelectListener(OnSwitchButtonSelectListener listener) {
        this.onSwitchButtonSelectListener = listener;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Each call replaces the view's previous click listener. itemClickListener is read when the
     * click happens, so a listener set after binding still receives clicks, and clicks are dropped
     * while it is null.
     */
    private void setViewClickListener(View v,final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnSwitchButtonSelectListener {
        void onSwitchButtonClick(View view, int position, CompoundButton buttonView, boolean onCheck);
    }
}
