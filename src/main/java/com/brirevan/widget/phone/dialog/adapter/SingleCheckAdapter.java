/*
 * Shows a single-choice list in which each row has a check box and a label, and keeps track of the
 * checked row in its own Normal5Item list built from the given strings. Tapping a row's root calls
 * refreshItemStatus, which checks that item, unchecks all the others, redraws the list and then
 * reports the tap to the listener with the dialog. getView reads the checked flags back on every
 * bind, so the check boxes follow the item list. getCurrentItems hands that same list to callers.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.SingleCheckDialogBean;
import com.brirevan.widget.phone.popup.adapter.Normal5Item;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SingleCheckDialog 的适配器
 *
 */
public class SingleCheckAdapter extends BaseAdapter {

    private static final String TAG = "SingleCheckAdapter";

    private Context context;
    private List<Normal5Item> items;
    private SingleCheckDialogBean.OnClickListener listener;
    private Dialog dialog;

    /**
     * Wraps each string in a Normal5Item. Only the index equal to defaultChoicePosi starts
     * checked, so a value outside 0 to length-1 leaves none checked. For example, 3 items with
     * defaultChoicePosi 1 give false, true, false.
     */
    public SingleCheckAdapter(Context context, CharSequence[] items, int defaultChoicePosi, SingleCheckDialogBean.OnClickListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;

        List<Normal5Item> normal5Items = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (defaultChoicePosi == i) { //默认
                normal5Items.add(new Normal5Item(items[i], true));
            } else { //全部置为 false， 不选中
                normal5Items.add(new Normal5Item(items[i], false));
            }
        }
        this.items = normal5Items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Normal5Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LogUtil.v(TAG, "getView ---> " + position);

        if (view == null) {
            view = View.inflate(context, R.layout.item_dialog_single_check, null);
            view.setTag(new ViewHolder());
        }

        // The holder's child views are looked up again on every bind rather than cached once at
        // inflation.
        ViewHolder holder = (ViewHolder) view.getTag();
        Normal5Item item = getItem(position); // 拿到当前 position 的按钮内容
        holder.root = view.findViewById(R.id.root_dialog_single_check_item);

        // Other positions clear the rounded top background, so a recycled view that was row 0
        // does not keep it.
        if (position == 0) {
            LogUtil.v(TAG, "第一个按钮，背景换为 上圆矩形");
            holder.root.setBackgroundResource(R.drawable.bg_btn_popop_top_selector);
        } else {
            holder.root.setBackgroundResource(0);
        }

        holder.cb = (CheckBox) view.findViewById(R.id.cb_dialog_single_check_item);
        // The check state comes only from the item, so a recycled view does not keep its earlier
        // state.
        holder.cb.setChecked(item.isChecked());
        holder.tv = (TextView) view.findViewById(R.id.btn_dialog_single_check_item);
        holder.tv.setText(item.getItemString());

        // The click listener is set on the row root, and it is rebound on each call so the
        // captured position matches this row.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d(TAG, position + " --> 被点击！");
                refreshItemStatus(position, view);
            }
        });

        return view;
    }

    /**
     * 当某个 item 被点击时，刷新 items
     *
     * @param position 被点击的 position
     * @param view     被点击的 view
     */
    private void refreshItemStatus(int position, View view) {
        LogUtil.d(TAG, "刷新 itemStatus！");

        // Exactly one item ends up checked: the clicked one. If it was already checked, the list
        // is still redrawn and the listener is still called.
        for (int i = 0; i < items.size(); i++) {
            Normal5Item item = items.get(i);
            if (position == i) { //被点中的 item ，置为选中，其余置为未选中
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged(); //自动刷新 item 的 view

        // 回调 button 被点击事件
        if (listener != null && dialog != null) {
            listener.onItemClicked(dialog, position, view);
        }
    }

    @Override
    public String toString() {
        return "SingleCheckAdapter{" +
                "context=" + context +
                ", items=" + items +
                '}';
    }

    //*************************************** 非列表 API **************************************************

    /**
     * 获得当前的 items
     */
    public List<Normal5Item> getCurrentItems() {
        // Returns the adapter's own list, not a copy, so changes a caller makes to these items
        // affect what getView binds next.
        return items;
    }

    class ViewHolder {
        View root;
        CheckBox cb;
        TextView tv;
    }
}
