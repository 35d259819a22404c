/*
 * Shows one checkable row per entry of names, with checkedStates holding each row's flag at the
 * same index. Tapping a row flips its checkbox and writes the new value into checkedStates.
 * getWeekResult passes that array to DealWeekUtils.booleanArrayToWeek. Both arrays are kept by
 * reference, so the caller's checkedStates sees every tap, and it must be at least as long as
 * names.
 */
package com.brirevan.watchappmanager.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.common.util.DealWeekUtils;

import com.brirevan.watchappmanager.R;

/**
 * 设置重复日期的列表适配器
 */
public class AppManagerRepeatWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] names;

    private boolean[] checkedStates;

    public AppManagerRepeatWeekAdapter() {

    }

    public AppManagerRepeatWeekAdapter(String[] names, boolean[] checkedStates) {
        this.names = names;
        this.checkedStates = checkedStates;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    public void setCheckedStates(boolean[] checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * 勾选的重复日期，按 DealWeekUtils 的编码转成周值
     */
    public int getWeekResult() {
        // Reflects every tap so far, because clicks write straight into this array.
        return DealWeekUtils.booleanArrayToWeek(checkedStates);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatWeekHolder(parent, R.layout.item_app_manager_repeat_week);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RepeatWeekHolder weekHolder = (RepeatWeekHolder) holder;
        // The position is read once at bind time and captured by the click listener, so a tap
        // writes to the index the row had when it was last bound.
        final int currentPos = holder.getAdapterPosition();
        weekHolder.titleView.setText(names[currentPos]);
        weekHolder.checkBox.setChecked(checkedStates[currentPos]);
        // The checkbox ignores touches itself, and the row listener toggles it, so one tap path
        // updates both the view and the array.
        weekHolder.checkBox.setClickable(false);
        weekHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = !weekHolder.checkBox.isChecked();
                weekHolder.checkBox.setChecked(isChecked);
                // Writing the array keeps the state across recycling, since the next bind reads
                // checkedStates rather than the old checkbox.
                checkedStates[currentPos] = isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null names array shows no rows; checkedStates plays no part in the count.
        return names == null ? 0 : names.length;
    }

    public class RepeatWeekHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        private TextView titleView;

        public RepeatWeekHolder(ViewGroup parent, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item_check_box);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }
}
