/*
 * Sends taps on the delete icon of family rows in a RecyclerView to one OnItemClickListener. One
 * instance is stored in the RecyclerView's tags, so repeated addTo calls return the same helper.
 * The helper wires the icon of each row as that row is attached, and the position it reports is
 * the tag that FamilyAdapter.bindCustomViewHolder put on the icon.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.view.FamilyMemberView;

public class FamilyItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Shared by every row; the id and Integer tag checks drop clicks from any other view and from
     * an icon that has no position.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null && view.getId() == R.id.iv_delete && view.getTag() instanceof Integer) {
                mOnItemClickListener.onDeleteClicked(mRecyclerView, (Integer) view.getTag(), view);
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
            // 监听删除按钮
            if (mOnItemClickListener != null) {
                // Rows are wired only if a listener was already set when they attached; rows
                // attached before setOnItemClickListener stay unwired until they attach again.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder != null && holder instanceof FamilyAdapter.FamilyHolder) {
                    ((FamilyMemberView) ((FamilyAdapter.FamilyHolder) holder).itemView).getDeleteIv()
                            .setOnClickListener(mOnClickListener);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private FamilyItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Stores itself under this tag key so that addTo and removeFrom can find it later.
        mRecyclerView.setTag(R.id.item_family_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static FamilyItemClickSupport addTo(RecyclerView view) {
        FamilyItemClickSupport support = (FamilyItemClickSupport) view.getTag(R.id.item_family_click_support);
        if (support == null) {
            support = new FamilyItemClickSupport(view);
        }
        return support;
    }

    public static FamilyItemClickSupport removeFrom(RecyclerView view) {
        FamilyItemClickSupport support = (FamilyItemClickSupport) view.getTag(R.id.item_family_click_support);
        // Returns null when no helper was attached.
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    public FamilyItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        // Once the tag is cleared, the next addTo builds a new helper with no listener.
        view.setTag(R.id.item_family_click_support, null);
    }

    public interface OnItemClickListener {
        void onDeleteClicked(RecyclerView parent, int position, View v);
    }
}
