/*
 * Backs a grid of repeat-day choices, each a label with a check box. labels and checkedStates are
 * parallel arrays. A tap on a row flips the box and writes the new value straight into
 * checkedStates. getCheckedStates returns that same array, the one given to the constructor, so
 * the caller's array sees each change too.
 */
package com.brirevan.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.timedreminder.R;

/**
 * 循环日期gridView的Adapter
 */
public class TimedReminderWeekAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private String[] labels; // 各选项显示的文字
    private boolean[] checkedStates; // 记录labels所对应的按钮的状态，true：选中，false：未选中
    private Context mContext;

    /**
     * checkedStates needs at least labels.length entries, since getView indexes it with every
     * position.
     */
    public TimedReminderWeekAdapter(Context mContext, String[] labels, boolean[] checkedStates) {
        this.labels = labels;
        this.mContext = mContext;
        this.checkedStates = checkedStates;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView labelText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.week_adapter_layout, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            holder.labelText = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.labelText.setText(labels[position]);
        holder.checkBox.setChecked(checkedStates[position]);
        // The box itself ignores taps, so the whole row toggles it through the listener below,
        // which keeps one path that updates the array.
        holder.checkBox.setClickable(false);

        final ViewHolder itemHolder = holder;
        // A new listener is set on every bind, so a recycled row writes to the position it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                boolean isChecked = !itemHolder.checkBox.isChecked();
                itemHolder.checkBox.setChecked(isChecked);
                checkedStates[position] = isChecked;
            }
        });

        return convertView;
    }

    /**
     * 获得选项所对应的状态
     *
     * @return 状态数组
     */
    public boolean[] getCheckedStates() {
        return checkedStates;
    }
}
