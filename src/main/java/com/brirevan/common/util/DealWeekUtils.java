/*
 * Converts a 7-bit weekday mask, where bit 0 is Monday through bit 6 is Sunday, to and from
 * boolean arrays and localized text, and checks whether today's weekday is set in a mask. The text
 * methods fill the shared static weekNames cache from string resources on first use, so later
 * calls reuse the names taken from the first Context passed. timeToText separately formats four
 * hour and minute pairs.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 星期的转化 
 */
public class DealWeekUtils {

	/**
	 * Filled once by initArray, with index 0 for Monday through 6 for Sunday to match the bit
	 * positions of the week mask; getWeekTextArray returns this same array to callers.
	 */
	private static String[] weekNames; 
	
	/**
	 * int时间数组转换成HH:mm文字 
	 * @param times
	 * 
	 * @return
	 */
	public static String[] timeToText(int[] times){
		// Reads times[0..7] as four hour, minute pairs, each zero-padded to two digits with
		// Locale.ENGLISH so the digits stay ASCII; for example 7 and 5 give "07:05". The array
		// needs at least eight entries.
		String[] array = {String.format(Locale.ENGLISH, "%02d", times[0]) 
								+ ":" + String.format(Locale.ENGLISH, "%02d", times[1]), 
				String.format(Locale.ENGLISH, "%02d", times[2]) + ":" + String.format(Locale.ENGLISH, "%02d", times[3]),
				String.format(Locale.ENGLISH, "%02d", times[4])	+ ":" + String.format(Locale.ENGLISH, "%02d", times[5]), 
				String.format(Locale.ENGLISH, "%02d", times[6])	+ ":" + String.format(Locale.ENGLISH, "%02d", times[7])	};
		return array;
	}

	/**
	 * int转成boolean数组
	 * 
	 * @param week
	 * @return
	 */
	public static boolean[] weekToBoolean(int week) {
		boolean[] flags = new boolean[7];

		for (int j = 0; j < flags.length; j++) {
			// Bit j set makes flags[j] true; for example week 5 (binary 101) marks index 0 and
			// index 2, Monday and Wednesday.
			flags[j] = ((week & (1 << j)) == (1 << j));
		}

		return flags;
	}

	/**
	 * boolean数组转成int
	 * 
	 * @param flags
	 * @return
	 */
	public static int booleanArrayToWeek(boolean[] flags) {
		int i = 0;
		for (int j = 0; j < flags.length; j++) {
			if (flags[j]) {
				// Adds 2^j, the inverse of weekToBoolean; Math.pow yields a double, and the
				// compound assignment casts the sum back to int.
				i += Math.pow(2, j);
			}
		}
		return i;
	}
	
	/** 星期转换成文字描述 **/
	public static String weekToText(Context context, int week) {
		if (weekNames == null) {
			initArray(context);
		}
		StringBuilder sb = new StringBuilder();
		boolean appended = false;
		for (int j = 0; j < 7; j++) {
			// Set days are joined by single spaces in Monday-first order; bits above 6 are
			// ignored, and a mask of 0 gives an empty string.
			if ((week & (1 << j)) == (1 << j)) {
				if (!appended) {
					sb.append(weekNames[j]);
					appended = !appended;
				} else {
					sb.append(" " + weekNames[j]);
				}
			}
		}
		return sb.toString();
	}
    
	/** 星期转换成文字描述2（只显示第一个星期，如：星期日，星期一，星期二） **/
	public static String weekendToText(Context context, int week) {
		if (weekNames == null) {
			initArray(context);
		}
		StringBuilder sb = new StringBuilder();
		boolean appended = false;
		for (int j = 0; j < 7; j++) {
			// Only the lowest set bit's name is appended, so 96 (Saturday and Sunday) yields just
			// Saturday's name.
			if ((week & (1 << j)) == (1 << j)) {
				if (!appended) {
					sb.append(weekNames[j]);
					appended = !appended;
				}
			}
		}
		return sb.toString();
	}

    public static String weekToDisplay(Context context, int week) {
        // Exact masks map to preset strings, such as 127 for all seven bits and 15 for bits 0 to
        // 3; any other value falls through to the space-joined names built as in weekToText.
        if(week == 127) {
            return context.getString(R.string.every_day);
        } else if(week == 15){
            return context.getString(R.string.week_mon_thu);
        }else if(week == 31){
            return context.getString(R.string.week_new_repeat);
        }else if (week == 63){
            return context.getString(R.string.week_mon_sat);
        }else if (week == 30){
            return context.getString(R.string.week_tue_fri);
        }else if (week == 62){
            return context.getString(R.string.week_tue_sat);
        }else if (week == 126){
            return context.getString(R.string.week_tue_sun);
        }else if (week == 60){
            return context.getString(R.string.week_wed_sat);
        }else if (week == 124){
            return context.getString(R.string.week_wed_sun);
        }else if (week == 120){
            return context.getString(R.string.week_thu_sun);
        }
        if(weekNames == null) {
            initArray(context);
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int i = 0; i < 7; i++) {
            if ((week & (1 << i)) == (1 << i)) {
                if (index == 0) {
                    sb.append(weekNames[i]);
                } else {
                    sb.append(" ");
                    sb.append(weekNames[i]);
                }
                index ++;
            }
        }
        return sb.toString();
    }

    /**
	 * 初始化数组
	 * 
	 * @param context
	 */
	private static void initArray(Context context) {
		weekNames = new String[7];
		weekNames[0] = context.getString(R.string.monday);
		weekNames[1] = context.getString(R.string.tuesday);
		weekNames[2] = context.getString(R.string.wednesday);
		weekNames[3] = context.getString(R.string.thursday);
		weekNames[4] = context.getString(R.string.friday);
		weekNames[5] = context.getString(R.string.saturday);
		weekNames[6] = context.getString(R.string.sunday);
	}

	/** 获取所有星期字符串 **/
	public static String[] getWeekTextArray(Context context) {
		if (weekNames == null) {
			initArray(context);
		}
		return weekNames;
	}
	
	   /**
     * 根据当前的时间点检测重复规则
     * @return
     */
    public static boolean checkToDaySwitch(int week) {
        // The range admits 128, which has only bit 7 set; weekToBoolean drops that bit, so such a
        // mask reads as no day set.
        if(week >= 0 && week <= 128){
            boolean[] weeks = DealWeekUtils.weekToBoolean(week);
            int today = getTodayWeek();
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to
            // index 6 and other days shift down by 2; for example Monday (2) gives index 0.
            if(today == 1) {
                return weeks[6];
            } else {
                return weeks[today - 2];
            }
        } else {
            return false;
        }
    }

    private static int getTodayWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
