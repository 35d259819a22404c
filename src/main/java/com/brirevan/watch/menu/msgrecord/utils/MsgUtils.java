/*
 * Stateless helpers for the message-record screens: splitting address text, turning
 * "year年month月day日 HH:mm" stamps into relative labels and comparing them, counting elapsed days,
 * sorting message lists by createTime, checking whether MessageRecordActivity is on top, and
 * showing toasts. The methods are independent except isMsgActivity, which calls
 * getRunningActivityName. Both sorts reorder the given list in place and return that same list.
 */
package com.brirevan.watch.menu.msgrecord.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.brirevan.watch.menu.msgrecord.MessageRecordActivity;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 短信工具类
 */
public class MsgUtils {
	/**
	 * 地址转换工具
	 * 
	 * @param dataAddress
	 * @return
	 */
	public static Map<String, String> getAddress(String dataAddress) {
		Map<String, String> map = new HashMap<String, String>();
		// dataAddress must be non-null. String.split drops a trailing empty piece, so text ending
		// in 省 yields one piece and goes to the city-only branch. Example: A省B市C区 gives province
		// A, city B and address C区.
		String[] tempprovince = dataAddress.split("省");
		Log.d("地址转换", "" + tempprovince.length);
		if (tempprovince.length > 1) {
			map.put("province", tempprovince[0]);
			// Only the piece right after the first 省 is used; text after a second 省 is dropped.
			String[] tempcity = tempprovince[1].split("市");
			if (tempcity.length > 1) {
				map.put("city", tempcity[0]);
				map.put("address", tempcity[1]);
			} else {
				map.put("address", tempprovince[1]);
			}

		} else {
			String[] tempcity = dataAddress.split("市");
			if (tempcity.length > 1) {
				map.put("city", tempcity[0]);
				map.put("address", tempcity[1]);
			} else {
				map.put("address", dataAddress);
			}
		}
		return map;
	}

	/**
	 * 日期转换
	 * 
	 * @param str
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
    public static String fetchDate2(String str) {

		/**
		 * 1、首先判断是不是当天的 2、然后判断是不是昨天的 3、或者前天的 4、日期(今年的省略年份)
		 */
		String listTime = "";
		// 按空格拆分日期与时间
		String[] newtime = str.split(" ");
		/**
		 * newtime[0]:listTime日期部分 newtime[1]:24小时制时间部分
		 */
		// 初始化date类,取今天的日期和时间
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 中国时区，东八区，比格林威治早8个小时
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH) + 1;// 月从0开始，需要加加
		int currentDay = c.get(Calendar.DATE);
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		try {

			// 截取listTime日期部分

			int year = Integer.parseInt((newtime[0].split("年"))[0]);
			int month = Integer.parseInt((newtime[0].split("年"))[1]
					.split("月")[0]);
			int day = Integer.parseInt((newtime[0].split("年"))[1]
					.split("月")[1].split("日")[0]);

			int hour = Integer.parseInt(newtime[1].split(":")[0]);
			int minute = Integer.parseInt(newtime[1].split(":")[1]);

			long timeStart = 0;// 开始时间对象:listTime
			long timeEnd = 0;// 现在时间对象

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 当前时间
			String endTime = currentYear + "-" + currentMonth + "-"
					+ currentDay + " " + currentHour + ":"
					+ currentMinute;

			// listTime时间
			String startTime = year + "-" + month + "-" + day
					+ " " + hour + ":" + minute;
			// If parsing fails here, both stamps stay 0 or only timeStart is set, so dayCount ends
			// at zero or below and the today branch is taken.
			try {
				timeStart = sdf.parse(startTime).getTime();// 开始时间对象:listTime
				timeEnd = (sdf.parse(endTime)).getTime();// 现在时间对象
			} catch (ParseException e) {
				e.printStackTrace();
			}

			long dayCount = (timeEnd - timeStart) / 60000; // 从listTime到现在经过的分钟数

			/**
			 * 判断当天0位置的时间戳;
			 */
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);

			// x counts whole minutes since today's midnight; each label band below is one
			// 1440-minute day wider than the last.
			long morning = cal.getTimeInMillis() / 1000;
			// 今天0点到现在经过的分钟数
			long x = ((System.currentTimeMillis() / 1000 - morning) / 60);
			long day1440min = 60 * 24;
			// 判断时间解析为今天
			if (dayCount <= x) {
				listTime = newtime[1];
			}
			// 判读是不是昨天的数字
			else if (x < dayCount && dayCount <= ((day1440min + x))) {
				listTime = "昨天" + " " + newtime[1];
				// 判读是不是前天的数字
			} else if ((day1440min + x) < dayCount
					&& dayCount <= (day1440min * 2 + x)) {
				listTime = "前天" + " " + newtime[1];
			} else {
				listTime = (newtime[0].split("年"))[1];
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listTime;

	}

	/**
	 * 判断几天之前
	 */
	public static boolean isOver30Day(long lastGetNetTime, int day) {
		// Integer division counts whole days, so the result is true only after more than day full
		// days; with day 30, 30.9 days gives false and 31 gives true.
		long nowTime = System.currentTimeMillis();
		long x = (nowTime - lastGetNetTime) / (1000 * 3600 * 24);
		return (x > day);
	}
	
	/**
	 * 信息记录降序排列
	 * @param list
	 * @return
	 */
	public static ArrayList<MessageEntity> descSort(ArrayList<MessageEntity> list) {
        int out, in;
 
        // Descending bubble sort: each pass carries the newest entry toward index out. A positive
        // createTime also moves ahead of a neighbour at 0 or less, so those entries end up last;
        // 0, 3, 7 becomes 7, 3, 0.
        for (out = 0; out < list.size(); out++) {
            for (in = list.size() - 1; in > out; in--) {
				if(list.get(in).getCreateTime()>0 && list.get(in-1).getCreateTime()>0){
					if(list.get(in).getCreateTime() > list.get(in-1).getCreateTime()) {
						MessageEntity temp = list.get(in);  //交换两数位置
	                    list.set(in, list.get(in-1));
	                    list.set(in-1, temp);
					}
				}else if(list.get(in).getCreateTime()>0){
					MessageEntity temp = list.get(in);  //交换两数位置
                    list.set(in, list.get(in-1));
                    list.set(in-1, temp);
				}
            }
        }
        return list;
    }
	
	/**
	 * 信息记录升序排列
	 * @param list
	 * @return
	 */
	public static ArrayList<MessageEntity> ascSort(ArrayList<MessageEntity> list) {
		// Ascending bubble sort: each pass carries the largest positive createTime toward index
		// out-1. A right neighbour with createTime exactly 0 is swapped left, so zero entries end
		// up first; 7, 0, 3 becomes 0, 3, 7.
		for (int out = list.size(); out > 0; out--) {
            for (int in = 0; in < out-1; in++) {
            	if(list.get(in).getCreateTime()>0 && list.get(in+1).getCreateTime()>0){
					if(list.get(in).getCreateTime() > list.get(in+1).getCreateTime()) {
						MessageEntity temp = list.get(in);  //交换两数位置
	                    list.set(in, list.get(in+1));
	                    list.set(in+1, temp);
					}
				}else if(list.get(in+1).getCreateTime()==0){
					MessageEntity temp = list.get(in);  //交换两数位置
                    list.set(in, list.get(in+1));
                    list.set(in+1, temp);
				}
            }
        }
        return list;
    }
	
	/**
	 * True only when str1 is strictly later than str2, comparing year, month, day, hour and minute
	 * in turn; equal stamps give false. The text after 日 is split on a space and its second piece
	 * read as the time, so malformed input throws rather than returning false.
	 */
	public static Boolean compareDate(String str1, String str2) {
		Boolean falg = false;
		// 按年、月、日、时、分依次比较
		String[] year1 = str1.split("年");
		String[] year2 = str2.split("年");
		if (Integer.parseInt(year1[0]) > Integer.parseInt(year2[0])) {
			falg = true;
		} else if (Integer.parseInt(year1[0]) == Integer.parseInt(year2[0])) {
			String[] month1 = year1[1].split("月");
			String[] month2 = year2[1].split("月");
			if (Integer.parseInt(month1[0]) > Integer.parseInt(month2[0])) {
				falg = true;
			} else if (Integer.parseInt(month1[0]) == Integer
					.parseInt(month2[0])) {
				String[] day1 = month1[1].split("日");
				String[] day2 = month2[1].split("日");
				if (Integer.parseInt(day1[0]) > Integer.parseInt(day2[0])) {
					falg = true;
				} else if (Integer.parseInt(day1[0]) == Integer
						.parseInt(day2[0])) {
					String[] hour1 = day1[1].split(" ")[1].split(":");
					String[] hour2 = day2[1].split(" ")[1].split(":");
					if (Integer.parseInt(hour1[0]) > Integer
							.parseInt(hour2[0])) {
						falg = true;
					} else if (Integer.parseInt(hour1[0]) == Integer
							.parseInt(hour2[0])) {
						if (Integer.parseInt(hour1[1]) > Integer
								.parseInt(hour2[1])) {
							falg = true;
						} else {
							return falg;
						}
					} else {
						return falg;
					}
				} else {
					return falg;
				}
			} else {
				return falg;
			}
		} else {
			return falg;
		}
		return falg;
	}

    /**
     * 获得顶部Activity的类名
     * @param context
     * @return String getClassName
     */
    public static String getRunningActivityName(Context context){
        ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the first task returned; an empty task list makes get(0)
        // throw.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        }

    /**
     * 判断顶部Activity是否是MessageRecordActivity
     * @param context
     * @return boolean
     */
    public static boolean isMsgActivity(Context context){
        String runningActivity=getRunningActivityName(context);
        String chatActivity=MessageRecordActivity.class.getName();
        if(runningActivity.equals(chatActivity)){
            return true;
        }else{
            return false;
        }
    }
    

    public static void showShort(Context mContext,String info){
		Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();;
	}
	
	public static void showLong(Context mContext,String info){
		Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();;
	}
}
