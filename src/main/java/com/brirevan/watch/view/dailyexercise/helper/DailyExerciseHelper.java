/*
 * Computes the data behind the daily-exercise bar charts: labels for the last seven days, per-day
 * and per-hour step bars, axis tops rounded up and split into quarters, and relative time text,
 * all measured against SystemDateUtil.getCurrentDate. The label list and the seven-day and hourly
 * arrays are fields that each call refills and returns by reference, so a later call changes data
 * an earlier caller still holds. Hourly slots keep old values until they are overwritten. The two
 * maximum helpers return an int of the kind getHoursRange and getWeeksRangeMaxStep take, and those
 * round it up for the chart axis.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.content.Context;
import android.text.format.DateUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.TimeUtils;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.PerHourSportDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * des:辅助DailyExercise和WeeksPed实现逻辑处理，方法的处理结果
 */

public class DailyExerciseHelper {

    /** 默认的每日运动步数目标值*/
    public static final int DAILY_EXERCISE_DEFAULT_TARGET = 8000;
    /** 最低步数*/
    public static final int DAILY_EXERCISE_MIN_NUMBER = 1000;
    /**柱状图标签名称（前六天的日期,今天）**/
    private List<String> sevenDays = new ArrayList<>();
    /**柱状图强度（最近七天的步数）**/
    private float[] mValues = new float[]{0, 0, 0, 0, 0, 0, 0};
    /**柱状图强度（一天的走路强度值，0-24h）**/
    private float[] mHoursValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    /**满目标值柱状图强度**/
    private float[] mFullBarValues = new float[]{8000f, 8000f, 8000f, 8000f, 8000f, 8000f, 8000f,
            8000f, 8000f, 8000f, 8000f, 8000f, 8000f, 8000f, 8000f, 8000f
            , 8000f, 8000f, 8000f, 8000f, 8000f, 8000f, 8000f, 8000f};

    private Context context;

    /**
     * Keeps only the application context, so the helper never holds on to the caller's Activity;
     * it is used only to read string resources.
     */
    public DailyExerciseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取当天之前6天的日期+今天
     *
     * @return
     */
    public List<String> getSevenDays() {
        // The same list field is cleared and refilled, so a list returned by an earlier call
        // changes as well.
        sevenDays.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        // The first pass steps back six days and each later pass steps forward one, giving the
        // dates from six days ago through yesterday in order; today is then appended as a
        // localized word instead of a date.
        for (int i = 0; i < 6; ++i) {
            if (i == 0) {
                calendar.add(Calendar.DATE, -6);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            sevenDays.add(getTargetDay(calendar));
        }
        String day=context.getString(R.string.daily_exercise_today);
        sevenDays.add(day);
        return sevenDays;
    }

    /**
     * 获取日期，格式为：月.日，如 9.09
     *
     * @param calendar
     * @return
     */
    private String getTargetDay(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1. Only the day is padded to two digits, so
        // September 9 gives "9.09" and December 25 gives "12.25".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day < 10 ? month + ".0" + day : month + "." + day;
    }

    /**
     * 格式化记录时间
     * 当天之内：n秒前、n分钟前、3小时以内显示n小时前，否则显示HH:mm；
     * 当天之前：48小时内显示“昨天”，7天内显示n天前，28天内显示n周前，否则显示1个月前
     *
     * @param recordTime(millisecond)
     * @return
     */
    public String getFormatTime(long recordTime) {
        String time;
        // Elapsed milliseconds since the record; a record at or after the current time gives the
        // "just" text.
        long def = SystemDateUtil.getCurrentDate().getTime() - recordTime;
        if (def <= 0) {
            time = context.getString(R.string.just);
        } else {
            // Each unit is the whole elapsed time truncated, not a remainder, so 90 minutes gives
            // min 90 and hor 1.
            long sec = def / 1000;
            long min = def / 1000 / 60;
            long hor = def / 1000 / 60 / 60;
            long day = def / 24 / 1000 / 60 / 60;
            long week = def / 7 / 24 / 1000 / 60 / 60;
            if (DateUtils.isToday(recordTime)) {
                // This branch is reachable because a gap under one second passes def > 0 but
                // truncates sec to 0.
                if (sec <= 0) {
                    time = context.getString(R.string.daily_exercise_now_ago);
                } else if (sec > 0 && sec < 60) {
                    time = sec + context.getString(R.string.daily_exercise_second_ago);
                } else if (min > 0 && min < 60) {
                    time = min + context.getString(R.string.daily_exercise_minutes_ago);
                } else if (hor < 3) {
                    time = hor + context.getString(R.string.daily_exercise_hour_ago);
                } else {
                    time = TimeUtils.formatFromDesignTime(
                            "HH:mm",
                            recordTime);
                }
            } else {
                // Any earlier day less than 48 hours back counts as yesterday, even when it is two
                // calendar days ago, for example 47 hours back across two midnights.
                if (hor < 48) {
                    time = context.getString(R.string.yesterday);
                } else if (day < 7) {
                    time = day + context.getString(R.string.time_utils_compare_day);
                } else if (day <= 28) {
                    time = week + context.getString(R.string.time_utils_compare_week);
                } else {
                    time = "1" + context.getString(R.string.time_utils_compare_month);
                }
            }
        }
        return time;
    }

    /**
     * 获取柱状图步数
     *
     * @param datas
     * @return
     */
    public float[] getSevenValues(List<LastWeekData> datas) {
        // Needs at least seven entries. With fewer entries or null, the array is returned with its
        // previous contents, which are zeros on first use.
        if (datas != null && datas.size() > 6) {
            int stepDay1 = datas.get(0).getCurStep();
            int stepDay2 = datas.get(1).getCurStep();
            int stepDay3 = datas.get(2).getCurStep();
            int stepDay4 = datas.get(3).getCurStep();
            int stepDay5 = datas.get(4).getCurStep();
            int stepDay6 = datas.get(5).getCurStep();
            int stepDay7 = datas.get(6).getCurStep();

            LogUtil.d("stepDay1" + stepDay1);
            LogUtil.d("stepDay2" + stepDay2);
            LogUtil.d("stepDay3" + stepDay3);
            LogUtil.d("stepDay4" + stepDay4);
            LogUtil.d("stepDay5" + stepDay5);
            LogUtil.d("stepDay6" + stepDay6);
            LogUtil.d("stepDay7" + stepDay7);

            // Steps are scaled down by 10 for the bars, so 8000 steps becomes 800f.
            mValues[0] = stepDay1 / 10f;
            mValues[1] = stepDay2 / 10f;
            mValues[2] = stepDay3 / 10f;
            mValues[3] = stepDay4 / 10f;
            mValues[4] = stepDay5 / 10f;
            mValues[5] = stepDay6 / 10f;
            mValues[6] = stepDay7 / 10f;
        }
        return mValues;
    }

    /**
     * 获取最大步数值（未处理4等份）
     *
     * @param datas
     * @return
     */
    public int maxStepValue(List<LastWeekData> datas) {
        // 100 is the fallback when fewer than seven days are given; otherwise the raw, unscaled
        // maximum of the first seven days is returned, unlike the divided-by-10 values of
        // getSevenValues.
        int max = 100;
        if (datas != null && datas.size() >= 7) {
            LinkedList<Integer> list = new LinkedList<>();
            list.add(datas.get(0).getCurStep());
            list.add(datas.get(1).getCurStep());
            list.add(datas.get(2).getCurStep());
            list.add(datas.get(3).getCurStep());
            list.add(datas.get(4).getCurStep());
            list.add(datas.get(5).getCurStep());
            list.add(datas.get(6).getCurStep());
            Integer MAX = Collections.max(list);
            String maxStrings = String.valueOf(MAX);
            max = Integer.parseInt(maxStrings);
        }
        return max;
    }

    /**
     * Builds today's date as year-month-day without zero padding, so the ninth of September gives
     * month and day parts "9-9".
     */
    public String getCurTimeShare() {
        Calendar c = Calendar.getInstance();
        Date curDate = new Date();
        curDate.setTime(SystemDateUtil.getCurrentDate().getTime());
        c.clear();
        c.setTime(curDate);
        String share = c.get(Calendar.YEAR) + "-"
                + (c.get(Calendar.MONTH) + 1) + "-"
                + c.get(Calendar.DAY_OF_MONTH);
        return share;
    }

    /**
     * Each parsed entry writes its step count into the slot named by its hour string. A
     * non-numeric hour or an hour outside 0 to 23 throws, duplicate hours keep the last entry, and
     * negative counts become 0. Hours absent from the JSON keep whatever an earlier call stored.
     */
    public float[] getHoursValues(String hourlyJSON) {
        List<PerHourSportDetails> details = (List<PerHourSportDetails>) JSONUtil.toCollection(hourlyJSON,
                List.class, PerHourSportDetails.class);
        if (details != null && details.size() != 0) {
            for (int i = 0; i < details.size(); i++) {
                int step = details.get(i).getAddSteps();
                if (step < 0) {
                    step = 0;
                }
                int hour = Integer.parseInt(details.get(i).getHour());
                mHoursValues[hour] = step;
            }
            return mHoursValues;
        }
        return mHoursValues;
    }

    /**
     * Holds a fixed 8000 for each of the 24 hours, the same value as
     * DAILY_EXERCISE_DEFAULT_TARGET. The array is shared, so changes a caller makes to it persist.
     */
    public float[] getFullBarValues() {
        return mFullBarValues;
    }

    /**
     * 获取一天中最大步数
     *
     * @param hoursValues
     * @return
     */
    public int getMaxHoursStepValue(float[] hoursValues) {
        // Returns 100 only for null or empty input; an all-zero day returns 0, and fractional
        // values are truncated.
        int max = 100;
        if (hoursValues != null && hoursValues.length >= 1) {
            max = (int) hoursValues[0];
            for (int i = 1; i < hoursValues.length; i++) {
                if (hoursValues[i] > max) {
                    max = (int) hoursValues[i];
                }
            }
        }
        return max;
    }

    /**
     * 按4等份：25% 50% 75%处理
     *
     * @param max
     * @return
     */
    public List<String> getHoursRange(int max) {
        List<String> maxSteps = new ArrayList<String>();
        int percent = 4;
        int factor = 1;

        // Small maxima get fixed labels; larger ones pick a rounding unit from their order of
        // magnitude.
        if (max <= 100) { //按4等份 100 75 50 25%
            maxSteps.add("100");
            maxSteps.add("75");
            maxSteps.add("50");
            maxSteps.add("25");
            return maxSteps;

        } else if (max > 100 && max <= 1000) {
            factor = 10;

        } else if (max > 1000 && max <= 10000) {
            factor = 100;

        } else if (max > 10000 && max <= 100000) {
            factor = 1000;

        } else {
            // Above 100000 the unit comes from changeDivisor, so 250000 gets unit 10000, a step of
            // 40000 and a top of 280000.
            factor = changeDivisor(max);
        }

        // The top is rounded up to the next multiple of four units and always ends strictly above
        // max. For 2350, unit 100 gives step 400 and 2350 % 400 = 350, so the top is 2400 and the
        // labels are 2400, 1800, 1200 and 600. An exact 2400 becomes 2800.
        if (max % (factor * percent) == 0) {
            max += factor * percent; //最大值
        } else {
            max = max - max % (factor * percent) + factor * percent;
        }
        maxSteps.add(max + "");
        maxSteps.add("" + max * 3 / percent); //75%
        maxSteps.add("" + max * 2 / percent); //50%
        maxSteps.add("" + max / percent); //25%
        return maxSteps;
    }

    /**
     * 按4等份：25% 50% 75%处理,单位为步或者W
     * return String
     */
    public static String getStepRangeStr(int stepRang) {
        // Values of at least 10000 are shown in W with one decimal, taken from the truncated
        // thousands digit: 28000 gives "2.8W", 12999 gives "1.2W" and 40000 gives "4W". Smaller
        // values print as plain numbers.
        int per = 10000;
        if (stepRang >= per) {
            int thousands = stepRang % per / 1000;
            if (thousands == 0) { //只是W
                return String.format("%dW", stepRang / per);
            } else { //W+步
                return String.format("%d.%dW", stepRang / per, thousands);
            }
        } else {//直接就是步
            return stepRang + "";
        }
    }

    /**
     * Uses the same rounding as getHoursRange but returns only the top, and any max of 100 or less
     * gives 100. For example, 8000 is already a multiple of 400, so it becomes 8400.
     */
    public int getWeeksRangeMaxStep(int max) {
        int percent = 4;
        int factor = 1;
        if (max >= 100 && max != 100) {
            if (max <= 100) {
                factor = 10;
            } else if (max > 100 && max <= 1000) {
                factor = 10;
            } else if (max > 1000 && max <= 10000) {
                factor = 100;
            } else if (max > 10000 && max <= 100000) {
                factor = 1000;
            } else {
                factor = changeDivisor(max);
            }

            if (max % (factor * percent) == 0) {
                max += factor * percent; //最大值
            } else {
                max = max - max % (factor * percent) + factor * percent;
            }
            return max;
        } else {
            max = 100;
        }
        return max;
    }

    /**
     * 改变步数除数
     *
     * @param stepNum
     * @return
     */
    private static int changeDivisor(int stepNum) {
        // Grows from 10 to the smallest power of ten that is at least stepNum, then divides by
        // 100; 250000 reaches 1000000 and yields 10000.
        int divisor = 10;
        while (divisor < stepNum) {
            divisor *= 10;
        }
        return divisor / 100;
    }

    /**
     * Returns today as a yyyyMMdd integer, which can be compared by plain equality with another
     * day's value.
     */
    public static int getCurrentDay() {
        Date curDate = new Date();
        curDate.setTime(SystemDateUtil.getCurrentDate().getTime());
        return Integer.parseInt(DateFormatUtil.transferLongToDate("yyyyMMdd", curDate.getTime()));
    }

    /**
     * 判断是否为当天
     *
     * @param startTime 开始时间
     * @return
     */
    public static boolean isCurrentDay(long startTime) {
        // Checks for the same day by formatting both times as yyyyMMdd, so it follows the calendar
        // date rather than a 24-hour window.
        return Integer.parseInt(DateFormatUtil.transferLongToDate("yyyyMMdd", startTime)) == getCurrentDay();
    }
}
