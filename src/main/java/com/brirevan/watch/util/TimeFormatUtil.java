/*
 * Converts millisecond values into display text. format and format60 render a duration as HH:mm:ss
 * or as seconds alone, and formatOM renders a clock time. getFormatTime buckets the time elapsed
 * since a timestamp into just now, minutes, hours or days ago. getFormatDay labels a timestamp as
 * today, yesterday, the day before, or month and day. The relative-time methods read their strings
 * through XtcApplication's context.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.SystemDateUtil;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {
	
	private static final int MILLISECONDS = 1000;
	private static final int ONE_MINUTE_SECONDS = 60;
	private static final int ONE_DAY_HOURS = 24;

/**
 *时长的格式化，时分秒
 *@param time
 *@return
 */
	public static String format(long time) {
		// The 8-hour shift lets a duration display as a clock reading only when the default time
		// zone is UTC+8, e.g. 3,725,000 ms shows 01:02:05; a duration of 24 hours or more wraps,
		// since only the time of day is printed.
		Date date = new Date(time - 8 * 3600 * 1000);// 跟CST时间相差8小时
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		return formatter.format(date);
	}

	public static String format60(long time) {
		// Keeps only the seconds field, e.g. 3,725,000 ms gives 05.
		Date date = new Date(time - 8 * 3600 * 1000);// 跟CST时间相差8小时
		SimpleDateFormat formatter = new SimpleDateFormat("ss",
				Locale.getDefault());
		return formatter.format(date);
	}
	public static String getFormatTime(long time){
		String formatedTime="";
		Date nowDate=SystemDateUtil.getCurrentDate();
		long curtime = nowDate.getTime();
		// Elapsed time is measured against SystemDateUtil's current date, and each unit below is a
		// truncating division of this same difference.
		long timeduration = curtime - time;
		long second=((timeduration/MILLISECONDS));
		long minute=((timeduration/MILLISECONDS)/ONE_MINUTE_SECONDS);
		long hour=((timeduration/MILLISECONDS)/ONE_MINUTE_SECONDS)/ONE_MINUTE_SECONDS;
		long  day=((timeduration/MILLISECONDS)/ONE_MINUTE_SECONDS)/ONE_MINUTE_SECONDS/ONE_DAY_HOURS;
		// Tracing the buckets: 90 s gives 1 minute ago, 7,200 s gives 2 hours ago, 90,000 s gives
		// 1 day ago; a zero or negative difference (a future time) falls to the last else and
		// shows just now.
		if (second>0&&second<(ONE_MINUTE_SECONDS)){
			formatedTime= XtcApplication.getContext().getString(R.string.just);
		}else if (second>=(ONE_MINUTE_SECONDS)){
			if (minute>0&&minute<(ONE_MINUTE_SECONDS)){
				formatedTime= minute+XtcApplication.getContext().getString(R.string.daily_exercise_minutes_ago);
			}else if (minute>=(ONE_MINUTE_SECONDS)){
				if (hour>0&&hour<(ONE_DAY_HOURS)){
					formatedTime= hour+XtcApplication.getContext().getString(R.string.daily_exercise_hour_ago);
				}else if (hour>=(ONE_DAY_HOURS)){
					formatedTime= day+XtcApplication.getContext().getString(R.string.daily_exercise_day_ago);
				}
			}
		}else{
			formatedTime= XtcApplication.getContext().getString(R.string.just);
		}
		return  formatedTime;
	}


	/**
	 * formatOM
	 * 格式化为时分
	 * @param time:long
	 * @return String
	 */
	public static String formatOM(long time) {
		// Formats the instant itself in the default zone, with no 8-hour shift as in format.
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",
				Locale.getDefault());
		return formatter.format(date);
	}

	public static String getFormatDay(long time) {
		LogUtil.d("时间转换前："+time);
		String formatedDay = null;
		Calendar nowCal = null;
		Calendar targetCal = null;
		int calendarYear = 0;
		int calendarMonth = 0;
		int calendarDay = 0;
		int targetYear = 0;
		int targetMonth = 0;
		int targetDay = 0;
		
		StringBuilder strBuilder = new StringBuilder();
		Context context = XtcApplication.getContext();
		nowCal = Calendar.getInstance();
		calendarYear = nowCal.get(Calendar.YEAR);
		calendarMonth = nowCal.get(Calendar.MONTH);
		calendarDay = nowCal.get(Calendar.DAY_OF_MONTH);
		
		targetCal = Calendar.getInstance();
		targetCal.setTimeInMillis(time);
		targetYear = targetCal.get(Calendar.YEAR);
		// The target month is made 1-based for display, e.g. March gives 3.
		targetMonth = targetCal.get(Calendar.MONTH)+1;
		targetDay = targetCal.get(Calendar.DAY_OF_MONTH);
		long calendar = nowCal.getTimeInMillis();
		long timeDuaration = calendar - time;
		// The labels combine elapsed time with the difference in day-of-month. For example, at
		// 01:00 a time of 23:00 the previous evening is 2 hours old with a day difference of 1, so
		// it reads yesterday. Across a month boundary the difference is negative, e.g. 1 minus 31,
		// so those times get the month-and-day form.
		if (timeDuaration < 1000 * 60 * 60 * 24
				&& calendarDay - targetDay == 0) {
			formatedDay = context.getString(R.string.today);
		} else if (timeDuaration < 1000 * 60 * 60 * 24 * 2
				&& calendarDay - targetDay == 1) {
			formatedDay = context.getString(R.string.yesterday);
		} else if (timeDuaration < 1000 * 60 * 60 * 24 * 3
				&& calendarDay - targetDay == 2) {
			formatedDay = context.getString(R.string.the_day_before_yesterday);
		} else {
			// Older times on the same day-of-month also show month and day, e.g. exactly one month
			// ago.
			if(calendarDay - targetDay != 0 || timeDuaration >= 1000 * 60 * 60 * 24){
				// Builds the month number followed by the month label, then the day number
				// followed by the day label, e.g. 3 and 7 for March 7.
				strBuilder.append(targetMonth+context.getString(R.string.month));
				strBuilder.append(targetDay+context.getString(R.string.day));
			}
			formatedDay = strBuilder.toString();
		}
		
		return formatedDay;
	}

}
