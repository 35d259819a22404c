/*
 * Helps the running coach screens. It converts timestamps into year, month and day values and the
 * yyyyMM integer form, formats paces and durations, and turns run records, per-km level details,
 * track points and paces into JSON strings and back through JSONUtil. It also builds chart inputs:
 * bar values, axis labels, max and min values, and seven-day date labels. The static methods keep
 * no state; the ones that need "now" read it from SystemDateUtil. The two instance week-label
 * methods clear and refill the one shared dateLabels list, so the next call to either method
 * overwrites any list an earlier call returned.
 */
package com.brirevan.watch.view.runningcoach.helper;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.runningcoach.bean.Pace;
import com.brirevan.watch.view.runningcoach.bean.Point;
import com.brirevan.watch.view.runningcoach.bean.RunLevelDetail;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RunningCoachHelper {

    /**
     * 标记是次月第一条记录
     **/
    public static final int MONTH_FIRST_FLAG = 1;

    public static final int RUN_LEVEL_VERSION_CONST = 16;

    /**
     * Application context, set once in the constructor; only used to resolve the localized "today"
     * label.
     */
    private Context context;
    /**
     * 第1天日期标签
     */
    private String firstDayLabel;

    /**
     * 第2天日期标签
     */
    private String secondDayLabel;

    /**
     * 第3天日期标签
     */
    private String thirdDayLabel;

    /**
     * 第4天日期标签
     */
    private String fourthDayLabel;

    /**
     * 第5天日期标签
     */
    private String fifthDayLabel;

    /**
     * 第6天日期标签
     */
    private String sixthDayLabel;

    /**
     * “今天”标签
     */
    private String todayLabel;

    /**
     * Public list returned by both week-label methods; it is cleared and refilled on every call
     * rather than replaced, so a caller holding the reference sees it change.
     */
    public List<String> dateLabels = new ArrayList<>();

    /**
     * 起始月份yyyyMM
     */
    public static final int START_YEAR_MONTH = 201606;


    public RunningCoachHelper(Context context) {
        // Keeping the application context rather than the passed one avoids holding on to an
        // Activity for the helper's lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取当前年月 yyyyMM
     *
     * @return
     */
    public static int getCurrentYearMonth() {
        // Builds yyyyMM by joining the year with the month padded to two digits, giving year * 100
        // + month; Calendar.MONTH is zero-based, hence the + 1 below.
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        // Current time comes from SystemDateUtil rather than the device clock directly.
        toDate.setTime(SystemDateUtil.getCurrentDate().getTime());
        toCalendar.clear();
        toCalendar.setTime(toDate);
        int year = toCalendar.get(Calendar.YEAR);
        int month = toCalendar.get(Calendar.MONTH) + 1;
        String sMonth = "";
        if (month < 10) {
            sMonth = "0" + month;
        } else {
            sMonth = month + "";
        }
        return Integer.parseInt(year + sMonth);
    }

    /**
     * 获取上一月份 yyyyMM
     *
     * @return
     */
    public static int getPreviousYearMonth(int yearMonth) {
        // Expects a six-digit yyyyMM value; a shorter number makes substring throw. Month 01 of
        // year Y rolls back to month 12 of Y - 1, while month 11 of Y becomes month 10 of Y.
        String sYear = (yearMonth + "").substring(0, 4);
        String sMonth = (yearMonth + "").substring(4, 6);
        int year = Integer.parseInt(sYear);
        int month = Integer.parseInt(sMonth);
        if (month == 1) {
            int newYear = year - 1;
            return Integer.parseInt(newYear + "12");
        } else {
            month = month - 1;
            String sMMonth = "";
            if (month < 10) {
                sMMonth = "0" + month;
            } else {
                sMMonth = month + "";
            }
            return Integer.parseInt(year + "" + sMMonth);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5F);
    }


    /**
     * 获取数组中的最大值
     *
     * @param paces 数组
     * @param bool  是否向上取整到10的倍数
     * @return
     */
    public static int getMaxPace(List<Pace> paces, boolean bool) {
        // Null and empty lists both return 10 rather than 0.
        int max = 10;
        if (paces == null) {
            return max;
        }
        if (paces.size() < 1) {
            return max;
        }
        max = paces.get(0).getC();
        for (int i = 1; i < paces.size(); i++) {
            if (paces.get(i).getC() > max) {
                max = paces.get(i).getC();
            }
        }

        if (bool) {
            // Rounds up to the next multiple of ten: a max of 37 gives ceil(3.7) * 10 = 40, while
            // 40 stays 40.
            max = (int) (Math.ceil(max / 10.0) * 10);
        }

        return max;
    }

    /**
     * Mutates and returns the same record. Moving the start time one millisecond later makes it
     * sort ahead of a record with the same original start in sortByStartTimeDesc.
     */
    public static RunRecord markAsMonthFirst(int index, RunRecord runRecord) {
        runRecord.setIsMonthFirst(MONTH_FIRST_FLAG);
        runRecord.setStartTime(new Date(runRecord.getStartTime().getTime() + 1));
        return runRecord;
    }

    /**
     * 计算配速
     *
     * @param distance m
     * @param sec      秒
     * @return 配速，格式 m's″
     */
    public static String formatPace(int distance, int sec) {
        // Pace in minutes per km is (sec / 60) / (distance / 1000). For 1000 m in 330 s that gives
        // 5.5: the whole part 5 is the minutes, and 0.5 * 60 = 30 is the seconds, so "5'30″".
        // Seconds are rounded and not zero-padded.
        String paceStr;
        Double distance_km = (double) distance;
        Double duration_min = new Double(sec);
        // Checking distance first keeps the division below from dividing by zero.
        if (distance == 0) {//distance=0 没有距离，也没有配速
            paceStr = "0'0″";
        } else {
            double pace = duration_min / 60 / (distance_km / 1000);
            int m = (int) (pace);
            double s = (pace - m) * 60;
            paceStr = m + "'" + String.format("%.0f", s) + "″";
        }

        return paceStr;
    }

    /**
     * xx日(01-31)
     *
     * @param val 当前时间，毫秒
     * @return
     */
    public static String getDayOfMonthString(long val) {
        // Day of month of the given millisecond time in the default time zone, padded to two
        // digits, e.g. 7 becomes "07".
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        toDate.setTime(val);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        String dayText = "";
        int day = toCalendar.get(Calendar.DATE);
        if (day < 10) {
            dayText = "0" + day;
        } else {
            dayText = day + "";
        }
        return dayText;
    }

    /**
     * A null record gives an empty string rather than JSON null; parseRecord maps an empty string
     * back to null.
     */
    public static String recordToJson(RunRecord runRecord) {
        String result = "";
        if (runRecord == null) {
            return result;
        } else {
            return JSONUtil.toJSON(runRecord);
        }
    }

    public static String levelDetailsToJson(List<RunLevelDetail> runLevelDetails) {
        String result = "";
        if (runLevelDetails == null) {
            return result;
        } else {
            return JSONUtil.toJSON(runLevelDetails);
        }
    }

    /**
     * 逐公里目标解析
     *
     * @param levelDetailsJson
     * @return
     */
    public static List<RunLevelDetail> parseLevelDetails(
            String levelDetailsJson) {
        // Null or empty input returns null, not an empty list, so callers must null-check the
        // result.
        List<RunLevelDetail> runLevelDetails = null;
        if (levelDetailsJson != null && levelDetailsJson.length() != 0) {
            runLevelDetails = JSONUtil.fromJson(levelDetailsJson, List.class,
                    RunLevelDetail.class);
        }
        return runLevelDetails;
    }

    /**
     * 获取当前年 long val 传进来的值是毫秒
     * * @return
     */
    public static int getYear(long val) {
        // Year of the given millisecond time in the default time zone.
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        toDate.setTime(val);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        return toCalendar.get(Calendar.YEAR);
    }

    /**
     * 解析RunRecord
     *
     * @param runRecordJson
     * @return
     */
    public static RunRecord parseRecord(String runRecordJson) {
        // Same null and empty rule as the other parse methods: no text means a null record.
        RunRecord runRecord = null;
        if (runRecordJson != null && runRecordJson.length() != 0) {
            runRecord = JSONUtil
                    .fromJSON(runRecordJson, RunRecord.class);
        }
        return runRecord;
    }

    /**
     * 计算时分秒 参数秒 ， -》00:25:00
     *
     * @param duration_sec
     * @return
     */
    public static String formatDuration(int duration_sec) {
        String result;
        // Durations under an hour get a "00" hour part. For example, 3725 s is 62 min, so h = 1,
        // min = 2 and sec = 3725 - 3600 - 120 = 5, giving "01:02:05". Once h passes 99 (360000 s
        // or more) the output is clamped to "99:59:59".
        if (duration_sec <= 0) {
            result = "00:00:00";
        } else {
            int min = duration_sec / 60;
            if (min < 60) {
                int sec = duration_sec % 60;
                result = "00:" + padTwoDigits(min) + ":" + padTwoDigits(sec);
            } else {
                int h = min / 60;
                if (h > 99) {
                    result = "99:59:59";
                } else {
                    min = min % 60;
                    int sec = duration_sec - h * 3600 - min * 60;
                    result =
                            padTwoDigits(h) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
                }
            }
        }

        return result;
    }

    /**
     * List<Point> 转换成json
     *
     * @param points
     * @return
     */
    public static String pointsToJson(List<Point> points) {
        // Null gives an empty string, which parsePoints turns back into null.
        String result = "";
        if (points == null) {
            return result;
        } else {
            return JSONUtil.toJSON(points);
        }
    }

    /**
     * 获取当前月份 long val 传进来的值是毫秒
     * * @return
     */
    public static int getMonth(long val) {
        // Returns a 1-based month (1 to 12), unlike the raw zero-based Calendar.MONTH.
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        toDate.setTime(val);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        return toCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Only 0 to 9 get a leading zero; values of 10 or more and negative values pass through
     * unchanged, e.g. -5 stays "-5" and 123 stays "123".
     */
    public static String padTwoDigits(int time) {
        String result;
        if (time == 0) {
            result = "00";
        } else if (time > 0 && time < 10) {
            result = "0" + Integer.toString(time);
        } else {
            result = time + "";
        }
        return result;
    }

    /**
     * List<Pace> 转换成json
     *
     * @param paces
     * @return
     */
    public static String pacesToJson(List<Pace> paces) {
        // Null gives an empty string, which parsePaces turns back into null.
        String result = "";
        if (paces == null) {
            return result;
        } else {
            return JSONUtil.toJSON(paces);
        }
    }

    /**
     * 轨迹 解析
     *
     * @param pointsJson
     * @return
     */
    public static List<Point> parsePoints(String pointsJson) {
        // Null or empty JSON returns null rather than an empty list.
        List<Point> points = null;
        if (pointsJson != null && pointsJson.length() != 0) {
            points = JSONUtil
                    .fromJson(pointsJson, List.class, Point.class);
        }
        return points;
    }

    /**
     * 秒数转分钟数 ，117 -》01
     *
     * @param duration_sec
     * @return
     */
    public static String formatMinutes(int duration_sec) {
        // Truncates to whole minutes without splitting off hours: 117 s gives "01" and 3725 s
        // gives "62".
        String result;
        if (duration_sec <= 0) {
            result = "00";
        } else {
            int min = duration_sec / 60;
            result = padTwoDigits(min);
        }
        return result;
    }

    /**
     * Formats the time as 24-hour "HH:mm" in the default time zone; a new SimpleDateFormat is
     * built on every call.
     */
    public static String formatTimeOfDay(long val) { // val 为毫秒
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        toDate.setTime(val);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(toDate);
    }

    /**
     * 配速解析
     *
     * @param pacesJson
     * @return
     */
    public static List<Pace> parsePaces(String pacesJson) {
        // Null or empty JSON returns null rather than an empty list.
        List<Pace> paces = null;
        if (pacesJson != null && pacesJson.length() != 0) {
            paces = JSONUtil
                    .fromJson(pacesJson, List.class,
                            Pace.class);
        }
        return paces;
    }

    /**
     * 轨迹转换成为LatLng
     *
     * @param points 轨迹列表
     * @return
     */
    public static List<LatLng> toLatLngList(List<Point> points) {
        // A null or empty track returns null, not an empty list. Each point's x and y are passed
        // to LatLng as latitude and longitude.
        List<LatLng> result = new ArrayList<LatLng>();
        if (points == null || points.size() == 0) {
            result = null;
        } else {
            for (int i = 0; i < points.size(); i++) {
                LatLng l = new LatLng(points.get(i).getX(), points.get(i).getY());

                //兼容 GPS 坐标的轨迹转换
                if (points.get(i).getC() == 0) {
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(l);
                    result.add(converter.convert());
                } else {
                    result.add(l);
                }
            }
        }
        return result;
    }

    /**
     * Unpadded day of month (1 to 31) in the default time zone.
     */
    public static int getDayOfMonth(long val) {
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        toDate.setTime(val);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        return toCalendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Both branches produce the seconds within the current minute, the same as duration_sec % 60;
     * for example, 3725 s gives "05". Zero or negative input gives "00".
     */
    public static String formatSecondsPart(int duration_sec) {
        String result = "00";
        if (duration_sec <= 0) {
            result = "00";
        } else {
            int min = duration_sec / 60;
            if (min < 60) {
                int sec = duration_sec % 60;
                result = padTwoDigits(sec);
            } else {
                int h = min / 60;
                min = min % 60;
                int sec = duration_sec - h * 3600 - min * 60;
                result = padTwoDigits(sec);
            }
        }
        return result;

    }

    /**
     * 将配速列表转换为柱状图数值，数量不足时以0补齐
     *
     * @param paces 数组
     * @return
     */
    public static float[] paceValues(List<Pace> paces) {
        // 没有记录
        float[] values;
        // The list must not be null, since size() is called without a check. Short lists are
        // padded with zeros: empty gives seven zeros, one pace gives [0, c, 0], two paces give [0,
        // c0, c1, 0], and three or more give one value per pace.
        if (paces.size() == 0) {
            values = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f};
            return values;
        } else if (paces.size() == 1) {
            values = new float[3];
            values[1] = paces.get(0).getC();
            return values;
        } else if (paces.size() == 2) {
            values = new float[4];
            values[1] = paces.get(0).getC();
            values[2] = paces.get(1).getC();
            return values;
        } else {
            values = new float[paces.size()];
            for (int i = 0; i < paces.size(); i++) {
                values[i] = paces.get(i).getC();
            }
            return values;
        }
    }

    /**
     * 当前时间，毫秒 补0 返回格式：02
     *
     * @param val 当前时间，毫秒
     * @return
     */
    public static String getPaddedDayOfMonth(long val) {
        // Gives the same result as getDayOfMonthString, but uses %02d with a fixed locale so the
        // digits do not depend on the device locale.
        Calendar toCalendar = Calendar.getInstance();
        Date toDate = new Date();
        toDate.setTime(val);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        int day = toCalendar.get(Calendar.DATE);
        return String.format(Locale.CHINA, "%02d", day);
    }

    /**
     * 获取坐标轴刻度值，单位 秒
     *
     * @param val
     * @return
     */
    public static List<String> buildAxisLabels(int val) {

        // Always returns six labels, in minutes. Below 180 s, labels alternate with blanks. From
        // 240 to 299 s the labels are fixed at 0 to 5.
        List<String> tdArray = new ArrayList<String>();
        if (val < 180) {//val<3 分钟
            tdArray.add("0");
            tdArray.add("");
            tdArray.add("1");
            tdArray.add("");
            tdArray.add("2");
            tdArray.add("");
        } else if (180 <= val && val < 240) {// val 在 3 到 4分钟之间
            tdArray.add("1");
            tdArray.add("");
            tdArray.add("2");
            tdArray.add("");
            tdArray.add("3");
            tdArray.add("");
        } else if (240 <= val && val < 300) {
            tdArray.add("0");
            tdArray.add("1");
            tdArray.add("2");
            tdArray.add("3");
            tdArray.add("4");
            tdArray.add("5");
        } else {
            // For 300 s and above, label k is ceil(val * k / 360). With val = 600 this gives 2, 4,
            // 5, 7, 9 and 10.
            double sixTimes = 6 * 60; // 6 个刻度，秒转分钟
            tdArray.add(((int) Math.ceil(val / sixTimes)) + "");
            tdArray.add(((int) Math.ceil(val * 2 / sixTimes)) + "");
            tdArray.add(((int) Math.ceil(val * 3 / sixTimes)) + "");
            tdArray.add(((int) Math.ceil(val * 4 / sixTimes)) + "");
            tdArray.add(((int) Math.ceil(val * 5 / sixTimes)) + "");
            tdArray.add(((int) Math.ceil(val * 6 / sixTimes)) + "");
        }
        return tdArray;
    }

    /**
     * Returns blank labels whose count matches paceValues for the same list (7, 3, 4 or one per
     * pace), so the labels and bars line up.
     */
    public static String[] emptyAxisLabels(List<Pace> paces) {
        // 没有记录
        String[] values;
        if (paces.size() == 0) {
            values = new String[]{"", "", "", "", "", "", ""};
            return values;
        } else if (paces.size() == 1) {
            values = new String[3];
            for (int i = 0; i < 3; i++) {
                values[i] = "";
            }
            return values;
        } else if (paces.size() == 2) {
            values = new String[4];
            for (int i = 0; i < 4; i++) {
                values[i] = "";
            }
            return values;
        } else {
            values = new String[paces.size()];
            for (int i = 0; i < paces.size(); i++) {
                values[i] = "";
            }
            return values;
        }
    }


    /**
     * 获取数组中的最小值
     *
     * @param paces 数组
     * @return
     */
    public static int getMinPace(List<Pace> paces) {
        // Null and empty lists return 0, unlike getMaxPace, which returns 10 in the same case.
        if (paces == null) {
            return 0;
        }
        if (paces.size() < 1) {
            return 0;
        }
        int min = paces.get(0).getC();

        for (int i = 1; i < paces.size(); i++) {
            if (paces.get(i).getC() < min) {
                min = paces.get(i).getC();
            }
        }
        return min;
    }

    /**
     * 降序 比较器
     *
     * @param runRecords
     * @return
     */
    public static List<RunRecord> sortByStartTimeDesc(List<RunRecord> runRecords) {
        // Sorts the passed list in place and returns that same list, newest start time first.
        // Comparing the long values directly, rather than subtracting them, avoids overflow when
        // casting to an int. Equal start times compare as 0, and Collections.sort is stable, so
        // such records keep their order.
        Collections.sort(runRecords,
                new Comparator<RunRecord>() { // 降序比较器
                    @Override
                    public int compare(RunRecord l, RunRecord r) {
                        return l.getStartTime().getTime() > r.getStartTime().getTime() ? -1 : (
                                l.getStartTime().getTime() < r.getStartTime().getTime() ? 1 : 0);
                    }
                });
        return runRecords;
    }

    /**
     * 当前时间值今天在内的，前6天，7天的日期 按从左到右的顺序得到时间值，如果是今天用【今天】来显示
     *
     * @return
     */
    public List<String> getWeekLabelsFromToday() {
        // Steps a Calendar back six days and then forward one day at a time. Calendar.add carries
        // over month and year boundaries, so early-month labels show the previous month. Each
        // label is "month.day" with no padding, and the seventh slot is the localized "today"
        // string instead of a date.
        dateLabels.clear();
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.clear();
        toCalendar.setTime(SystemDateUtil.getCurrentDate());
        toCalendar.add(Calendar.DATE, -6);
        firstDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(firstDayLabel);
        toCalendar.add(Calendar.DATE, 1);
        secondDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(secondDayLabel);
        toCalendar.add(Calendar.DATE, 1);
        thirdDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(thirdDayLabel);
        toCalendar.add(Calendar.DATE, 1);
        fourthDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(fourthDayLabel);
        toCalendar.add(Calendar.DATE, 1);
        fifthDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(fifthDayLabel);
        toCalendar.add(Calendar.DATE, 1);
        sixthDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(sixthDayLabel);
        // The today slot comes from a string resource, which is why this method needs the stored
        // context.
        todayLabel = context.getString(R.string.daily_exercise_today); // 当前时间值
        dateLabels.add(todayLabel);
        return dateLabels;
    }


    /**
     * 当前时间值 6 天之前到当日 今天在内的，前6天，7天的日期 按从左到右的顺序得到时间值，如果是今天用【今天】来显示
     *
     * @return
     */
    public List<String> getPastWeekLabels() {
        // Gives the same seven labels as getWeekLabelsFromToday, but each day is found by
        // subtracting a fixed 86,400,000 ms per day from the current time. The largest offset, 6
        // days = 518,400,000 ms, still fits in the int arithmetic used below.
        long val = SystemDateUtil.getCurrentDate().getTime(); // 当前时间，毫秒

        dateLabels.clear();
        Calendar toCalendar = Calendar.getInstance();
        Date toDate;


        toDate = new Date();
        // Each slot rebuilds the Date and clears the Calendar before setting it, so no field from
        // the previous slot carries over.
        toDate.setTime(val - 6 * 24 * 60 * 60 * 1000);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        firstDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(firstDayLabel);

        toDate = new Date();
        toDate.setTime(val - 5 * 24 * 60 * 60 * 1000);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        secondDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(secondDayLabel);


        toDate = new Date();
        toDate.setTime(val - 4 * 24 * 60 * 60 * 1000);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        thirdDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(thirdDayLabel);


        toDate = new Date();
        toDate.setTime(val - 3 * 24 * 60 * 60 * 1000);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        fourthDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(fourthDayLabel);


        toDate = new Date();
        toDate.setTime(val - 2 * 24 * 60 * 60 * 1000);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        fifthDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(fifthDayLabel);


        toDate = new Date();
        toDate.setTime(val - 24 * 60 * 60 * 1000);
        toCalendar.clear();
        toCalendar.setTime(toDate);
        sixthDayLabel = (toCalendar.get(Calendar.MONTH) + 1 + "." + String
                .valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
        dateLabels.add(sixthDayLabel);

        // The last slot again shows the "today" string rather than a month.day label.
        todayLabel = context.getString(R.string.daily_exercise_today); // 当前时间值
        dateLabels.add(todayLabel);

        return dateLabels;
    }
}
