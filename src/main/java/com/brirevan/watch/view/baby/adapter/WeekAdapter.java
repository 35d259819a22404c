/*
 * Backs a list with one row per entry in weekNames, each showing a check box bound to the matching
 * entry in checkedStates. Tapping a row flips both the box and the array entry. The caller's array
 * is therefore updated in place, and getCheckedStates returns that same array with the user's
 * edits.
 */
package com.brirevan.watch.view.baby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.watch.R;

public class WeekAdapter extends BaseAdapter {

    private String[] weekNames;

    private Context mContext;

    /**
     * Shared with the caller and written on each row tap. Its length must be at least that of
     * weekNames, because getCount uses weekNames alone.
     */
    private boolean[] checkedStates;

    private LayoutInflater inflater = null;

    public WeekAdapter(Context mContext, String[] weekNames, boolean[] checkedStates) {
        this.weekNames = weekNames;
        this.mContext = mContext;
        this.checkedStates = checkedStates;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return weekNames.length;
    }

    @Override
    public Object getItem(int i) {
        return weekNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final ViewHolder boundHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.week_adapter_item, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) view.findViewById(R.id.item_cb);
            holder.textView = (TextView) view.findViewById(R.id.item_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        boundHolder = holder;
        holder.textView.setText(weekNames[position]);
        holder.cb.setChecked(checkedStates[position]);
        // The box itself ignores taps, so the row listener below is the only path that changes a
        // flag, and the box and the array stay in step.
        holder.cb.setClickable(false);
        // A fresh listener is set on every bind, so a recycled row toggles the index it now shows
        // rather than the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = !boundHolder.cb.isChecked();
                boundHolder.cb.setChecked(checked);
                checkedStates[position] = checked;
            }
        });
        return view;
    }

    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    class ViewHolder {
        TextView textView;
        CheckBox cb;
    }
}
