/*
 * Holds a private copy of row items for an Android list and turns each row into a view through the
 * subclass's bindView, then wires any click listeners registered by child view id. Callers change
 * rows through setData, add, updateAllData and remove, and each of these ends in
 * notifyDataSetChanged so the list redraws. getView is the single path from position to row, so
 * binding and click wiring run together. Listeners registered with setOnInViewClickListener are
 * applied when a row is next built, so register them before the list is shown.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 抽象的adapter
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {
    public Context mContext;
    public List<E> dataList = new ArrayList<E>();
    public LayoutInflater mInflater;

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list leaves the adapter empty.
     */
    public BaseListAdapter(Context mContext, List<E> _list) {
        this.mContext = mContext;
        if (_list != null) {
            dataList.clear();
            dataList.addAll(_list);
        }
        mInflater = LayoutInflater.from(mContext);
    }

    public List<E> getData() {
        return dataList;
    }

    public void setData(List<E> _list) {
        if (_list != null) {
            dataList.clear();
            dataList.addAll(_list);
        }

        notifyDataSetChanged();
    }


    /**
     * An item already present, compared by equals, is skipped, but the list is still notified.
     */
    public void add(E object) {
        if (!dataList.contains(object)) {
            dataList.add(object);
        }
        notifyDataSetChanged();
    }

    //更新到第几个
    public void updateOneData(int count, E object) {
        // Replaces the row in place without notifying the list; an index at or past getCount is
        // ignored instead of throwing.
        if (getCount() > count) {
            dataList.set(count, object);
        }
    }

    public void updateAllData(List<E> _list) {
        // Unlike setData, a null list is not skipped: addAll throws NullPointerException after the
        // old rows have already been cleared.
        dataList.clear();
        dataList.addAll(_list);
        notifyDataSetChanged();
    }

    public void remove(int count) {
        // An index outside the list throws IndexOutOfBoundsException before any notification.
        dataList.remove(count);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when rows above it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item_view = bindView(position, convertView, parent);
        // Click wiring runs after every bind, so a recycled view gets listeners tied to its new
        // position and item, replacing the old ones.
        addInternalClickListener(item_view, position, dataList.get(position));
        return item_view;
    }

    /**
     * Maps child view ids to listeners; stays null until the first registration, which
     * addInternalClickListener checks before looping.
     */
    public Map<Integer, onInternalClickListener> canClickItem;

    public interface onInternalClickListener {
        void OnClickListener(View itemView, View clickView, Integer position, Object objects);
    }

    /*
     * 设置Item的视图点击监听器
     */
    public void setOnInViewClickListener(Integer id,
                                         onInternalClickListener listener) {
        if (canClickItem == null) {
            canClickItem = new HashMap<Integer, onInternalClickListener>();
        }

        // Registering a second listener for the same id replaces the first.
        canClickItem.put(id, listener);
    }

    private void addInternalClickListener(final View itemV,
                                          final Integer position, final Object valuesMap) {
        if (canClickItem != null) {
            for (Integer key : canClickItem.keySet()) {

                View inView = itemV.findViewById(key);

                final onInternalClickListener listener = canClickItem.get(key);

                // Ids that are not in this row's layout are skipped.
                if (inView != null && listener != null) {
                    inView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            listener.OnClickListener(itemV, v, position, valuesMap);
                        }
                    });
                }
            }
        }
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
