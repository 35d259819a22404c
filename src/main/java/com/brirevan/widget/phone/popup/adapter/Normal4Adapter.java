/*
 * Adapts an array of labels to clickable rows for the NormalActivity4 popup, sending each tap to
 * an optional listener's onItemClick with the activity and the index. Backgrounds depend on
 * hasTitle. With no title above the list, the first row takes a rounded top background. All other
 * rows, and every row when a title exists, get the inflated default background back. Text
 * alignment is the caller's horizontal gravity combined with vertical centering.
 */
package com.brirevan.widget.phone.popup.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.NormalActivity4;
import com.brirevan.widget.phone.popup.bean.NormalBean4;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.Arrays;

public class Normal4Adapter extends BaseAdapter {

    private static final String TAG = "Normal4Adapter";
    /**
     * When false, the list sits at the top of the popup and row 0 must supply the rounded top
     * corners.
     */
    private boolean hasTitle;
    private NormalActivity4 activity;
    private CharSequence[] items;
    /**
     * Horizontal Gravity flag OR-ed with CENTER_VERTICAL, so Gravity.RIGHT (5) becomes 21.
     */
    private int itemGravity;
    private NormalBean4.OnClickListener listener;

    public Normal4Adapter(boolean hasTitle, NormalActivity4 activity, CharSequence[] items, int itemGravity,
                          final NormalBean4.OnClickListener listener) {
        this.hasTitle = hasTitle;
        this.activity = activity;
        this.items = items;
        this.itemGravity = itemGravity;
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
            convertView = View.inflate(activity, R.layout.item_popup_normal_4, null);
            ViewHolder holder = new ViewHolder();
            // Captured once at inflation, before any swap, so it holds the layout's original
            // drawable for restoring on reuse.
            holder.defaultBackground = convertView.findViewById(R.id.btn_normal_4_item).getBackground();
            convertView.setTag(holder);
        }
        final ViewHolder finalHolder = (ViewHolder) convertView.getTag();

        // 实例化view
        finalHolder.btn = (TextView) convertView.findViewById(R.id.btn_normal_4_item);

        // 最上面的Item需要做特殊处理：当没有标题的时候，上面需要做圆角
        if (position == 0 && !hasTitle) {
            // With hasTitle false and three items, position 0 gets the top drawable and positions
            // 1 and 2 the default; with hasTitle true, all three keep the default.
            LogUtil.v(TAG, "没有title，第一个按钮，背景换为上圆矩形");
            // Other positions restore the inflated background, so a recycled first row does not
            // bring it to another position.
            finalHolder.btn.setBackgroundResource(R.drawable.bg_btn_popop_top_selector);
        } else {
            finalHolder.btn.setBackgroundDrawable(finalHolder.defaultBackground);
        }

        finalHolder.btn.setText(getItem(position));
        finalHolder.btn.setGravity(Gravity.CENTER_VERTICAL | itemGravity);
        // A fresh listener per bind keeps the reported position equal to the row now displayed.
        finalHolder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Item taps go to onItemClick on the NormalBean4 listener, which is skipped
                    // when it is null.
                    listener.onItemClick(activity, position, v);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView btn;
        Drawable defaultBackground;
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
