/*
 * Backs a checkable list for a multi-choice popup. The constructor pairs each label with its
 * starting checked flag in a Normal5Item, and those objects, not the views, hold the selection.
 * Tapping a row's root flips both its CheckBox and its Normal5Item. Each bind reads the flag back
 * from the item, so the selection survives view recycling. Callers read the final choices from
 * getCurrentItems.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Normal5Adapter extends BaseAdapter {

    private static final String TAG = "Normal5Adapter";
    private Context context;
    private List<Normal5Item> items;

    /**
     * isChecks must be at least as long as items or the loop throws
     * ArrayIndexOutOfBoundsException, and any extra flags are ignored; with items {A, B} and
     * isChecks {true, false}, A starts checked and B unchecked.
     */
    public Normal5Adapter(Context context, CharSequence[] items, boolean[] isChecks) {
        this.context = context;
        List<Normal5Item> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            Normal5Item normalBean5Item = new Normal5Item(items[i], isChecks[i]);
            list.add(normalBean5Item);
        }
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Normal5Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtil.v(TAG, "getView ---> " + position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_normal_5, null);
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
        }
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();
        // Resolved per call and captured by the click listener, so a tap changes the model of the
        // position now shown.
        final Normal5Item item = getItem(position);

        // 实例化view
        finalHolder.root = convertView.findViewById(R.id.root_normal_5_item);
        finalHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_normal_5_item);
        // The checked state comes from the model each time, which overwrites whatever state a
        // recycled row carried from another position.
        finalHolder.cb.setChecked(item.isChecked());
        finalHolder.tv = (TextView) convertView.findViewById(R.id.btn_normal_5_item);
        finalHolder.tv.setText(item.getItemString());

        // The whole row reacts to taps, and the listener is replaced on each bind so it targets
        // the current item.
        finalHolder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checkbox and model are flipped together so they stay equal until the next bind
                // reads the model.
                if (finalHolder.cb.isChecked()) {
                    finalHolder.cb.setChecked(false);
                    item.setChecked(false);
                    LogUtil.d(TAG, "取消勾选！");
                } else {
                    finalHolder.cb.setChecked(true);
                    item.setChecked(true);
                    LogUtil.d(TAG, "勾选！");
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        View root;
        CheckBox cb;
        TextView tv;
    }

    @Override
    public String toString() {
        return TAG + "{" +
                "context=" + context +
                ", items=" + items +
                '}';
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects every toggle made so far,
     * and changes to it affect the adapter.
     */
    public List<Normal5Item> getCurrentItems() {
        return items;
    }
}
