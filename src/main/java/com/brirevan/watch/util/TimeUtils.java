/*
 * Date and time helpers built around pattern constants, one of which is read from app resources
 * when the class initializes. Formatting goes through formatFromDesignDate, which creates a new
 * SimpleDateFormat on each call. Midnight values for today, yesterday and this week's Monday are
 * computed from SystemDateUtil's current date. The file also produces relative-time text and turns
 * HH:mm strings into integers.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.SystemDateUtil;

import com.brirevan.common.util.StringUtils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */

public class TimeUtils {

	public static final String FORMAT_1 = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_2 = "yyyyMMdd";
	public static final String FORMAT_3 = "MM-dd";
	public static final String FORMAT_4 = "HH:mm:ss";
	public static final String FORMAT_5 = "HH:mm";
	public static final String FORMAT_6 = "yyyy-MM-dd";
	public static final String FORMAT_7 = "yyyy-MM-dd-E";
	/**
	 * Loaded from string resources during class initialization, so XtcApplication's context has to
	 * exist before any TimeUtils member is first used.
	 */
	public static final String FORMAT_8 = XtcApplication.getContext().getResources().getString(R.string.year_month_day_formal);
	public static final String FORMAT_11 = "dd";
	public static final String FORMAT_12 = "HH";
	public static final String FORMAT_13 = "mm";
	public static final String FORMAT_14 = "ss";
	public static final String FORMAT_15="yy/MM/dd";
	/**
	 * [根据设计时间获取格式化时间]
	 * @param formatTime
	 * @param designDate
	 * @return
	 */
	public static String formatFromDesignDate(String formatTime, Date designDate) {
		// A formatter is created on every call because SimpleDateFormat instances are not
		// thread-safe, so none is shared between calls.
		SimpleDateFormat formatter = new SimpleDateFormat(formatTime, Locale.getDefault());
		return formatter.format(designDate);
	}

	/**
	 * [根据当前时间获取格式化时间]
	 * 
	 * @param formatTime
	 * @return
	 */
	public static String formatFromCurrentDate(String formatTime) {
		// Uses device time from new Date(), whereas the midnight helpers below take the date from
		// SystemDateUtil.getCurrentDate().
		return formatFromDesignDate(formatTime, new Date());
	}

	/**
	 * [根据设计的时间]
	 * @param formatTime
	 * @param designTimeMillis
	 * @return
	 */
	public static String formatFromDesignTime(String formatTime, long designTimeMillis) {
		return formatFromDesignDate(formatTime, new Date(designTimeMillis));
	}

	/**
	 * [格式化为完整时间]yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String formatAllFromCurrentDate() {
		return formatFromCurrentDate(FORMAT_1);
	}

	/**
	 * [根据时间获取对应的月日]MM-dd
	 * @param currentTimeMillis
	 * @return
	 */
	public static String formatMouthAndDayFromCurrentDate(long currentTimeMillis) {
		return formatFromDesignTime(FORMAT_3, currentTimeMillis);
	}

	/**
	 * [获取现在的年月日]
	 * @return
	 */
	public static int[] getCurrentYearAndMonthAndDay() {
		int[] yearAndMonthAndDay = new int[3];
		Calendar c = Calendar.getInstance();
		Date d = new Date();
		c.clear();
		c.setTime(d);

		int year = c.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added; a March date yields {year, 3, day}.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		yearAndMonthAndDay[0] = year;
		yearAndMonthAndDay[1] = month;
		yearAndMonthAndDay[2] = day;

		return yearAndMonthAndDay;
	}

	/**
	 * [获取今天零点时间]
	 * 
	 * @return
	 */
	public static long getTodayZeroTimeToMillisecond() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(SystemDateUtil.getCurrentDate());
		// Zeroing hour, minute, second and millisecond gives local midnight of the current date in
		// the default zone.
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.MILLISECOND,0);
		calendar.set(Calendar.SECOND,0);
		return calendar.getTime().getTime();
	}

	/**
	 * [获取昨天零点时间]
	 * 
	 * @return
	 */
	public static long getYesterdayZeroTimeToMillisecond() {
		// Yesterday's midnight is taken as exactly 86,400,000 ms before today's.
		return getTodayZeroTimeToMillisecond() - 24 * 3600 * 1000;
	}

	/**
	 * [获取本周一 0 点的时间]
	 *
	 * @return
	 */
	public static long getCurrentWeekMondayZeroTimeToMillosecond() {
		Calendar calendar = Calendar.getInstance();
		// Has to be set before DAY_OF_WEEK is changed; for example, Wednesday the 13th resolves to
		// Monday the 11th at 00:00.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(SystemDateUtil.getCurrentDate());
		// The week is taken to start on Monday whatever the default locale, so Sunday moves back
		// to the Monday before it.
		calendar.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.MILLISECOND,0);
		calendar.set(Calendar.SECOND,0);
		return calendar.getTime().getTime();
	}
	/**
     * [转换为GMT时间]时分秒
     */
    public static String convertToGMTDayAndHourAndMinute(long time){
		// Same 8-hour shift as TimeFormatUtil.format: with the default zone at UTC+8, 3,725,000 ms
		// shows 01:02:05.
		Date gmtTime = new Date(time - 8 * 3600 * 1000);
    	return formatFromDesignDate(FORMAT_4,gmtTime);
    }

    /**
     * [转换为GMT时间] 秒
     */
    public static String convertToGMTMinute(long time){
		Date gmtTime = new Date(time - 8 * 3600 * 1000);
		// Only the seconds field is printed (FORMAT_14), e.g. 3,725,000 ms gives 05.
		return formatFromDesignDate(FORMAT_14,gmtTime);
    }

	/**
	 * [去掉秒，变为时分]
	 */
	public static String convertTimeFormatToHourAndMinute(String time){
		// Unlike TimeAndWeekUtil.convertTime, empty input comes back as it was, so null stays
		// null.
		if (TextUtils.isEmpty(time)) {
			return time;
		} else if (time.length() >= 5){
			return time.substring(0, 5);
		}
		return time;
	}

	/**
	 * [比较时间显示内容]
	 * 
	 * @param timeIn
	 * @param context
	 * @return 刚刚、秒、分钟、小时、天
	 */
	public static String compareTimeToCurrent(long timeIn, Context context) {
		String timeOut = "";
		Date currentDate = SystemDateUtil.getCurrentDate();
		long time = currentDate.getTime();
		long timeDuaration = time - timeIn;

		long second = ((timeDuaration / 1000));
		long minute = ((timeDuaration / 1000) / 60);
		long hour = ((timeDuaration / 1000) / 60) / 60;
		long day = ((timeDuaration / 1000) / 60) / 60 / 24;

		// Uses the same buckets as getFormatTime, except that under a minute the seconds count is
		// shown, e.g. 45 s gives 45 plus the second label; zero or a future time gives just now.
		if (second > 0 && second < 60) {
			timeOut = second
					+ context.getString(R.string.time_utils_compare_second);
			
		} else if (second >= 60) {
			if (minute > 0 && minute < 60) {
				timeOut = minute
						+ context.getString(R.string.time_utils_compare_minute);
				
			} else if (minute >= 60) {
				if (hour > 0 && hour < 24) {
					timeOut = hour
							+ context.getString(R.string.time_utils_compare_hour);
				
				} else if (hour >= 24) {
					timeOut = day
							+ context.getString(R.string.time_utils_compare_day);
				}
			}
		} else {
				timeOut = context.getString(R.string.just);
		}

		return timeOut;
	}
	/**
	 *  将时间转为int类型,默认-1，如 15:10 -> 1510
	 */
	public static int convertTimeToInt(String time){
		int timeInt = -1;
		if (!StringUtils.isEmptyOrNullOrBlank(time)){
			try {
				// Colons are stripped and the rest is parsed, e.g. 15:10 gives 1510, 08:05 gives
				// 805 and 08:05:30 gives 80530; non-numeric text is logged and leaves the -1
				// default.
				timeInt =Integer.parseInt(time.replace(":",""));
			} catch (NumberFormatException e){
				LogUtil.e("time convert:"+e.getMessage());
			}

		}
		return timeInt;
	}
	public static String getDateToDay() {
		// Uses Locale.CHINA instead of the default locale, so the output does not follow the
		// device's locale setting; the date is device time.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(new Date());
	}
}
