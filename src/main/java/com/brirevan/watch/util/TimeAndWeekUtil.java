/*
 * Turns alarm repeat bitmask values into display text and trims time strings to their first five
 * characters. Both week methods treat 128 as the official-holiday label and hand other values to
 * HandleWeekUtils. intWeekToStrWeek first matches a fixed set of mask values that have their own
 * labels, and reads resources through XtcApplication's context instead of a passed-in one.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;

public class TimeAndWeekUtil {


    public static  String getWeek(Context context, int week){
      // 128 is checked before delegating so the holiday label takes precedence; every other value
      // goes to HandleWeekUtils.weekToDisplay.
      if(week==128){
          return context.getResources().getString(R.string.sg_repeat_official_holiday);
      }
         return   HandleWeekUtils.weekToDisplay(context, week);
     }
    /**
     * [去掉秒，保留时分]
     */
    public static String convertTime(String time){
        // Null or empty input gives an empty string, not null; five or more characters keep the
        // first five, e.g. "08:30:15" becomes "08:30"; shorter strings come back unchanged.
        if (TextUtils.isEmpty(time)) {
            time = "";
        } else if (time.length() >= 5){
            time = time.substring(0, 5);
        }
        return time;
    }
    /**
     * 闹钟展示的星期,字符串格式
     */
    public static String intWeekToStrWeek(int week){

        // Only exact matches get these labels: 127 has the seven low bits set and maps to the
        // every-day text, while a mask like 31 plus 64, i.e. 95, matches none of them.
        if(week==127){
            return XtcApplication.getContext().getResources().getString(R.string.sg_repeat_every_day);
        }else if(week==31){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_new_repeat);
        }else if(week==63){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_mon_sat);
        }else if(week==15){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_mon_thu);
        }else if(week==30){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_tue_fri);
        }else if(week==62){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_tue_sat);
        }else if(week==126){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_tue_sun);
        }else if(week==60){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_wed_sat);
        }else if(week==124){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_wed_sun);
        }else if(week==120){
            return XtcApplication.getContext().getResources().getString(R.string.timed_reminder_thu_sun);
        }else if(week==128){
            return XtcApplication.getContext().getResources().getString(R.string.sg_repeat_official_holiday);
        }
        // Any value not matched above, including 0, is rendered by HandleWeekUtils.weekToText.
        return HandleWeekUtils.weekToText(XtcApplication.getContext(), week);
    }
}
