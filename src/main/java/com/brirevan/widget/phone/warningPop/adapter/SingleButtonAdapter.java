/*
 * Turns an array of button labels into clickable text rows for a list inside a
 * SingleButtonActivity. Each row is inflated or reused in getView, given its label, and wired so
 * that a tap reports the row's position and the activity to the optional listener. Only the final
 * row gets the bottom background drawable.
 */
package com.brirevan.widget.phone.warningPop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.warningPop.activity.SingleButtonActivity;
import com.brirevan.widget.phone.warningPop.bean.SingleBean;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.Arrays;

public class SingleButtonAdapter extends BaseAdapter {

    private static final String TAG = "SingleButtonAdapter";

    private SingleButtonActivity activity;

    private CharSequence[] items;

    private SingleBean.OnClickListener listener;

    public SingleButtonAdapter(SingleButtonActivity activity, CharSequence[] items, SingleBean.OnClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        LogUtil.v(TAG, toString());
    }

    @Override
    public int getCount() {
        // The row count is the array length. An empty array gives no rows, and a null array makes
        // this throw a NullPointerException.
        return items.length;
    }

    @Override
    public CharSequence getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.v(TAG, "getView ---> " + position);
        // A row is inflated only when there is nothing to recycle. The holder is attached as the
        // tag here, so the cast below always finds a ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_popup_normal_3, null);
            convertView.setTag(new ViewHolder());
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.btn = (TextView)convertView.findViewById(R.id.btn_normal_3_item);
        holder.btn.setText(getItem(position));
        // A new listener replaces any earlier one on a recycled row, so each tap reports the
        // position bound by this call. With a null listener the tap is ignored.
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onButtonClick(activity, position, v);
                }
            }
        });

        // 最后一位
        if(position == getCount() - 1) {
            LogUtil.v(TAG, "最后一位，bg设置为圆角");
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_bottom_selector);
        }
        return convertView;
    }

    class ViewHolder {
        TextView btn;
    }

    @Override
    public String toString() {
        return "SingleButtonAdapter{" +
                "context=" + PopupActivityManager.context +
                ", items=" + Arrays.toString(items) +
                ", listener=" + listener +
                "}";
    }
}
