package com.brirevan.watch.weichat.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that can grow at either end (older chat pages go on top,
 * new messages at the bottom). Subclasses make each row in bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> dataList;
    protected final LayoutInflater mInflater;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        this.mInflater = LayoutInflater.from(context);
    }

    public void add(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Puts the item in the row's place without redrawing the list; the caller rebinds the row.
     */
    public void updateOneData(int position, T item) {
        dataList.set(position, item);
    }

    public void addDataToTop(List<T> list) {
        dataList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void addDateToBottom(List<T> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
