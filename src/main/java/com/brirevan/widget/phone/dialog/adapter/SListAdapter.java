/*
 * Supplies the text rows of a list dialog from a CharSequence array. Each row is a TextView whose
 * taps go to the listener with the dialog and the row's position. Text alignment follows the
 * gravity given to the constructor. When the dialog has no title, the first row takes a
 * rounded-top background so that it forms the dialog's top edge.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.Arrays;

/**
 * SListDialog 的适配器
 *
 */
public class SListAdapter extends BaseAdapter {

    private static final String TAG = "SListAdapter";

    /**
     * False when the dialog shows no title above the list; row 0 then carries the top rounding.
     */
    private boolean hasTitle;
    private Context mContext;
    private Dialog dialog;
    private SListDialogBean.OnClickListener listener;
    private CharSequence[] items; // SListDialog的按钮显示内容

    /**
     * Horizontal gravity for the row text; getView adds vertical centering to it.
     */
    private int itemGravity;

    public SListAdapter(boolean hasTitle, Context mContext, Dialog dialog, CharSequence[] items, int itemGravity, SListDialogBean.OnClickListener listener) {
        this.hasTitle = hasTitle;
        this.mContext = mContext;
        this.dialog = dialog;
        this.items = items;
        this.itemGravity = itemGravity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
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
            view = View.inflate(mContext, R.layout.item_popup_normal_4, null);
            view.setTag(new ViewHolder());
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.btn = (TextView) view.findViewById(R.id.btn_normal_4_item);

        if (position == 0 && !hasTitle) {
            LogUtil.v(TAG, "没有title，第一个按钮，背景换为上圆矩形");
            holder.btn.setBackgroundResource(R.drawable.bg_btn_popop_top_selector);
        }

        holder.btn.setText(getItem(position));
        // For example, Gravity.LEFT becomes LEFT | CENTER_VERTICAL, so text is centered vertically
        // whatever the horizontal choice.
        holder.btn.setGravity(itemGravity | Gravity.CENTER_VERTICAL);
        // The listener is rebound on each call, so the captured position matches the item a
        // recycled row now shows.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(dialog, position, view);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        TextView btn;
    }

    @Override
    public String toString() {
        // Reports the shared context held by PopupActivityManager, not the context passed to the
        // constructor, along with the item texts.
        return "SListAdapter{" +
                "context=" + PopupActivityManager.context +
                ", items=" + Arrays.toString(items) +
                ", listener=" + listener +
                '}';
    }
}
