/*
 * Binds a list of TimedReminder entries to list rows, each row holding one TimedReminderView.
 * getView inflates a row or reuses a recycled one, caches its TimedReminderView in a ViewHolder
 * tag, then initTrView copies one reminder's color, time, title, weather switch, status and
 * weekday pattern into that view. The time is shown as a zero-padded "HH:MM" string, and the
 * weekday bitmask becomes a string of 0s and 1s with the lowest bit first. The adapter keeps the
 * caller's list reference, so later changes to that list show up on the next redraw.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.watch.R;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.TimedReminderView;

import java.util.List;

public class TimedReminderAdapter extends BaseAdapter {
    
    
    private Context mContext;
    private List<TimedReminder> list;
    private LayoutInflater inflater;
    private static final String TAG = "TrAdapter";
    public static  Handler handler = null;
    
    public TimedReminderAdapter(Context mContext, List<TimedReminder> list, int wid) {
        super();
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
       
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // parent without adding it twice; recycled rows skip inflation and reuse the holder stored
        // in the tag.
        if(view==null){
            view = inflater.inflate(R.layout.timed_reminder_layout, parent, false);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.trView=(TimedReminderView) view.findViewById(R.id.timed_view);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row is refilled with the reminder for
        // the current position.
        initTrView(holder.trView, position); 
       
        return view;
    }
    
    public class ViewHolder{
        TimedReminderView  trView;
    }
    
    private void initTrView(TimedReminderView trView, final int position){
        TimedReminder tr = list.get(position);
        // The Integer is unboxed by the comparison below, so a reminder's weeks value must not be
        // null.
        Integer flag = tr.getWeeks();
        // For -1 only the days display is cleared; color, time, title, switch and status are not
        // set in this branch.
        if(flag == -1){
            trView.setDays(null);
        }else{
            trView.setBackColor(TimedReminderUtil.getRightColor(tr.getColor()));
            String weekStr = getDayString(flag);
            trView.setHintTime(getHintTime(tr));
            trView.setHintTitle(tr.getTitle());
            trView.setWeatherAlarmSwitch(tr.getWeatherAlarmSwitch());
            Integer status = tr.getStatus();
            trView.setStatus(status);
            trView.setDays(weekStr);
        }
        
    }
    
    /**
     * Pads each part below 10 with one leading zero, e.g. hours 7 and minutes 5 give "07:05",
     * while 13 and 30 give "13:30"; hours and minutes must be non-null.
     */
    private String getHintTime(TimedReminder tr) {
        Integer hours = tr.getHours();
        Integer minutes = tr.getMinutes();
        String tempHour = hours.toString();
        String tempMinute = minutes.toString();
        if(hours<10){
            tempHour = "0"+tempHour;
        }
        if(minutes<10){
            tempMinute = "0"+tempMinute;
        }
        return tempHour+":"+tempMinute;
    }
    
    /**
     * 响应的位，闹铃日期
     */
    private String getDayString(int redArrays) {
        // Example: redArrays 5 gives "101", padded to "0000101", reversed to "1010000", so
        // character i holds bit i; values of 128 or more yield more than seven characters because
        // padding only lengthens.
        String dayArrays = Integer.toBinaryString(redArrays);
        while (dayArrays.length() < 7)
            dayArrays = "0" + dayArrays;
        String result = "";
        // Reversing puts the least significant bit first, matching index 0 of the returned string.
        for (int i = dayArrays.length() - 1; i >= 0; i--) {
            result += dayArrays.charAt(i);
        }
        return result;
    }
    
}
