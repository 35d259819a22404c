/*
 * Keeps its own copy of the items for a ListView, lets subclasses build each row through bindView,
 * and attaches registered click listeners to child views of every row it returns. The data-editing
 * methods change dataList and call notifyDataSetChanged so the list redraws, except updateOneData,
 * which does not notify. Listeners live in a map from child view id to callback, filled by
 * setOnInViewClickListener and applied in getView after bindView, so each callback receives the
 * row, the clicked child, the position and the item.
 */
package com.brirevan.common.widget.recycler;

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
 * ListView 基adapter;
 * 可以直接适配字符串或非实体数组;
 * 存在数据的增加,删除,修改,以及局部ListView内控件点击绑定;
 *
 * @param <E> 数据类型
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    public Context mContext;
    public LayoutInflater mInflater;
    public List<E> dataList = new ArrayList<E>();
    public Map<Integer,onInternalClickListener> canClickItem;

    public BaseListAdapter(final Context context, List<E> list) {
        this.mContext = context;
        // A null list leaves the adapter empty; the items are copied into dataList, so later
        // changes to the caller's list are not seen.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
        }
        this.mInflater = LayoutInflater.from(context);
    }

    public List<E> getData() {
        return dataList;
    }

    public void setData(List<E> newData) {
        // Null newData keeps the current items but still notifies the list.
        if (newData != null) {
            dataList.clear();
            dataList.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void add(E data) {
        // Items already present by equals are skipped, so adding the same item twice leaves the
        // count unchanged.
        if (!dataList.contains(data)) {
            dataList.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 仅修改单个数据
     * @param position 位置
     * @param temp 数据
     */
    public void updateOneData(int position,E temp){
        // Positions at or past the end are ignored, and the list is not told to redraw.
        if(this.getCount()>position){
            dataList.set(position,temp);
        }
    }

    /**
     * 修改全部数据
     * @param newData 全部新数据
     */
    public void updateAllData(List<E> newData){
        // newData must not be null, since addAll is called on it directly.
        dataList.clear();
        dataList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 仅进行删除操作
     * @param position 位置
     */
    public void remove(int position) {
        // This is the index overload, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        dataList.remove(position);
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

    /*
     * 适配器中使用添加到条目的监听器(non-Javadoc)
     *
     * @see android.widget.BaseAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object valuesMap = null;
        // The subclass builds or reuses the row first, so listeners go onto the exact view that is
        // returned.
        final View itemV = bindView(position, convertView, parent);
        final Integer itemP = Integer.valueOf(position);
        valuesMap = dataList.get(position);
        // Listeners are set again on every call because convertView may be a recycled row still
        // holding handlers for an earlier position.
        addInternalClickListener(itemV, itemP, valuesMap);
        return itemV;
    }

    /**
     * bindView在子类中去实现，Viewholder的写法是相同的
     */
    public abstract View bindView(int position, View convertView, ViewGroup parent);

    /**
     * 内部实现会检查每一个可以添加的监听器
     */
    private void addInternalClickListener(final View itemView,
                                          final Integer position, final Object valuesMap) {
        if (canClickItem != null) {
            // Each registered id is looked up in this row; ids missing from the row or mapped to a
            // null listener are skipped.
            for (Integer viewId : canClickItem.keySet()) {
                final View childView = itemView.findViewById(viewId.intValue());
                final onInternalClickListener inviewListener = canClickItem.get(viewId);
                if (childView != null && inviewListener != null) {
                    // Position and item are captured when the row is bound, so a click reports the
                    // data the row was last bound with.
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            inviewListener.OnClickListener(itemView, v,
                                    position, valuesMap);
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置ListView内某点击事件监听
     * @param viewId 控件Id
     * @param inviewListener 点击监听
     */
    public void setOnInViewClickListener(Integer viewId,
                                         onInternalClickListener inviewListener) {
        if (canClickItem == null) {
            canClickItem = new HashMap<Integer, onInternalClickListener>();
        }
        // Registering the same id again replaces the earlier listener; new listeners reach rows
        // only when getView next binds them.
        canClickItem.put(viewId, inviewListener);
    }

    public interface onInternalClickListener {
        public void OnClickListener(View parentV, View v, Integer position,
                                    Object values);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

}
