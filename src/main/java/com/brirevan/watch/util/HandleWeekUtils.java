/*
 * Encodes a set of weekdays as a seven-bit mask, bit 0 for Monday through bit 6 for Sunday, and
 * converts between that mask, a boolean array and localized day names. The names come from string
 * resources and are loaded into a static array on the first call that needs them, then reused by
 * all later calls. It also tests whether today, taken from SystemDateUtil and read through
 * Calendar, is in a mask, and whether two masks share a day.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.SystemDateUtil;

import android.content.Context;

import com.brirevan.watch.R;

import java.util.Calendar;

/**
 * 解析星期数字类
 * 用七个二进制位表示七天
 */
public class HandleWeekUtils {

    /**
     * Day names indexed by bit position, filled by initArray on first use and never reloaded, so
     * they stay in the language of the context that first filled them.
     */
    private static String[] arrayFruit = null;

    /**
     * 把四组 时、分 数值格式化为 HH:mm 文本
     *
     * @param timeInt 依次为时、分交替的八个数值
     */
    public static String[] timeToText(int[] timeInt) {
        // Needs at least eight values, alternating hour and minute for four times; each is
        // zero-padded to two digits, so a first pair of 8 and 5 gives "08:05".
        String[] text = new String[]{String.format("%02d:%02d", timeInt[0], timeInt[1]), String.format("%02d:%02d", timeInt[2], timeInt[3]),
                String.format("%02d:%02d", timeInt[4], timeInt[5]), String.format("%02d:%02d", timeInt[6], timeInt[7])};
        return text;
    }

    /**
     * 把周目应该所有的double值，转换为7天的boolean
     * <example>
     * <p>
     * boolean[] weekDay = weekToBoolean(week);
     * for (int i = 0; i < 7; i++) {
     * if(weekDay[i]){
     * //选择了此次
     * }
     * }
     * </example>
     */
    public static boolean[] weekToBoolean(int week) {

        boolean[] weeks = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // Bit i maps to index i: week 5 (binary 101) yields true at indexes 0 and 2 only; bits
            // above 6 are ignored.
            int temp = 1 << i;
            weeks[i] = (week & temp) == temp;
        }
        return weeks;
    }

    /**
     * Inverse of weekToBoolean: each true index i adds 2^i, so {true, false, true} gives 5;
     * Math.pow returns a double that the compound assignment casts back to int.
     */
    public static int booleanArrayToWeek(boolean[] booArray) {
        int week = 0;
        for (int i = 0; i < booArray.length; i++) {
            if (booArray[i]) {
                week += Math.pow(2, i);
            }
        }
        return week;
    }

    /**
     * 把double 的星期几转换为文本显示
     *
     * @param week 星期数
     * @return 文本显示
     */
    public static String weekToText(Context context, int week) {

        // Day names are joined in bit order with single spaces; a mask with none of the low seven
        // bits set gives an empty string.
        if (arrayFruit == null) {
            initArray(context);
        }
        int num = 0;// 计数器清零

        StringBuilder builder = new StringBuilder();// 声明一个新的对象
        for (int k = 0; k < 7; k++) {// 循环7次
            int temp = 1 << k;// 左移1位，取得下一位
            if ((week & temp) == temp) {// 将此周期值跟temp进行与操作，判断是否等于temp
                if (num == 0) {// 第一个选中的天前面不加空格
                    builder.append(arrayFruit[k]);
                } else {
                    builder.append(" " + arrayFruit[k]);
                }
                num++;// 计数器
            }
        }
        return builder.toString();
    }

    /**
     * 把星期数转换为显示文本，常见的连续区间使用固定文案
     *
     * @param week 星期数
     * @return 显示文本
     */
    public static String weekToDisplay(Context context, int week) {
        String text;

        // Exact masks with fixed wording are checked first: 127 sets all seven bits, 15 sets bits
        // 0 to 3 and 30 sets bits 1 to 4. Any mask not listed falls through to the same
        // space-joined day names that weekToText builds.
        if (week == 127) {
            text = context.getString(R.string.sg_repeat_every_day);
            return text;
        } else if (week == 15) {
            text = context.getString(R.string.timed_reminder_mon_thu);
            return text;
        } else if (week == 31) {
            text = context.getString(R.string.timed_reminder_new_repeat);
            return text;
        } else if (week == 63) {
            text = context.getString(R.string.timed_reminder_mon_sat);
            return text;
        } else if (week == 30) {
            text = context.getString(R.string.timed_reminder_tue_fri);
            return text;
        } else if (week == 62) {
            text = context.getString(R.string.timed_reminder_tue_sat);
            return text;
        } else if (week == 126) {
            text = context.getString(R.string.timed_reminder_tue_sun);
            return text;
        } else if (week == 60) {
            text = context.getString(R.string.timed_reminder_wed_sat);
            return text;
        } else if (week == 124) {
            text = context.getString(R.string.timed_reminder_wed_sun);
            return text;
        } else if (week == 120) {
            text = context.getString(R.string.timed_reminder_thu_sun);
            return text;
        }

        if (arrayFruit == null) {
            initArray(context);
        }
        int num = 0;// 计数器清零

        StringBuilder builder = new StringBuilder();// 声明一个新的对象
        for (int k = 0; k < 7; k++) {// 循环7次
            int temp = 1 << k;// 左移1位，取得下一位
            if ((week & temp) == temp) {// 将此周期值跟temp进行与操作，判断是否等于temp
                if (num == 0) {// 第一个选中的天前面不加空格
                    builder.append(arrayFruit[k]);
                } else {
                    builder.append(" ").append(arrayFruit[k]);
                }
                num++;// 计数器
            }
        }
        return builder.toString();
    }

    /**
     * 初始化数组
     */
    private static void initArray(Context context) {
        arrayFruit = new String[7];
        arrayFruit[0] = context.getString(R.string.baby_info_school_time_week1);
        arrayFruit[1] = context.getString(R.string.baby_info_school_time_week2);
        arrayFruit[2] = context.getString(R.string.baby_info_school_time_week3);
        arrayFruit[3] = context.getString(R.string.baby_info_school_time_week4);
        arrayFruit[4] = context.getString(R.string.baby_info_school_time_week5);
        arrayFruit[5] = context.getString(R.string.baby_info_school_time_week6);
        arrayFruit[6] = context.getString(R.string.baby_info_school_time_week7);
    }

    /**
     * 获取周一到周日的文本数组对象
     */
    public static String[] getWeekTextArray(Context context) {

        if (arrayFruit == null) {
            initArray(context);
        }

        // Returns the shared cached array itself, so changing its elements changes the names later
        // used by weekToText and weekToDisplay.
        return arrayFruit;
    }

    /**
     * 判断今天是否在传入的星期数中被勾选
     *
     * @param week 星期数，位0为周一，位6为周日
     * @return true为今天被勾选，超出0-128范围返回false
     */
    public static boolean checkToDaySwitch(int week) {
        boolean dayF = false;
        // Only masks from 0 to 128 are examined; any other value returns false without reading the
        // date.
        if (week < 0 || week > 128 ) {
            return false;
        }
        boolean[] bw = weekToBoolean(week);

        //Calendar 的星期值：1为周日，2为周一……7为周六
        int toDay = getTodayWeek();

        if (toDay == 1) {  //若是周日
            dayF = bw[6];
        } else {  //例如：周一
            // Subtracting 2 turns Monday's 2 into index 0 up to Saturday's 7 into index 5; for
            // example Wednesday, 4, reads bw[2].
            dayF = bw[toDay - 2];
        }
        return dayF;
    }

    // 获取今天的 Calendar.DAY_OF_WEEK 值
    private static int getTodayWeek() {
        // The current time comes from SystemDateUtil.getCurrentDate() and replaces the Calendar's
        // own current time before the day is read.
        Calendar todaycalendar = Calendar.getInstance();
        // 设置当前日期
        todaycalendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());

        // calendar.DAY_OF_WEEK返回的是西方星期时间，即1-7:周日-周六
        return todaycalendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 判断两组星期几中是否有交集
     *
     * @param week1 星期1
     * @param week2 星期2
     * @return 是否有交集
     */
    public static boolean hasIntersectionWeek(int week1,int week2){
        // True when any day is in both masks, the same as (week1 & week2 & 127) != 0; for example
        // 3 and 6 share bit 1 and give true, while 3 and 4 give false.
        boolean[] wBoolean1 = weekToBoolean(week1);
        boolean[] wBoolean2 = weekToBoolean(week2);
        boolean hasIntersection =
                (wBoolean1[0] && wBoolean2[0])
                        ||(wBoolean1[1] && wBoolean2[1])
                        ||(wBoolean1[2] && wBoolean2[2])
                        ||(wBoolean1[3] && wBoolean2[3])
                        ||(wBoolean1[4] && wBoolean2[4])
                        ||(wBoolean1[5] && wBoolean2[5])
                        ||(wBoolean1[6] && wBoolean2[6]);
        return hasIntersection;
    }
}
