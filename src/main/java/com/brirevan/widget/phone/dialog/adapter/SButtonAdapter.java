/*
 * Supplies the rows of a list of plain text buttons for a dialog, one row per entry in the
 * CharSequence array. Each button forwards taps to the listener together with the dialog and its
 * position, and the last button gets a rounded-bottom background.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * SButtonDialog 的按钮适配器
 *
 */
public class SButtonAdapter extends BaseAdapter {

    private static final String TAG = "SButtonAdapter";

    private Dialog dialog;
    private Context context;
    private SButtonDialogBean.OnClickListener listener;
    private CharSequence[] items; // 按钮显示内容

    public SButtonAdapter(Dialog dialog, Context context, CharSequence[] items, SButtonDialogBean.OnClickListener listener) {
        this.dialog = dialog;
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Logs the adapter's default object description when it is created.
        LogUtil.v(TAG, toString());
    }

    @Override
    public int getCount() {
        // items must not be null; the row count is the array length.
        return items.length;
    }

    @Override
    public CharSequence getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LogUtil.v(TAG, "getView ---> " + position);

        if (view == null) {
            // A fresh row gets an empty holder; its button field is filled on every getView call,
            // not only when the row is inflated.
            view = View.inflate(context, R.layout.item_popup_normal_3, null);
            view.setTag(new ViewHolder());
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.btn = (TextView) view.findViewById(R.id.btn_normal_3_item);
        holder.btn.setText(getItem(position));

        // A new listener is attached on each bind, so the captured position matches the row
        // currently shown.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButtonClick(dialog, position, view);
                }
            }
        });

        // Only the last row changes its background; with 3 items, that is position 2.
        if (position == getCount() - 1) {
            LogUtil.v(TAG, "最后一位，bg设置为圆角");
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_bottom_selector);
        }

        return view;
    }

    class ViewHolder {
        TextView btn;
    }
}
