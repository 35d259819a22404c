/*
 * Turns a day's step records into what a sport dashboard draws: a dial angle, bar heights, y-axis
 * labels, and period flags on a list of SportState. The hour-boundary helpers use Calendar in the
 * default time zone and feed assignTimePeriods. Its output is then ordered by sortByStartTime,
 * which puts flagged rows first among rows with equal start times. The current time comes from
 * SystemDateUtil.getCurrentDate. The instance methods need the application Context kept by the
 * constructor to load string resources. buildDateLabels refills the shared dateLabels list on
 * every call.
 */
package com.brirevan.watch.view.dailysport.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.dailysport.DbSportData;
import com.brirevan.watch.dao.dailysport.DbSportPraise;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.dailysport.bean.SportDetailState;
import com.brirevan.watch.view.dailysport.bean.SportState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DailySportHelper {

    // 设置转盘上的进度
    public static float toProgressAngle(float stepHand, int targetSteps) {
        // The result is a fraction of 110% of the target, mapped onto a half circle. Example: 5000
        // steps with a target of 10000 gives 500000 / 1100000 = 0.4545. That is below the
        // threshold, so 2/24 is added, giving 0.5379, and times 180 that is about 96.8 degrees.
        double stepProgress;

        if (stepHand == 0) {
            stepProgress = 0;
        } else {
            stepProgress = stepHand * 100.0 / (targetSteps * 110.0);
        }
        // The fixed 2/24 offset is added only to nonzero progress below this threshold, so zero
        // steps still returns exactly 0.
        if (stepProgress != 0 && stepProgress < 0.797979797979798) {
            stepProgress += 2.0 / 24;
        }
        // The cast applies to stepProgress before the multiply, so the product is computed in
        // float.
        return (float) stepProgress * 180;
    }

    // 大屏适配（手机分辨率 >= 1080x1920）
    public static boolean isLargeScreen(Context context) {
        // 获取屏幕分辨率
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Both raw pixel dimensions must reach their thresholds. A 1920x1080 landscape reading
        // fails because its height of 1080 is below 1920.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        boolean largeScreen = false;
        if (screenWidth >= 1080 && screenHeight >= 1920) {
            largeScreen = true;
        } else {
            largeScreen = false;
        }
        return largeScreen;

    }

    // 找出某一天的开始时间
    public static long getDayStartTime(Date dateHand) {
        // Returns local midnight in milliseconds for the day containing dateHand. The next three
        // methods differ only in the hour they set.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateHand);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime().getTime();
    }

    //找出某一天的中午12点时间
    public static long getNoonTime(Date dateHand) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateHand);

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime().getTime();
    }

    //找出某一天早上8点的时间
    public static long get8AmTime(Date dateHand) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateHand);

        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime().getTime();
    }

    //找出某一天晚上7点的时间
    public static long get7PmTime(Date dateHand) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateHand);

        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime().getTime();
    }

    /**
     * A null list becomes an empty string, which parseDetailStates maps back to null, so a null
     * list survives the round trip.
     */
    public static String toJson(List<SportDetailState> list) {
        return list == null ? "" : JSONUtil.toJSON(list);
    }

    public static List<SportDetailState> parseDetailStates(String json) {
        // The cast is unchecked. The element type comes from the SportDetailState class passed to
        // JSONUtil.
        return json == null || json.length() == 0 ? null : (List<SportDetailState>) JSONUtil.fromJson(json,
                List.class, SportDetailState.class);
    }

    //筛出最大值
    public static int getMaxValue(float[] array) {
        // Returns 0 for a null or empty array. Each new maximum is truncated to int before later
        // comparisons. For example, with 3.7 then 3.9, the max becomes 3, and 3.9 > 3 replaces it
        // with 3 again.
        int maxValue = 0;

        if (array == null || array.length < 1) {
            return maxValue;
        }

        maxValue = (int) array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > maxValue) {
                maxValue = (int) array[i];
            }
        }

        return maxValue;
    }

    //筛出最大值
    public static int getMaxValueOrDefault(float[] array) {
        // Same scan as getMaxValue, but an empty array or an all-zero maximum yields 10000, the
        // value of DEFAULT_STEP_GOAL, so the scale is never 0.
        int maxValue = 10000;

        if (array == null || array.length < 1) {
            return maxValue;
        }

        maxValue = (int) array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > maxValue) {
                maxValue = (int) array[i];
            }
        }
        if (maxValue == 0) {
            maxValue = 10000;
        }

        return maxValue;
    }

    //筛出最大值
    public static int getMaxValueOrDefault100(Double[] array) {
        int maxValue = 100;

        // Only the first element is null-checked. Later elements must be non-null, because
        // array[i] > maxValue unboxes them.
        if (array == null || array.length < 1 || array[0] == null) {
            return maxValue;
        }

        maxValue = array[0].intValue();
        for (int i = 1; i < array.length; i++) {
            if (array[i] > maxValue) {
                maxValue = array[i].intValue();
            }
        }
        if (maxValue == 0) {
            maxValue = 100;
        }

        return maxValue;
    }

    public static final int MAX_STEP_LIMIT = 20000;                                 //最大显示数值
    public static final int DEFAULT_STEP_GOAL = 10000;                               //默认步数目标值
    /**
     * buildAxisLabels divides by this value to get the seven lower labels as eighths of the top
     * value.
     */
    public static final int CHART_UNIT = 8000;                                      //k为单位(图表的最低区间)
    public static final int CHART_THRESHOLD = 14000;                                 //图表显示的最低区间
    public static final int STEPS_PER_KILO = 1000;
    public static final int MIN_STEP_BUCKET = 500;

    // 指定图表的高度区间
    public static List<String> buildAxisLabels(int rawMax) {
        int adjustedMax = rawMax;
        List<String> labels = new ArrayList<>();
        if (adjustedMax < CHART_THRESHOLD || adjustedMax == CHART_THRESHOLD) {
            labels.add("14k");
            labels.add("12k");
            labels.add("10k");
            labels.add("8k");
            labels.add("6k");
            labels.add("4k");
            labels.add("2k");
            labels.add("0k");
        } else {
            if (adjustedMax % 800 == 0) {
                adjustedMax = adjustedMax;
            } else {
                // Rounds up to the next multiple of 800. Example: 15000 % 800 = 600, so the result
                // is 15200.
                adjustedMax = adjustedMax - adjustedMax % 800 + 800;
            }
            // The top label is in thousands. Each lower label is max*n/8000, that is n/8 of the
            // top in thousands, with integer division truncating. For 15200 this gives 15k, 13k,
            // 11k, 9k, 7k, 5k, 3k, 1k, so the bottom label is 1/8 of the top, not 0.
            labels.add(adjustedMax / 1000 + "k");
            labels.add(adjustedMax * 7 / CHART_UNIT + "k");
            labels.add(adjustedMax * 6 / CHART_UNIT + "k");
            labels.add(adjustedMax * 5 / CHART_UNIT + "k");
            labels.add(adjustedMax * 4 / CHART_UNIT + "k");
            labels.add(adjustedMax * 3 / CHART_UNIT + "k");
            labels.add(adjustedMax * 2 / CHART_UNIT + "k");
            labels.add(adjustedMax / CHART_UNIT + "k");
        }
        return labels;
    }

    public static float toBarHeight(float dayStep, int maxSteps) {
        int height = maxSteps;
        // The bar height is proportional to dayStep over a 220-unit full scale. Example: 5000 of
        // 10000 gives 110.
        return (float) (dayStep / (height * 1.0)) * 220;
    }

    //计算每个时间段的最后一条数据
    public static List<SportState> assignTimePeriods(List<SportState> listHand) {
        // Mutates the given list in place and returns the same object. A null or empty list
        // returns null.
        List<SportState> listAfterChange = listHand;

        SystemDateUtil.getCurrentDate().getTime();

        if (listAfterChange != null && listAfterChange.size() > 0) {
            // All four boundaries come from the first element's createTime. Every row is bucketed
            // against that one day, even if its startTime falls on another day.
            long dayStartTime = listAfterChange.get(0).getCreateTime();

            Date dateHand = new Date();
            dateHand.setTime(dayStartTime);

            dayStartTime = getDayStartTime(dateHand);
            long eightTime = get8AmTime(dateHand);
            long noonTime = getNoonTime(dateHand);
            long sevenTime = get7PmTime(dateHand);

            //给每条数据打上时间标记
            for (int i = 0; i < listAfterChange.size(); i++) {
                SportState s = listAfterChange.get(i);
                if (s.getStartTime() < eightTime) {
                    s.setTimePeriod(0);
                } else if (eightTime <= s.getStartTime() && s.getStartTime() < noonTime) {
                    s.setTimePeriod(1);
                } else if (noonTime <= s.getStartTime() && s.getStartTime() < sevenTime) {
                    s.setTimePeriod(2);
                } else if (sevenTime <= s.getStartTime()) {
                    s.setTimePeriod(3);
                } else {
                    s.setTimePeriod(0);
                }
            }

            //给每个时间段最后一条数据打上标记
            //0点到8点
            for (int i = 0; i < listAfterChange.size(); i++) {
                if (listAfterChange.get(i).getStartTime() > dayStartTime && listAfterChange.get(i).getTimePeriod() == 0) {
                    dayStartTime = listAfterChange.get(i).getStartTime();
                }
            }

            // The flag stops ties. Only the earliest list position among rows sharing the latest
            // start time gets timePeriodLastOne = 1. Flags are only ever set to 1 here, never
            // cleared, so flags from an earlier call remain.
            boolean lastOneMarked = false;
            for (int i = 0; i < listAfterChange.size(); i++) {
                if (listAfterChange.get(i).getStartTime() == dayStartTime && listAfterChange.get(i).getTimePeriod() == 0 && !lastOneMarked) {
                    listAfterChange.get(i).setTimePeriodLastOne(1);
                    lastOneMarked = true;
                }
            }

            //8点到12点
            for (int i = 0; i < listAfterChange.size(); i++) {
                // Same two-pass marking for period 1. Rows before 8:00 cannot match, because the
                // period test excludes them.
                if (listAfterChange.get(i).getStartTime() > eightTime && listAfterChange.get(i).getTimePeriod() == 1) {
                    eightTime = listAfterChange.get(i).getStartTime();
                }
            }

            lastOneMarked = false;
            for (int i = 0; i < listAfterChange.size(); i++) {
                if (listAfterChange.get(i).getStartTime() == eightTime && listAfterChange.get(i).getTimePeriod() == 1 && !lastOneMarked) {
                    listAfterChange.get(i).setTimePeriodLastOne(1);
                    lastOneMarked = true;
                }
            }

            //12点到19点
            for (int i = 0; i < listAfterChange.size(); i++) {
                // Same two-pass marking for period 2, from noon.
                if (listAfterChange.get(i).getStartTime() > noonTime && listAfterChange.get(i).getTimePeriod() == 2) {
                    noonTime = listAfterChange.get(i).getStartTime();
                }
            }

            lastOneMarked = false;
            for (int i = 0; i < listAfterChange.size(); i++) {
                if (listAfterChange.get(i).getStartTime() == noonTime && listAfterChange.get(i).getTimePeriod() == 2 && !lastOneMarked) {
                    listAfterChange.get(i).setTimePeriodLastOne(1);
                    lastOneMarked = true;
                }
            }

            //19点到24点
            for (int i = 0; i < listAfterChange.size(); i++) {
                // Same two-pass marking for period 3, from 19:00.
                if (listAfterChange.get(i).getStartTime() > sevenTime && listAfterChange.get(i).getTimePeriod() == 3) {
                    sevenTime = listAfterChange.get(i).getStartTime();
                }
            }

            lastOneMarked = false;
            for (int i = 0; i < listAfterChange.size(); i++) {
                if (listAfterChange.get(i).getStartTime() == sevenTime && listAfterChange.get(i).getTimePeriod() == 3 && !lastOneMarked) {
                    listAfterChange.get(i).setTimePeriodLastOne(1);
                    lastOneMarked = true;
                }
            }
        } else {
            listAfterChange = null;
        }

        return listAfterChange;
    }

    // 按开始时间倒序排列，开始时间相同时时间段最后一条排前
    public static List<SportState> sortByStartTime(List<SportState> list) {
        // Sorts in place by startTime, newest first. On equal start times, a row with a higher
        // timePeriodLastOne comes first. Collections.sort is stable, so full ties keep their input
        // order.
        Collections.sort(list, new Comparator<SportState>() {
            public int compare(SportState o1, SportState o2) {
                return o1.getStartTime() > o2.getStartTime() ? -1
                        : o1.getStartTime() < o2.getStartTime() ? 1
                                : o1.getTimePeriodLastOne() > o2.getTimePeriodLastOne() ? -1
                                : o1.getTimePeriodLastOne() < o2.getTimePeriodLastOne() ? 1 : 0;
            }
        });

        return list;
    }

    public static List<DbSportData> sortByCreateTimeDesc(List<DbSportData> list) {
        // Sorts in place by createTime, newest first. Equal times compare as 0 and keep their
        // input order.
        Collections.sort(list, new Comparator<DbSportData>() {
            public int compare(DbSportData o1, DbSportData o2) {
                return o1.getCreateTime() > o2.getCreateTime() ? -1
                        : o1.getCreateTime() < o2.getCreateTime() ? 1
                                : (o1.getCreateTime() == o2.getCreateTime() ? 0 : 0);
            }
        });
        return list;
    }

    /**
     * Returns 1 as soon as any entry's mobileId equals the argument, otherwise 0. Entries with a
     * null mobileId are skipped, and a null mobileId argument always gives 0.
     */
    public static int hasPraiseFromMobile(List<DbSportPraise> list, String mobileId) {
        int hasPraise = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMobileId() != null && list.get(i).getMobileId().equals(mobileId)) {
                    hasPraise = 1;
                    break;
                }
            }
        }
        return hasPraise;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. Example: density 2.75 and 10
        // dp gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same round-half-up step.
        return (int) (px / scale + 0.5f);
    }
    public static int getTodayDateKey() {
        long baselineTime = SystemDateUtil.getCurrentDate().getTime();
        String format = "yyyyMMdd";
        // The yyyyMMdd digits parsed as an int compare numerically in calendar order.
        return Integer.parseInt(DateFormatUtil.format(format, baselineTime));
    }

    public static int getDateKeyDaysAgo(int daysAgo) {
        // The 24L promotes the product to long so large daysAgo values do not overflow int. Days
        // are fixed 24-hour spans, not calendar days.
        long targetTime = SystemDateUtil.getCurrentDate().getTime() - daysAgo * 24L * 60 * 60 * 1000;
        String format = "yyyyMMdd";
        return Integer.parseInt(DateFormatUtil.format(format, targetTime));
    }

    // 日期格式化
    public static String formatDate(long timeHand) {
        // Produces yyyy.MM.dd with the month and day zero-padded to two digits, in the default
        // time zone.
        Calendar calendar = Calendar.getInstance();
        Date dateHand = new Date();
        dateHand.setTime(timeHand);
        calendar.clear();
        calendar.setTime(dateHand);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr;
        if (month < 10) {
            monthStr = "0" + String.valueOf(month);
        } else {
            monthStr = String.valueOf(month);
        }

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr;
        if (day < 10) {
            dayStr = "0" + String.valueOf(day);
        } else {
            dayStr = String.valueOf(day);
        }

        return year + "." + monthStr + "." + dayStr;
    }

    public static String getDateStringDaysAgo(int daysAgo) {
        long time = SystemDateUtil.getCurrentDate().getTime();
        // Subtracts fixed 24-hour spans, then formats the result the same way as formatDate.
        time -= daysAgo * 24L * 60 * 60 * 1000;
        return DailySportHelper.formatDate(time);
    }

    public static String formatHourMinute(long timeHand) {
        // 24-hour HH:mm in the default time zone. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date dateHand = new Date(timeHand);
        return format.format(dateHand);
    }

    // 前6天到今天的日期区间（月.日 - 月.日）
    public static String getLastWeekRangeLabel() {
        long time = SystemDateUtil.getCurrentDate().getTime();
        Calendar dateCalendar = Calendar.getInstance();
        Date startDate = new Date();
        // 518400000 ms is 6 × 86400000, six days back. The month and day labels are not
        // zero-padded, e.g. "3.5 - 3.11".
        startDate.setTime(time - 518400000L);
        dateCalendar.clear();
        dateCalendar.setTime(startDate);
        String startLabel = dateCalendar.get(Calendar.MONTH) + 1 + "." + String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH));
        Date endDate = new Date();
        endDate.setTime(time);
        dateCalendar.clear();
        dateCalendar.setTime(endDate);
        String endLabel = dateCalendar.get(Calendar.MONTH) + 1 + "." + String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH));
        return startLabel + " - " + endLabel;
    }

    public static int getYear(long timeMillis) {
        // Year of the instant in the default time zone.
        Calendar dateCalendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(timeMillis);
        dateCalendar.clear();
        dateCalendar.setTime(date);
        return dateCalendar.get(Calendar.YEAR);
    }

    public static String formatStepLabel(int stepHand) {
        int stepData = stepHand;
        String strData;
        // Zero steps shows "8k", the lowest value on the chart's fixed label scale.
        if (stepData == 0) {
            strData = "8k";
        } else {
            // Divides by 1000 as a float. If the text ends in "0", the trailing ".0" is cut.
            // Examples: 12000 gives "12.0", then "12k"; 12500 gives "12.5k"; 1250 gives "1.25k".
            strData = String.valueOf(stepData / 1000f);
            String lastChar = strData.substring(strData.length() - 1, strData.length());
            if (lastChar.equals("0")) {
                // 去掉末尾的 ".0"
                strData = strData.substring(0, strData.length() - 2) + "k";
            } else {
                strData = strData + "k";
            }
        }
        return strData;
    }

    /**
     * Application context, used only to read string resources and the window service.
     */
    private Context context;

    public DailySportHelper(Context context) {
        super();
        // Storing the application context means a passed Activity is not held by this helper.
        this.context = context.getApplicationContext();
    }

    //计算时间差并返回对应的字符串
    public String formatTimeAgo(long optTime) {
        String timeBack = "";

        // An offset of zero or less means a time at or after now, which shows the "just" string.
        // An offset under one second also falls to "just" below, because sec is 0.
        long offset = SystemDateUtil.getCurrentDate().getTime() - optTime;
        if (offset <= 0) {
            timeBack = context.getString(R.string.just);
        } else {
            long sec = 0;
            long minute = 0;
            long hour = 0;
            long day = 0;

            sec = offset / 1000;
            minute = offset / 1000 / 60;
            hour = offset / 1000 / 60 / 60;
            day = offset / 1000 / 60 / 60 / 24;

            // Checks seconds, then minutes, then hours, then days. Each unit is a truncated
            // division of the same offset. Example: 90 minutes is 5400000 ms, giving sec 5400,
            // minute 90 and hour 1, so the result is "1" plus the hours-ago string.
            if (sec > 0 && sec < 60) {    // 1-59秒之间
                timeBack = sec + context.getString(R.string.daily_sport_second_ago);
            } else if (sec >= 60) {        //1分钟及以上
                if (minute > 0 && minute < 60) {
                    timeBack = minute + context.getString(R.string.daily_sport_minutes_ago);
                } else if (minute >= 60) {    //1小时及以上
                    if (hour > 0 && hour < 24) {
                        timeBack = hour + context.getString(R.string.daily_sport_hour_ago);
                    } else if (hour >= 24) {//1天及以上
                        timeBack = day + context.getString(R.string.daily_sport_day_ago);
                    }
                }
            } else {
                timeBack = context.getString(R.string.just);
            }
        }
        return timeBack;
    }

    // 计算时间差值并返回对应的字符串
    public String formatDuration(long startTime, long endTime) {
        String timeBack = "";
        long timeDuration = 0;
        // Minutes are the first argument minus the second, so the first must be the later time to
        // get a positive value. Above 60 minutes the result is hours plus remaining minutes; for
        // example, 125 gives "2" hour "5" minutes. At 60 or fewer it is a bare number without a
        // unit string.
        int timeDurationHand = (int) (startTime - endTime) / (60 * 1000);
        if (timeDurationHand > 60) {
            timeDuration = timeDurationHand % 60;
            timeBack = timeDurationHand / 60 + context.getResources().getString(R.string.daily_sport_hour) + timeDuration + context.getResources().getString(R.string.daily_sport_minutes);
        } else {
            timeBack = timeDurationHand + "";
        }
        return timeBack;
    }

    public int getScreenWidth() {
        // Width in pixels from the window service of the stored application context.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取当前日期向前推六日历
     */
    public List<String> buildDateLabels() {
        // Fills dateLabels with seven entries, oldest first: six unpadded "M.d" labels for 6 down
        // to 1 days ago, then the localized today string. Clearing first keeps repeated calls from
        // accumulating entries.
        long nowTime = SystemDateUtil.getCurrentDate().getTime();
        dateLabels.clear();

        // 当前日期的前6天
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(nowTime - 86400000L * 6);
        calendar.clear();
        calendar.setTime(date);
        dayLabelSixAgo = calendar.get(Calendar.MONTH) + 1 + "." +
                calendar.get(Calendar.DAY_OF_MONTH);
        dateLabels.add(dayLabelSixAgo);

        // 当前日期的前5天
        Date dateFive = new Date();
        dateFive.setTime(nowTime - 86400000L * 5);
        calendar.clear();
        calendar.setTime(dateFive);
        dayLabelFiveAgo = calendar.get(Calendar.MONTH) + 1 + "." +
                calendar.get(Calendar.DAY_OF_MONTH);
        dateLabels.add(dayLabelFiveAgo);

        //当前日期的前4天
        Date dateFour = new Date();
        dateFour.setTime(nowTime - 86400000L * 4);
        calendar.clear();
        calendar.setTime(dateFour);
        dayLabelFourAgo = calendar.get(Calendar.MONTH) + 1 + "." +
                calendar.get(Calendar.DAY_OF_MONTH);
        dateLabels.add(dayLabelFourAgo);

        //当前日期的前3天
        Date dateThree = new Date();
        dateThree.setTime(nowTime - 86400000L * 3);
        calendar.clear();
        calendar.setTime(dateThree);
        dayLabelThreeAgo = calendar.get(Calendar.MONTH) + 1 + "." +
                calendar.get(Calendar.DAY_OF_MONTH);
        dateLabels.add(dayLabelThreeAgo);

        //当前日期的前2天
        Date dateTwo = new Date();
        dateTwo.setTime(nowTime - 86400000L * 2);
        calendar.clear();
        calendar.setTime(dateTwo);
        dayLabelTwoAgo = calendar.get(Calendar.MONTH) + 1 + "." +
                calendar.get(Calendar.DAY_OF_MONTH);
        dateLabels.add(dayLabelTwoAgo);

        //当前日期的前1天
        Date dateYesterday = new Date();
        dateYesterday.setTime(nowTime - 86400000L * 1);
        calendar.clear();
        calendar.setTime(dateYesterday);
        dayLabelYesterday = calendar.get(Calendar.MONTH) + 1 + "." +
                calendar.get(Calendar.DAY_OF_MONTH);
        dateLabels.add(dayLabelYesterday);

        //当前日期
        dayLabelToday = context.getString(R.string.daily_exercise_today);

        dateLabels.add(dayLabelToday);

        // The returned list is the shared field itself, so a caller holding it sees the next
        // call's contents.
        return dateLabels;
    }

    /**
     * Public, and refilled by buildDateLabels on each call.
     */
    public List<String> dateLabels = new ArrayList<>();
    /**
     * Per-day labels written on each buildDateLabels call. Within the shown code they are only
     * written.
     */
    private String dayLabelSixAgo;
    private String dayLabelFiveAgo;
    private String dayLabelFourAgo;
    private String dayLabelThreeAgo;
    private String dayLabelTwoAgo;
    private String dayLabelYesterday;
    private String dayLabelToday;
}
