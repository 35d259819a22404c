package com.brirevan.watch.view.h5.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.view.h5.bean.MoreFunItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an H5 screen's "more functions" list: each item's icon and text.
 */
public class BaseH5MoreFunListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MoreFunItemBean> dataList = new ArrayList<>();

    public BaseH5MoreFunListAdapter(Context context) {
        this.context = context;
    }

    public void updateDataList(List<MoreFunItemBean> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MoreFunItemBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        MoreFunItemBean item = getItem(position);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        row.setText(item.getName());
        return row;
    }
}
