/*
 * Attaches item click handling to a RecyclerView whose rows are MergerAdapter.MergerHolder
 * instances. getInstance keeps one support object per RecyclerView in its tag, so repeated calls
 * reuse it. As rows attach, the attach listener puts one shared click listener on each holder's
 * content and check views. That listener maps the clicked view back to its holder and dispatches
 * by view id to the registered OnItemClickListener. Rows are only wired while a listener is set,
 * so setOnItemClickListener should be called before rows attach.
 */
package com.brirevan.wechat.view.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.wechat.R;

public class MergerItemClickSupport {

    private final RecyclerView mRecyclerView;

    private OnItemClickListener itemClickListener;

    private MergerItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Storing itself in the tag lets getInstance find this object again instead of creating a
        // second one with another attach listener.
        mRecyclerView.setTag(R.id.item_merger_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static MergerItemClickSupport getInstance(RecyclerView recyclerView) {
        MergerItemClickSupport support = (MergerItemClickSupport) recyclerView.getTag(R.id.item_merger_click_support);
        if (support == null) {
            support = new MergerItemClickSupport(recyclerView);
        }
        return support;
    }

    public MergerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {

        this.itemClickListener = listener;
        return this;
    }

    /* 自定义 item 点击回调接口*/
    public interface OnItemClickListener {

        void onCheckIvClick(RecyclerView recyclerView, int position, View v);

        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // findContainingViewHolder walks up from the clicked view, so it also resolves
                // views nested inside a row; it yields null if the view is no longer part of this
                // RecyclerView.
                RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
                if (holder != null) {
                    if (v.getId() == R.id.rl_merger_item_content) {
                        // The adapter position can be NO_POSITION (-1) while adapter changes are
                        // pending, and listeners receive it as is.
                        itemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                    }
                    if (v.getId() == R.id.iv_merger_item_check) {
                        itemClickListener.onCheckIvClick(mRecyclerView, holder.getAdapterPosition(), v);

                    }
                }
            }

        }
    };

    /* 自定义childView监听事件*/
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Checked at attach time: rows that attach while no listener is set get no click
            // listeners until they attach again.
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder != null && holder instanceof MergerAdapter.MergerHolder) {
                    MergerAdapter.MergerHolder mergerHolder = (MergerAdapter.MergerHolder) holder;
                    mergerHolder.contentView.setOnClickListener(mOnClickListener);
                    mergerHolder.checkView.setOnClickListener(mOnClickListener);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };
}
