/*
 * Builds one button-styled row per label for the CustomActivity8 popup and routes each row's click
 * back to the caller with the activity and the row index. A single isBtnSure flag, fixed at
 * construction, picks the confirm or cancel background for every row, so all buttons of one
 * adapter share a style. The adapter keeps the array and listener it is given and never changes
 * them.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity8;
import com.brirevan.widget.phone.popup.bean.CustomBean8;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.Arrays;

public class Custom8Adapter extends BaseAdapter {

    private static final String TAG = "Custom8Adapter";
    private CustomActivity8 activity;
    private CharSequence[] items;
    /**
     * May be null, in which case taps on rows do nothing.
     */
    private CustomBean8.OnClickListener listener;
    /**
     * Chosen once for the whole list: true gives white text on the sure-button background, false
     * gives the cancel-button background.
     */
    private boolean isBtnSure;

    public Custom8Adapter(CustomActivity8 activity, CharSequence[] items, boolean isBtnSure,
                          final CustomBean8.OnClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.isBtnSure = isBtnSure;
        LogUtil.v(TAG, toString());
    }

    @Override
    public int getCount() {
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

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_popup_normal_8, null);
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
        }
        // The holder caches no views, so the button is looked up again below on each call.
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();

        // 实例化view
        finalHolder.btn = (TextView) convertView.findViewById(R.id.btn_normal_8_item);

        finalHolder.btn.setText(getItem(position));
        // A new listener is set on each bind so the captured position matches the row's current
        // index, even when the view was recycled from another position.
        finalHolder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives this adapter's activity, the index into items and the
                    // tapped view, so tapping the second row passes position 1.
                    listener.onButtonClick(activity, position, v);
                }
            }
        });
        if (isBtnSure) {
            finalHolder.btn.setTextColor(Color.WHITE);
            finalHolder.btn.setBackgroundResource(R.drawable.bg_sure_btn_graphic_popup_selector);
        } else {
            finalHolder.btn.setBackgroundResource(R.drawable.bg_cancel_btn_graphic_popup_selector);
        }

        return convertView;
    }

    class ViewHolder {
        TextView btn;
    }

    @Override
    public String toString() {
        // The context printed is the static PopupActivityManager.context, not the activity field
        // of this adapter.
        return TAG + "{" +
                "context=" + PopupActivityManager.context +
                ", items=" + Arrays.toString(items) +
                ", listener=" + listener +
                '}';
    }
}
