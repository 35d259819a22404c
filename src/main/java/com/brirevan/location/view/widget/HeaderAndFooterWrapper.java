/*
 * Wraps another RecyclerView adapter and adds fixed header views before its items and footer views
 * after them. Adapter positions fall into three ranges: headers from 0, then the inner items
 * shifted by the header count, then the footers. Each header and footer gets its own view-type
 * key, and onCreateViewHolder maps that key back to the stored View, while every other type goes
 * to the inner adapter. Headers and footers are never bound, and only inner positions reach the
 * inner adapter's onBindViewHolder.
 */
package com.brirevan.location.view.widget;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 用于控制 ViewType 的基础值
     */
    private static final int HEADER_BASE_KEY = 100000;
    /**
     * Header n uses key 100000+n and footer n uses 200000+n. Inner view types must stay clear of
     * these values, or onCreateViewHolder would hand those items a header or footer view.
     */
    private static final int FOOTER_BASE_KEY = 200000;

    /**
     * 保存头部与脚部 view
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private RecyclerView.Adapter mInnerAdapter;
    
    public HeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second argument is the view type returned by getItemViewType, not a position, so it
        // is looked up as a header or footer key.
        if (mHeaderViews.get(position) != null) {
            return ViewHolder.create(parent.getContext(), mHeaderViews.get(position));
        } else if (mFootViews.get(position) != null) {
            return ViewHolder.create(parent.getContext(), mFootViews.get(position));
        }
        return mInnerAdapter.onCreateViewHolder(parent, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt works with the raw position because header keys are added in ascending order,
            // so the index equals the position. For footers, with 2 headers and 5 inner items,
            // position 8 gives index 8-2-5 = 1 and key 200001.
            return mHeaderViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            return mFootViews.keyAt(position - getHeadersCount() - getInnerItemCount());
        }
        // The inner adapter sees positions shifted down by the header count.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getInnerItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        // Subtracting the header count gives the inner adapter its own zero-based index.
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getInnerItemCount();
    }

    private boolean isHeaderPosition(int pos) {
        return pos < getHeadersCount();
    }

    private boolean isFooterPosition(int pos) {
        return pos >= getHeadersCount() + getInnerItemCount();
    }

    /**
     * 在头部添加 view 到 mHeaderViews 中
     */
    public void addHeaderView(View view) {
        // Keys come from the current size and views are only ever added, so keys stay dense and
        // sorted, which keyAt relies on.
        mHeaderViews.put(mHeaderViews.size() + HEADER_BASE_KEY, view);
    }

    /**
     * 在脚部添加 view 到 mFootViews 中
     */
    public void addFooterView(View view) {
        mFootViews.put(mFootViews.size() + FOOTER_BASE_KEY, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }
}
