/*
 * Turns message timestamps into short Chinese labels relative to the current date from
 * SystemDateUtil. getShowTime puts each timestamp in one band: today, yesterday, earlier this
 * week, or an older "MM月dd日 HH:mm" date. For the first three bands it calls getformatTime, which
 * moves the timestamp forward by whole days into today and adds a period-of-day prefix. The
 * boundary helpers build Calendar instances in the default time zone and clear the fields below
 * the level they set.
 */
package com.brirevan.watch.weichat.util;

import android.annotation.SuppressLint;

import com.brirevan.common.util.SystemDateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：时间格式的转换类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	private static final String NOON = "上午";
	private static final String AFTERNOON = "下午 ";
	private static final String NIGHT = "晚上 ";
	private static final String WEEHOURS = "凌晨 ";
	private static final String MORNING = "早上 ";
	
	public static String getShowTime(long timeStamp){
		String result = "";
		// A zero timestamp yields an empty label.
		if(timeStamp != 0){
			
			long todayZeroTime = DateUtil.getTodayZeroTime();
			long yesterdayZeroTime = DateUtil.getYesterdayZeroTime();
			long mondayZeroTime = DateUtil.getThisWeekMondayZeroTime();
			
			// The comparisons are strict, so a message at exactly midnight falls into the next
			// older band.
			if(timeStamp > todayZeroTime){
				result += getformatTime(timeStamp, 0);
			}else if(timeStamp > yesterdayZeroTime){
				result += "昨天 " + getformatTime(timeStamp, 1);
			}else if(timeStamp > mondayZeroTime){
				// Counts days back to today, rounding up. A timestamp 30 hours before today's
				// midnight gives (30h + 24h − 1ms) / 24h = 2, and moving it forward 2 days lands
				// it at 18:00 today, inside the range getformatTime accepts.
				int days = (int) ((todayZeroTime - timeStamp + 24 * 3600 * 1000L - 1) / (24 * 3600 * 1000L));
				result += DateUtil.getWeekName(new Date(timeStamp))+ " " + getformatTime(timeStamp, days);
			}else{
				// Anything at or before this week's Monday gets a month-day date with 24-hour time
				// and no weekday or period label.
				result = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timeStamp));
			}
		}
		return result;
	}
	
	public static String getWeekName(Date date) { 
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(date);
		String result = "";
		// Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7.
		switch(calendar.get(Calendar.DAY_OF_WEEK)){
		case 2:
			result="周一 ";
			break;
		case 3:
			result="周二";
			break;
		case 4:
			result="周三";
			break;
		case 5:
			result="周四";
			break;
		case 6:
			result="周五";
			break;
		case 7:
			result="周六";
			break;
		case 1:
			result="周日";
			break;
		}
		return result;
	}
	
	/**
	 * 功能描述：将时间戳转换为带时间段的显示
	 * 参数以及返回值说明：标签flag为0表示是今天，1表示是昨天，2表示为本星期
	 * 返回的结果作为当前时间戳的显示，为一个时间段的表示法，比如为："凌晨  04:00"
	 */
	@SuppressWarnings("deprecation")
	public static String getformatTime(long time, int flag){
		String showTime = "";
		if(time == 0){
			return showTime;
		}

		long startTime = getTodayZeroTime();
		
		long zoreHour  = getTodayHourTime(5, 0, 0);
		long eightHour = getTodayHourTime(8, 0, 0);
		long noonHour  = getTodayHourTime(12, 0, 0);
		long dayHour   = getTodayHourTime(18, 0, 0);
		long endTime   = getTodayHourTime(23, 59, 59);
		
		// Moves the time forward by flag days so it can be compared with today's period
		// boundaries; yesterday 07:00 with flag 1 becomes today 07:00.
		long backwardWantedTime = time+flag*24*3600*1000;
		
		// Returns an empty label if the moved time is not within today, for example when flag does
		// not match the day the timestamp falls on.
		if(backwardWantedTime < startTime || backwardWantedTime>endTime){
			return showTime;
		}
		 
		String format = "HH:mm";
		
		showTime = new SimpleDateFormat(format).format(new Date(backwardWantedTime));
		
		// Each upper bound is inclusive: up to 05:00 gets WEEHOURS, up to 08:00 MORNING, up to
		// 12:00 NOON, up to 18:00 AFTERNOON, and later NIGHT. So exactly 12:00 gets NOON.
		if(backwardWantedTime <= zoreHour){
			showTime = WEEHOURS+" " + showTime;
		} 
		else if(backwardWantedTime <= eightHour){
			showTime = MORNING+" " + showTime;
		}
		else if(backwardWantedTime <= noonHour){
			showTime = NOON + " " + showTime;
		}
		else if(backwardWantedTime <= dayHour){
			showTime = AFTERNOON + " " + showTime;
		}
		else{
			showTime = NIGHT + " " + showTime;
		}
		
		
		return showTime;
	}
	

	/**
	 * 功能描述：获取当天的某一段时间的时间戳
	 * 参数以及返回值说明：
	 */
	public static long getTodayHourTime(int hour,int min,int sec){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(SystemDateUtil.getCurrentDate());
	    calendar.set(Calendar.HOUR_OF_DAY, hour);  
	    calendar.set(Calendar.MINUTE, min); 
	    calendar.set(Calendar.MILLISECOND, 0);
	    // Seconds and milliseconds are set so the result is exact to the second; (23, 59, 59)
	    // marks the last whole second of today.
	    calendar.set(Calendar.SECOND, sec); 
	    
	    return calendar.getTime().getTime();
	}
	
	/**
	 * 功能描述：获取当天零点时间戳
	 * 参数以及返回值说明：
	 */
	public static long getTodayZeroTime(){
		Calendar zeroCalendar = Calendar.getInstance();
		zeroCalendar.setTime(SystemDateUtil.getCurrentDate());
		zeroCalendar.set(Calendar.HOUR_OF_DAY, 0);  
		zeroCalendar.set(Calendar.MINUTE, 0); 
		zeroCalendar.set(Calendar.MILLISECOND, 0);
		zeroCalendar.set(Calendar.SECOND, 0);
		return zeroCalendar.getTime().getTime();
	}
	
	/**
	 * 功能描述：获取昨天零点的时间戳
	 * 参数以及返回值说明：
	 */
	public static long getYesterdayZeroTime(){
		// Steps a fixed 86,400,000 ms back from today's midnight.
		return getTodayZeroTime()-24*60*60*1000;
	}
	
	/**
	 * 功能描述：获取本星期一零点的时间戳
	 * 参数以及返回值说明：
	 */
	public static long getThisWeekMondayZeroTime(){
		Calendar calendar = Calendar.getInstance();
		// Monday is set as the first day before DAY_OF_WEEK is changed, so on a Sunday the result
		// is the Monday six days earlier.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(SystemDateUtil.getCurrentDate());
	    // Moves to Monday of the current week, taken to start on Monday.
	    calendar.set(Calendar.DAY_OF_WEEK, 2); 
	    calendar.set(Calendar.HOUR_OF_DAY, 0); 
	    calendar.set(Calendar.MINUTE, 0); 
	    calendar.set(Calendar.MILLISECOND, 0);
	    calendar.set(Calendar.SECOND, 0); 
	    
	    return calendar.getTime().getTime();
	}

}
