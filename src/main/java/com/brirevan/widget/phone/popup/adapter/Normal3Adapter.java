/*
 * Turns an array of labels into clickable button rows for the NormalActivity3 popup, passing each
 * tap to an optional listener with the activity and the row index. The last row takes a rounded
 * bottom background. Every other row gets back the background its layout was inflated with. That
 * original drawable is captured once per inflated view and kept in the ViewHolder, so a recycled
 * row can be restored.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.NormalActivity3;
import com.brirevan.widget.phone.popup.bean.NormalBean3;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.Arrays;

public class Normal3Adapter extends BaseAdapter {

    private static final String TAG = "Normal3Adapter";
    private NormalActivity3 activity;
    private CharSequence[] items;
    /**
     * May be null, in which case taps do nothing.
     */
    private NormalBean3.OnClickListener listener;

    public Normal3Adapter(NormalActivity3 activity, CharSequence[] items,
                          final NormalBean3.OnClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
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
            convertView = View.inflate(activity, R.layout.item_popup_normal_3, null);
            ViewHolder holder = new ViewHolder();
            // Read right after inflation, before any background swap, so this is the layout's own
            // drawable; it stays with this view and is reused on every later bind.
            holder.defaultBg = convertView.findViewById(R.id.btn_normal_3_item).getBackground();
            convertView.setTag(holder);
        }
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();

        // 实例化view
        finalHolder.btn = (TextView) convertView.findViewById(R.id.btn_normal_3_item);

        finalHolder.btn.setText(getItem(position));
        // Rebound each time so a tap reports the position now shown, not the one the recycled view
        // first displayed.
        finalHolder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(activity, position, v);
                }
            }
        });

        // 最后一个Item需要做特殊处理：做下圆角
        if (position == getCount() - 1) {
            LogUtil.v(TAG, "最后一位，bg设置为圆角");
            // Only the last row is given the rounded background here; other rows get the layout's
            // default back.
            finalHolder.btn.setBackgroundResource(R.drawable.bg_btn_popop_bottom_selector);
        } else {
            // With five labels getCount() - 1 is 4, so only position 4 is rounded; with a single
            // label that one row is rounded.
            finalHolder.btn.setBackgroundDrawable(finalHolder.defaultBg);
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * Looked up again on every getView call rather than cached at inflation.
         */
        TextView btn;
        Drawable defaultBg;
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
