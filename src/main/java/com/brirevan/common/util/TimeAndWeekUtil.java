/*
 * Turns an integer repeat bitmask into display text and trims clock strings. Fixed bit patterns
 * map straight to string resources, and the single value 128 (0x80) maps to the official-holiday
 * text. All other masks go to DealWeekUtils, where getWeek and intWeekToStrWeek call different
 * methods.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;

public class TimeAndWeekUtil {

    /**
     * 根据重复参数显示重复文字（注：该方法为相对复杂重复周期时显示文字，只对复杂重复周期显示文字）
     *
     * @param  nRepeat 数字型重复周期
     * @return String 星期格式，例如：周一 周二,每天,仅一次
     */
    public static String getWeek(Context context, int nRepeat) {
        String strWeekData = "";
        // Exact equality, so 128 combined with any other bit, such as 129, goes to
        // DealWeekUtils.weekToDisplay instead.
        if (nRepeat == 128) {
            strWeekData = context.getResources().getString(R.string.sg_repeat_official_holiday);
        } else {
            strWeekData = DealWeekUtils.weekToDisplay(context, nRepeat);
        }
        
        return strWeekData;
    }

    /**
     * 格式化时间
     * 去除秒的时间
     * @param item  03:12:00
     * @return      03:12
     */
    public static String convertTime(String item) {
        if (TextUtils.isEmpty(item)) {
            return "";
        }
        // Keeps the first five characters as they are, so the input needs a two-digit hour:
        // "03:12:00" gives "03:12", and a string shorter than five, such as "3:12", comes back
        // unchanged.
        if (item.length() < 5) {
            return item;
        }
        return item.substring(0, 5);
    }



    /**
     * data to text
     * @param  week int
     * @return String week resource
     */
    public static String intWeekToStrWeek(Context context, int week) {
        String strWeek = "";

        // Every branch compares the whole value, so a listed pattern with extra bits set, such as
        // 0xff, falls through to DealWeekUtils.weekToText.
        if (week == 0x7f) {// 1111111
            strWeek = context.getResources().getString(R.string.every_day);
        } else if (week == 0x1f) {// 0011111
            strWeek = context.getResources().getString(R.string.week_new_repeat);
        } else if (week == 0x3f) {// 0111111
            strWeek = context.getResources().getString(R.string.week_mon_sat);
        } else if (week == 0x0f) {// 0001111
            strWeek = context.getResources().getString(R.string.week_mon_thu);
        } else if (week == 0x1e) {// 0011110
            strWeek = context.getResources().getString(R.string.week_tue_fri);
        } else if (week == 0x3e) {// 0111110
            strWeek = context.getResources().getString(R.string.week_tue_sat);
        } else if (week == 0x7e) {// 1111110
            strWeek = context.getResources().getString(R.string.week_tue_sun);
        } else if (week == 0x3c) {// 0111100
            strWeek = context.getResources().getString(R.string.week_wed_sat);
        } else if (week == 0x7c) {// 1111100
            strWeek = context.getResources().getString(R.string.week_wed_sun);
        } else if (week == 0x78) {// 1111000
            strWeek = context.getResources().getString(R.string.week_thu_sun);
        } else if (week == 0x80) {//10000000
            strWeek = context.getResources().getString(R.string.sg_repeat_official_holiday);
        }  else {
            strWeek = DealWeekUtils.weekToText(context, week);
        }
        return strWeek;
    }
}
