package com.brirevan.watch.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter 基类：数据列表前后可各加若干头部、尾部视图。
 * 位置一律是 adapter 位置（含头部）；子类按位置建、绑自己的行。
 */
public abstract class BaseAdapter<T, VH extends com.brirevan.common.widget.recycler.BaseHolder>
        extends RecyclerView.Adapter<com.brirevan.common.widget.recycler.BaseHolder> {

    private static final int TYPE_HEADER_BASE = -1000;
    private static final int TYPE_FOOTER_BASE = -2000;

    protected Context context;
    private final List<T> dataList = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCustomViewHolder(VH holder, int position);

    public abstract int getCustomViewType(int position);

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /** adapter 位置上的数据；头部、尾部位置为 null */
    public T getItem(int position) {
        int index = position - headerViews.size();
        return index >= 0 && index < dataList.size() ? dataList.get(index) : null;
    }

    public List<T> getAllData() {
        return dataList;
    }

    public void fillList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItem(T item) {
        dataList.add(item);
        notifyItemInserted(headerViews.size() + dataList.size() - 1);
    }

    /** 删除 adapter 位置上的数据 */
    public void removeItem(int position) {
        int index = position - headerViews.size();
        if (index >= 0 && index < dataList.size()) {
            dataList.remove(index);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + dataList.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE - position;
        }
        int footer = position - headerViews.size() - dataList.size();
        if (footer >= 0) {
            return TYPE_FOOTER_BASE - footer;
        }
        return getCustomViewType(position);
    }

    @Override
    public com.brirevan.common.widget.recycler.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
            return new BaseHolder(detach(headerViews.get(TYPE_HEADER_BASE - viewType)));
        }
        if (viewType <= TYPE_FOOTER_BASE) {
            return new BaseHolder(detach(footerViews.get(TYPE_FOOTER_BASE - viewType)));
        }
        return createCustomViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(com.brirevan.common.widget.recycler.BaseHolder holder, int position) {
        int index = position - headerViews.size();
        if (index >= 0 && index < dataList.size()) {
            bindCustomViewHolder((VH) holder, position);
        }
    }
}
