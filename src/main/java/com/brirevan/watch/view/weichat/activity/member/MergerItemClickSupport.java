/*
 * Attaches row click handling to a RecyclerView whose holders are MergerAdapter.MergerHolder. One
 * instance is stored in the view's tag, so repeated addTo calls return the same instance. When a
 * child attaches, its content layout and its check icon get one shared click listener. That
 * listener maps the clicked view back to its holder and calls onItemClicked or onCheckIvClick with
 * the adapter position.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;

public class MergerItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int position, View v);

        void onCheckIvClick(RecyclerView recyclerView, int position, View v);

    }

    /**
     * getAdapterPosition reflects the adapter's current data and can be RecyclerView.NO_POSITION
     * while an update is pending.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);

                if (holder != null) {
                    if (v.getId() == R.id.rl_merger_item_content) {
                        mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                    }
                    if (v.getId() == R.id.iv_merger_item_check) {
                        mOnItemClickListener.onCheckIvClick(mRecyclerView, holder.getAdapterPosition(), v);
                    }
                }
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Listeners are installed only while an item listener is set. Rows that attached
            // before setOnItemClickListener get no handler until they attach again.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (null != holder && holder instanceof MergerAdapter.MergerHolder) {
                    MergerAdapter.MergerHolder mergerHolder = (MergerAdapter.MergerHolder) holder;
                    mergerHolder.contentRl.setOnClickListener(mOnClickListener);
                    mergerHolder.checkIv.setOnClickListener(mOnClickListener);
                }
            }
        }

        // Nothing is undone here; detached views keep their click listeners.
        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private MergerItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_merger_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static MergerItemClickSupport addTo(RecyclerView view) {
        MergerItemClickSupport support = (MergerItemClickSupport) view.getTag(R.id.item_merger_click_support);
        if (support == null) {
            support = new MergerItemClickSupport(view);
        }
        return support;
    }

    public static MergerItemClickSupport removeFrom(RecyclerView view) {
        MergerItemClickSupport support = (MergerItemClickSupport) view.getTag(R.id.item_merger_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    public MergerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * Removes the attach listener and clears the tag. Click listeners already set on row views
     * remain.
     */
    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.item_merger_click_support, null);
    }

}
