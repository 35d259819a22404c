/*
 * Supplies a list widget with one text row per entry of a CharSequence array, using the
 * item_popup_custom_10 layout. Rows get no click handling here, so getView only fills in the text
 * and applies the caller's horizontal gravity on top of vertical centering.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.Arrays;

public class Custom10Adapter extends BaseAdapter {

    private static final String TAG = "Custom10Adapter";
    private Context context;
    private CharSequence[] items;
    /**
     * Horizontal Gravity flag from the caller, OR-ed with CENTER_VERTICAL for every row, so
     * Gravity.LEFT (3) becomes 19: text left-aligned and vertically centered.
     */
    private int itemGravity;

    public Custom10Adapter(Context context, CharSequence[] items, int itemGravity) {
        this.context = context;
        this.items = items;
        this.itemGravity = itemGravity;
        LogUtil.v(TAG, toString());
    }

    @Override
    public int getCount() {
        // A null array makes this throw, while an empty array gives an empty list.
        return items.length;
    }

    @Override
    public CharSequence getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index itself, so position 2 yields id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtil.v(TAG, "getView ---> " + position);

        // A row is inflated only when no recycled view is offered, and the holder is set as its
        // tag so a reused view hands it back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_custom_10, null);
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
        }
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();

        // 实例化view
        finalHolder.tv = (TextView) convertView.findViewById(R.id.tv_custom10_item);

        // Text and gravity are set on every call, because a recycled row still shows whatever the
        // position it last held gave it.
        finalHolder.tv.setText(getItem(position));
        finalHolder.tv.setGravity(Gravity.CENTER_VERTICAL | itemGravity);

        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }

    @Override
    public String toString() {
        return TAG + "{" +
                "items=" + Arrays.toString(items) +
                ", itemGravity=" + itemGravity +
                '}';
    }
}
