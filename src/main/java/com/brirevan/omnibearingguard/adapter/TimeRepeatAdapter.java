/*
 * ListView adapter with one checkbox row per name. A row tap flips the matching entry of the
 * boolean array given to the constructor, changing that array in place, and then calls the
 * optional OnCheckChangeListener. getCheckedStates returns that same array, so callers read the
 * live selection.
 */
package com.brirevan.omnibearingguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.omnibearingguard.R;

public class TimeRepeatAdapter extends BaseAdapter {
    /**
     * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView textView;
    }

    public interface OnCheckChangeListener {
        void onCheckChange();
    }

    private LayoutInflater inflater = null;
    private String[] names;
    /**
     * The constructor's array, not a copy; it must have at least as many entries as names.
     */
    private boolean[] checkedStates;
    private Context mContext;
    private OnCheckChangeListener checkListener;

    public TimeRepeatAdapter(Context context, String[] mnames, boolean[] states) {
        this.names = mnames;
        this.mContext = context;
        this.checkedStates = states;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {

        // The count comes from names, so a shorter checkedStates array would throw
        // ArrayIndexOutOfBoundsException in getView.
        return names.length;
    }

    @Override
    public Object getItem(int position) {

        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.week_adapter_layout, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            holder.textView = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(names[position]);

        holder.checkBox.setChecked(checkedStates[position]);
        // The checkbox ignores taps, so the row listener is the only path that changes
        // checkedStates.
        holder.checkBox.setClickable(false);

        // The listener is replaced on each bind and captures the current position, so a recycled
        // row writes to the index it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the inverse of the checkbox's displayed state, which getView
                // has just synced from checkedStates.
                boolean isChecked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(isChecked);
                checkedStates[position] = isChecked;
                if (checkListener != null) {
                    checkListener.onCheckChange();
                }
            }
        });

        return convertView;
    }
    public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkListener = checkChangeListener;
    }
    /**
     * The live array, not a copy; changing it changes the rows after the next redraw.
     */
    public boolean[] getCheckedStates() {
        return checkedStates;
    }
}
