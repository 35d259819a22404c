/*
 * Supplies the single row of the reminder list's left column, which holds three stacked layouts
 * named for morning, afternoon and evening. The caller passes a pixel height for each section.
 * getView gives the three layouts a fixed 29dp width and those heights, placing afternoon below
 * morning and evening below afternoon. setHeights swaps in new heights and refreshes the view.
 */
package com.brirevan.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.timedreminder.R;

import java.util.List;

/**
 * ClassName:TimedReminderPeriodAdapter
 * <p/>
 * 提醒列表左侧的三个时间段的Adapter
 */
public class TimedReminderPeriodAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> heights;       //三个时间段的高度


    public TimedReminderPeriodAdapter(Context context, List<Integer> heights) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.heights = heights;
    }

    public void setHeights(List<Integer> heights) {
        this.heights = heights;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is empty until heights are set. After that it has exactly one row, whatever the
        // size of the list.
        if (heights == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Only one row exists, so the item and its id carry no data and both return 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        RelativeLayout morningLayout; // 左侧上午时间段
        RelativeLayout afternoonLayout;
        RelativeLayout eveningLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.timed_reminder_period_layout, null);
            holder.morningLayout = (RelativeLayout) convertView.findViewById(R.id.rl_timed_reminder_left_morning);
            holder.afternoonLayout = (RelativeLayout) convertView.findViewById(R.id.rl_timed_reminder_left_afternoon);
            holder.eveningLayout = (RelativeLayout) convertView.findViewById(R.id.rl_timed_reminder_left_evening);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // heights must hold at least three entries, read in the order morning, afternoon, evening.
        // With fewer entries, get throws IndexOutOfBoundsException.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeConvertUtil.dpTopx(context, 29), heights.get(0));
        holder.morningLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(SizeConvertUtil.dpTopx(context, 29), heights.get(1));
        // The BELOW rules are set on fresh params every time, so the vertical order holds on a
        // reused row as well.
        params1.addRule(RelativeLayout.BELOW, R.id.rl_timed_reminder_left_morning);
        holder.afternoonLayout.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(SizeConvertUtil.dpTopx(context, 29), heights.get(2));
        params2.addRule(RelativeLayout.BELOW, R.id.rl_timed_reminder_left_afternoon);
        holder.eveningLayout.setLayoutParams(params2);

        return convertView;
    }
}
