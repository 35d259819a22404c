/*
 * Turns locate timestamps into relative "time ago" text and offers small time checks for location
 * data. The outdoor and indoor formatters both measure the gap from System.currentTimeMillis and
 * pick the largest whole unit (seconds, minutes, hours or days) with its resource text; they
 * differ in thresholds and null handling. The other helpers read the current time from
 * SystemDateUtil, compare two timestamps against fixed windows, or test whether a cancel time
 * falls on today's calendar date.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.content.res.Resources;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.TimeFormatUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间比较
 */
public class LocationTimeController {

    private static final String TAG = "LocationTimeController";

    /**
     * 根据定位时间和当前时间的间隔，显示户外更新时间信息
     */
    public static String getOutDoorLocateTime(Context context, Long locateTime) {
        String outTimeText;
        Resources resources = context.getResources();

        // A null time gives the unknown-time text here, whereas getInDoorLocateTime returns null.
        if (locateTime == null) {
            outTimeText = resources.getString(R.string.unknown_time);
            return outTimeText;
        }

        LogUtil.i(TAG, "定位数据中的时间 -->> " + locateTime);
        outTimeText = resources.getString(R.string.location_just);
        String secondsString = resources.getString(R.string.location_front_second);
        String minuteString = resources.getString(R.string.location_front_minute);
        String hourString = resources.getString(R.string.location_front_hour);
        String dayString = resources.getString(R.string.location_front_day);


        long currentTime = System.currentTimeMillis();
        LogUtil.i(TAG, "当前时间 -->> " + currentTime);

        // All four units are truncated integer divisions of the same millisecond gap. For example,
        // 7,500,000 ms gives 7500 s, 125 min, 2 h and 0 days, which selects "2" plus the hour
        // text.
        long seconds = (currentTime - locateTime) / 1000;
        long minutes = (currentTime - locateTime) / 1000 / 60;
        long hours = (currentTime - locateTime) / 1000 / 60 / 60;
        long days = (currentTime - locateTime) / 1000 / 60 / 60 / 24;

        // 不足一分钟（或时间为负）时显示"刚刚"
        if (seconds >= 60) {
            // Gaps under 60 s, including negative gaps from a locate time in the future, never get
            // here and keep the "just" text, so seconds are never shown outdoors.
            if (minutes > 0 && minutes < 60) {//更新时间：X分钟前
                outTimeText = minutes + minuteString;
            } else if (minutes >= 60) {
                if (hours > 0 && hours < 24) {//更新时间：X小时前
                    outTimeText = hours + hourString;
                } else if (hours >= 24) {//更新时间：X天前
                    outTimeText = days + dayString;
                }
            }
        }
        LogUtil.i(TAG, "时间计算结果 -->> " + outTimeText);

        return outTimeText;
    }

    /**
     * 根据定位时间和当前时间的间隔，显示室内更新时间信息
     */
    public static String getInDoorLocateTime(Context context, Long locateTime) {
        // Returns null rather than text when there is no time, so callers must handle null.
        String outTimeText = null;
        if (locateTime == null) {
            return outTimeText;
        }

        LogUtil.i(TAG, "定位数据中的时间 -->> " + locateTime);
        Resources resources = context.getResources();
        outTimeText = resources.getString(R.string.location_just);
        String secondsString = resources.getString(R.string.location_front_second);
        String minuteString = resources.getString(R.string.location_front_minute);
        String hourString = resources.getString(R.string.location_front_hour);
        String dayString = resources.getString(R.string.location_front_day);


        long currentTime = System.currentTimeMillis();
        LogUtil.i(TAG, "当前时间 -->> " + currentTime);

        long seconds = (currentTime - locateTime) / 1000;
        long minutes = (currentTime - locateTime) / 1000 / 60;
        long hours = (currentTime - locateTime) / 1000 / 60 / 60;
        long days = (currentTime - locateTime) / 1000 / 60 / 60 / 24;

        // 不足10秒时显示"刚刚"
        if (seconds < 0 || seconds >= 10) {
            // A negative gap passes the outer check but matches none of these branches, so it
            // still shows the "just" text. A 45,000 ms gap gives "45" plus the seconds text.
            if (seconds >= 10 && seconds < 60) {//更新时间：X秒前
                outTimeText = seconds + secondsString;
            } else if (seconds >= 60) {
                if (minutes > 0 && minutes < 60) {//更新时间：X分钟前
                    outTimeText = minutes + minuteString;
                } else if (minutes >= 60) {
                    if (hours > 0 && hours < 24) {//更新时间：X小时前
                        outTimeText = hours + hourString;
                    } else if (hours >= 24) {//更新时间：X天前
                        outTimeText = days + dayString;
                    }
                }
            }
        }
        LogUtil.i(TAG, "时间计算结果 -->> " + outTimeText);

        return outTimeText;
    }

    /**
     * 时间差在 -60s 到 +20s 的范围之内，就认为数据有效
     */
    public static boolean isEffectiveState(long newLocateStateTime, long oldLocateStateTime) {
        // Positive gaps up to 20,000 ms and negative gaps up to 60,000 ms, both inclusive, count
        // as valid. For example, new 100,000 and old 75,000 give 25,000, which is over 20 s and so
        // invalid.
        long time = newLocateStateTime - oldLocateStateTime;
        LogUtil.w("======>>>time = " + time + " ,positionTime = " + newLocateStateTime + " ," + "stateTime = " + oldLocateStateTime);
        if (time == 0) {//时间误差为0ms，数据认为有效
            return true;
        } else if (time > 0) {
            if (time > (1000 * 20))//(超过20s,就认为无效)
            {
                return false;
            } else {
                return true;
            }
        } else {
            long minutes = Math.abs(time);//计算时间误差的绝对值，单位ms
            if (minutes > (1000 * 60 * 1)) {//（超过1分钟就认为无效）
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentStringTime() {
        // Formats the SystemDateUtil time as a 24-hour HH:mm:ss string.
        Date currentDate = SystemDateUtil.getCurrentDate();
        String stringTime = DateFormatUtil.format("HH:mm:ss", currentDate.getTime());
        return stringTime;
    }

    /**
     * 获取定位时间的格式化字符串
     */
    public static String getLocationTime(Long locateTime) {
        // Both null and 0 count as no time and give an empty string rather than a formatted value.
        if (locateTime == null) {
            return "";
        } else if (locateTime == 0) {
            return "";
        } else {
            return TimeFormatUtil.getFormatTime(locateTime);
        }
    }

    /**
     * 获取当前时间long类型值
     */
    public static long getCurrentLongTime() {
        // Reads SystemDateUtil, not System.currentTimeMillis, which the locate-time formatters
        // use.
        return SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * 判断用户取消tip的时间是否就在今天
     *
     * @param cancelTipTime 用户最后一次取消tip的时间
     */
    public static boolean isTipCloseToday(long cancelTipTime) {
        // 0 means never cancelled and returns false without reading the clock.
        if (cancelTipTime == 0) {
            return false;
        }
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        // One Calendar is reused for both instants, so both dates are read in the same default
        // time zone. Only year, month and day of month are compared, so the time of day does not
        // matter.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cancelTipTime);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DATE);

        calendar.setTimeInMillis(currentTime);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DATE);
        if (year1 == year2 && month1 == month2 && day1 == day2) {//在同一天

            return true;
        }
        return false;
    }
    public static boolean isAToBOverOneMinute(long timeA, long timeB){
        // The absolute gap is divided by 60,000 in integer arithmetic, so argument order does not
        // matter and the result turns true at exactly 60,000 ms; 59,999 gives 0 and false.
        if(Math.abs(timeA-timeB)/60000>=1) {
            return true;
        } else {
            return false;
        }
    }
}
