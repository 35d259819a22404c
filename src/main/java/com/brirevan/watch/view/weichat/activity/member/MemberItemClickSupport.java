/*
 * Sends taps on the head image of member tiles in a RecyclerView to one OnItemClickListener. The
 * helper keeps itself in the RecyclerView's tags, so addTo returns the same instance for a given
 * list. It sets its click listener on each tile's head as the tile attaches, and the position it
 * passes on is the Integer tag that MemberAdapter.bindCustomViewHolder put on the head view.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;

public class MemberItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Shared by all tiles; clicks from other views, or from a head without an Integer tag, are
     * dropped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null && view.getId() == R.id.item_chat_member_head && view.getTag() instanceof Integer) {
                mOnItemClickListener.onHeadClicked(mRecyclerView, (Integer) view.getTag(), view);
            }
        }
    };

    /**
     * 监听{@link android.support.v7.widget.RecyclerView}子item添加/移除状态
     * @see  android.support.v7.widget.RecyclerView.OnChildAttachStateChangeListener
     */
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // 监听item点击
            if (mOnItemClickListener != null) {
                // Reached only if a listener was already set when the tile attached; tiles
                // attached earlier stay unwired until they attach again.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder != null && holder instanceof MemberAdapter.MemberHolder) {
                    ((MemberAdapter.MemberHolder) holder).headView
                            .setOnClickListener(mOnClickListener);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private MemberItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag key lets addTo and removeFrom find this instance.
        mRecyclerView.setTag(R.id.item_member_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static MemberItemClickSupport addTo(RecyclerView view) {
        MemberItemClickSupport support = (MemberItemClickSupport) view.getTag(R.id.item_member_click_support);
        if (support == null) {
            support = new MemberItemClickSupport(view);
        }
        return support;
    }

    public static MemberItemClickSupport removeFrom(RecyclerView view) {
        MemberItemClickSupport support = (MemberItemClickSupport) view.getTag(R.id.item_member_click_support);
        // Returns null when no helper was attached.
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    public MemberItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        // Once the tag is cleared, addTo builds a fresh helper with no listener.
        view.setTag(R.id.item_member_click_support, null);
    }

    public interface OnItemClickListener {
        void onHeadClicked(RecyclerView parent, int position, View v);
    }
}
