/*
 * Fills a ListView with reminder rows, each drawn by a TimedReminderView. Background colours are
 * worked out once in the constructor and kept by reminder id. getView reuses rows through a
 * ViewHolder kept in the view tag, then bindView copies the reminder's time, title, switches and
 * repeat days into the row. The repeat-day value is turned into a string of 0s and 1s before it is
 * passed to setDays.
 */
package com.brirevan.timedreminder.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.util.TimedReminderUtil;
import com.brirevan.timedreminder.util.TimedReminderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间提醒Adapter， 显示时间提醒layout的Adapter
 */
public class TimedReminderAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<TimedReminder> list = null;
    private LayoutInflater inflater = null;
    private Map<String, Integer> backColors; // 时间提醒背景颜色

    /**
     * The list must not be null, because the colour map is built from it right away and getCount
     * reads its size.
     */
    public TimedReminderAdapter(Context mContext, List<TimedReminder> list) {
        this.mContext = mContext;
        this.list = list;
        initBackColors(this.mContext, this.list);
        this.inflater = LayoutInflater.from(this.mContext);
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
    
    public class ViewHolder {
        TimedReminderView reminderView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.timed_reminder_layout, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);   //将ViewHolder对象保存在convertView中
            holder.reminderView = (TimedReminderView) convertView.findViewById(R.id.timed_view);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, for new and reused rows alike, so a recycled row never keeps
        // the previous reminder's data.
        bindView(holder.reminderView, position);

        return convertView;
    }

    /**
     * 设置单个时间提醒的布局的显示数据
     * 
     * @param timedReminderView
     *            要显示数据的时间提醒的布局
     * @param i
     *            要设置时间提醒的布局在 list中的位置
     */
    private void bindView(TimedReminderView timedReminderView, int i) {

        TimedReminder timedReminder = list.get(i);
        Integer week = timedReminder.getWeeks();

        // For a weeks value of -1 only setDays(null) is called. Colour, time, title and switches
        // are not set, and backColors holds no colour for such a reminder.
        if (week.intValue() == -1) { // 当时间提醒的循环日期为-1时调用setDays(null)
            timedReminderView.setDays(null);
        } else {
            timedReminderView.setBackColor(backColors.get(timedReminder.getId()));
            String status = toWeekString(week);
            timedReminderView.setHintTime(formatTime(timedReminder));
            timedReminderView.setHintTitle(timedReminder.getTitle());
            if (AppFunSupportUtil.isSupportTimeRemindWeather()) {
                timedReminderView.setWeatherAlarmSwitch(timedReminder.getWeatherAlarmSwitch());
            }
            timedReminderView.setWeatherAlarmSwitch(timedReminder.getWeatherAlarmSwitch());
            timedReminderView.setStatus(timedReminder.getStatus());
            timedReminderView.setDays(status);
        }
    }

    public List<TimedReminder> getList() {
        return list;
    }

    public static Handler handler;
    
    /**
     * 格式化时间为 HH:mm，小时或分钟小于10时补0
     * 
     * @param timedReminder
     *            需要显示时间的提醒对象
     * @return 格式化后的String型时间
     */
    private String formatTime(TimedReminder timedReminder) {
        String time;
        Integer hours = timedReminder.getHours();
        Integer minutes = timedReminder.getMinutes();
        String H = hours.toString();
        String m = minutes.toString();

        // Pads single-digit parts: 9 hours and 5 minutes give "09:05", while 14 and 30 give
        // "14:30".
        if (hours < 10) {
            H = "0" + H;
        }
        if (minutes < 10) {
            m = "0" + m;
        }
        time = H + ":" + m;
        return time;
    }

    /**
     * 10进制数转换为由0和1组成的7位二进制码
     *
     * @param week
     *            10进制数
     * @return 0和1组成的7位二进制码
     */
    private String toWeekString(int week) {
        String res = "";
        // For week = 5, the binary "101" is padded to "0000101" and then reversed to "1010000", so
        // bit 0 ends up at index 0.
        String tmp = Integer.toBinaryString(week);
        // Values with more than seven bits are not trimmed, so the result is then longer than
        // seven characters.
        while (tmp.length() < 7) {
            tmp = "0" + tmp;
        }

        // 颠倒顺序，使最低位在首位
        for (int i = tmp.length() - 1; i >= 0; i--) {
            res += tmp.charAt(i);
        }
        return res;
    }

    /**
     * 赋值时间提醒的布局的背景颜色
     */
    private void initBackColors(Context context, List<TimedReminder> list) {
        if (backColors == null) {
            backColors = new HashMap<String, Integer>();
        }
        backColors.clear();
        // dex counts only reminders whose weeks is not -1, because for -1 the decrement cancels
        // the increment below. With weeks [3, -1, 5], the first and third reminders get colour
        // indexes 0 and 1.
        int dex = 0;
        for (TimedReminder timedReminder : list) {
            if (timedReminder.getWeeks().intValue() == -1) {
                dex--;
            } else {
                backColors.put(timedReminder.getId(), TimedReminderUtil.getClockColor(context, dex));
            }
            dex++;
        }
    }
}
