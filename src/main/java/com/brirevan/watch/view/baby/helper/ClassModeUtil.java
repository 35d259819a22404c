/*
 * Static helpers for "class modes": a weekly schedule with a morning, afternoon and night period,
 * each with an on/off switch and a start/end range stored as a JSON string, plus a week bitmask
 * and an overall switch. They build default modes, keep the overall switch in line with the period
 * switches, compute partial-update diffs, edit single time endpoints and read them back as
 * hour/minute pairs for a picker. Time checks turn "HH:mm:ss" strings into today's millis through
 * timeToMillis, which takes "today" from SystemDateUtil and shares one static SimpleDateFormat
 * across calls. Duplicate and conflict checks compare exact start/end equality against the modes
 * that ClassModeServiceImpl returns for the same watch. Legal-holiday lists are stamped with a
 * fetch time and treated as stale after three days.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.baby.bean.ClassModeTime;
import com.brirevan.watch.view.baby.event.BabyEventManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 时间相关工具类
 *
 */
public class ClassModeUtil {

    /**
     * Type codes used by updateTimeByType and getTimeHourMinute. Even values select a start time
     * and odd values an end time, paired as morning (0,1), afternoon (2,3) and night (4,5).
     */
    public static final int  TYPE_AM_START = 0;

    public static final int  TYPE_AM_END = 1;

    public static final int  TYPE_PM_START = 2;

    public static final int  TYPE_PM_END = 3;

    // 晚上的开始时间
    public static final int  TYPE_NM_START = 4;

    // 晚上的结束时间
    public static final int  TYPE_NM_END = 5;

    /**
     * 3天的毫秒数
     */
    public static final long THREE_DAYS_MILLIS = 259200L * 1000L;

    /**
     * 时分秒格式
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");


    /**
     * 创建默认的班级模式
     */
    public static ClassMode createDefaultMode(Context context, String watchId) {
        // The default has night off and morning and afternoon on, at 08:30–11:30 and 14:00–16:30.
        // Each range is stored as a JSON string, not as a ClassModeTime object.
        ClassMode defaultMode = new ClassMode();
        defaultMode.setTitle(context.getString(R.string.class_mode_default_title));
        defaultMode.setNmSwitch(0);
        defaultMode.setAmSwitch(1);
        defaultMode.setPmSwitch(1);
        ClassModeTime amTime = new ClassModeTime("08:30:00", "11:30:00");
        defaultMode.setAmTime(JSONUtil.toJson(amTime));
        ClassModeTime pmTime = new ClassModeTime("14:00:00", "16:30:00");
        defaultMode.setPmTime(JSONUtil.toJson(pmTime));
        // 新增时，班级模式开关改成打开
        defaultMode.setClassSwitch(1);
        defaultMode.setWatchId(watchId);
        // 0x1f is binary 11111, so the five lowest bits of the week mask are set; HandleWeekUtils
        // decides which weekday each bit stands for.
        defaultMode.setClassWeek(0x1f);
        return defaultMode;
    }

    /**
     * 根据上午、下午、晚上的开关更新班级模式总开关
     * @param classMode 原始班级模式
     * @return 更新开关后的班级模式，classMode 为空时返回 null
     */
    public static ClassMode updateClassSwitch(ClassMode classMode) {
        if (classMode == null) {
            return null;
        } else {
            // isSwitchOn treats null as off, so a mode whose period switches are all null also
            // gets an overall switch of 0. The same instance is changed and returned.
            if (!ClassModeUtil.isSwitchOn(classMode.getAmSwitch())
                    && !ClassModeUtil.isSwitchOn(classMode.getPmSwitch())
                    && !ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
                classMode.setClassSwitch(0);
            } else {
                classMode.setClassSwitch(1);
            }
        }
        return classMode;

    }

    /**
     * 创建只带手表ID、班级ID和新开关的班级模式，开关没有变化时返回 null
     *
     * @param baseMode base mode
     * @param newSwitch new switch
     * @return the mode with new switch
     */
    public static ClassMode copyWithClassSwitch(ClassMode baseMode, int newSwitch) {
        ClassMode result = null;
        if (baseMode == null) {
            LogUtil.logInfo("classMode is null");
        } else {
            // When the base switch is null, any newSwitch counts as a change. The result carries
            // only watchId, classId and the switch, so all its other fields stay unset.
            if (baseMode.getClassSwitch() != null && newSwitch == baseMode.getClassSwitch()) {
                LogUtil.logInfo("class switch not change. base switch is: " + baseMode.getClassSwitch());
            } else {
                result = new ClassMode();
                result.setWatchId(baseMode.getWatchId());
                result.setClassId(baseMode.getClassId());
                result.setClassSwitch(newSwitch);
            }
        }
        return result;
    }

    /**
     * 比较两个班级模式，并呈现出两个班级模式中不同的内容
     */
    public static ClassMode diffClassMode(ClassMode baseMode, ClassMode targetMode) {
        // Returns baseMode itself, not a copy, when targetMode is null, and null when baseMode is
        // null or nothing differs. With a non-null targetMode, baseMode must have a non-null week,
        // because that comparison has no null check.
        ClassMode diffMode = null;
        if (baseMode != null) {
            if (targetMode == null) {
                diffMode = baseMode;
            } else {
                diffMode = new ClassMode();
                boolean hasDiff = false;
                // A field enters the diff only when base has a non-null value that differs from
                // target. A null in base never counts as a change, even if target has a value.
                if (baseMode.getTitle() != null && !baseMode.getTitle().equals(targetMode.getTitle())) {
                    diffMode.setTitle(baseMode.getTitle());
                    hasDiff = true;
                }
                if (baseMode.getAmSwitch() != null && !baseMode.getAmSwitch().equals(targetMode.getAmSwitch())) {
                    diffMode.setAmSwitch(baseMode.getAmSwitch());
                    hasDiff = true;
                }
                if (baseMode.getPmSwitch() != null && !baseMode.getPmSwitch().equals(targetMode.getPmSwitch())) {
                    diffMode.setPmSwitch(baseMode.getPmSwitch());
                    hasDiff = true;
                }
                if (baseMode.getNmSwitch() != null && !baseMode.getNmSwitch().equals(targetMode.getNmSwitch())) {
                    diffMode.setNmSwitch(baseMode.getNmSwitch());
                    hasDiff = true;
                }
                if (baseMode.getAmTime() != null && !baseMode.getAmTime().equals(targetMode.getAmTime())) {
                    diffMode.setAmTime(baseMode.getAmTime());
                    hasDiff = true;
                }
                if (baseMode.getPmTime() != null && !baseMode.getPmTime().equals(targetMode.getPmTime())) {
                    diffMode.setPmTime(baseMode.getPmTime());
                    hasDiff = true;
                }
                if (baseMode.getNmTime() != null && !baseMode.getNmTime().equals(targetMode.getNmTime())) {
                    diffMode.setNmTime(baseMode.getNmTime());
                    hasDiff = true;
                }
                // 班级模式的星期是必有的
                if (!baseMode.getClassWeek().equals(targetMode.getClassWeek())) {
                    diffMode.setClassWeek(baseMode.getClassWeek());
                    hasDiff = true;
                }

                // 上午、下午、晚上的开关都关闭时，总开关也关闭
                if (!ClassModeUtil.isSwitchOn(baseMode.getAmSwitch())
                        && !ClassModeUtil.isSwitchOn(baseMode.getPmSwitch())
                        && !ClassModeUtil.isSwitchOn(baseMode.getNmSwitch())) {
                    // This only writes 0 and does not set hasDiff, so on its own it never makes
                    // the result non-null. The diff never sets the overall switch to 1.
                    diffMode.setClassSwitch(0);
                }

                // Identifiers are attached only when something differs, so a non-null result
                // always names the mode it updates.
                if (hasDiff) {
                    diffMode.setWatchId(baseMode.getWatchId());
                    diffMode.setClassId(baseMode.getClassId());
                } else {
                    diffMode = null;
                }
            }
        }
        return diffMode;
    }

    /**
     * 更改一个班级模式中起始时间的值，注意时间更改
     * @param type 具体更改哪个时间点的值，比如：上午开始时间
     */
    public static ClassMode updateTimeByType(ClassMode classMode, String newValue, int type) {
        // Returns null for a null mode. Otherwise the same instance is changed in place; newValue
        // is stored as given, without format checks.
        if (classMode == null) {
            return classMode;
        }
        ClassModeTime classModeTime;
        switch (type) {
            case TYPE_AM_START:
            case TYPE_AM_END:
                // If the stored JSON is missing or cannot be parsed, the defaults from
                // createDefaultMode are used. Only one endpoint is replaced. For example, a
                // morning of 08:30:00–11:30:00 with TYPE_AM_END and "12:00:00" becomes
                // 08:30:00–12:00:00.
                classModeTime = JSONUtil.fromJson(classMode.getAmTime(),
                        ClassModeTime.class);
                if (classModeTime == null) {
                    classModeTime = new ClassModeTime("08:30:00",
                            "11:30:00");
                }
                if (type == TYPE_AM_START) {
                    classModeTime.setStartTime(newValue);
                } else {
                    classModeTime.setEndTime(newValue);
                }
                classMode.setAmTime(JSONUtil.toJson(classModeTime));
                break;
            case TYPE_PM_START:
            case TYPE_PM_END:
                classModeTime = JSONUtil.fromJson(classMode.getPmTime(),
                        ClassModeTime.class);
                if (classModeTime == null) {
                    classModeTime = new ClassModeTime("14:00:00",
                            "16:30:00");
                }
                if (type == TYPE_PM_START) {
                    classModeTime.setStartTime(newValue);
                } else {
                    classModeTime.setEndTime(newValue);
                }
                classMode.setPmTime(JSONUtil.toJson(classModeTime));
                break;
            case TYPE_NM_START:
            case TYPE_NM_END:
                classModeTime = JSONUtil.fromJson(classMode.getNmTime(),
                        ClassModeTime.class);
                if (classModeTime == null) {
                    // Night has no default range; the no-argument constructor is used and only the
                    // chosen endpoint is set.
                    classModeTime = new ClassModeTime();
                }
                if (type == TYPE_NM_START) {
                    classModeTime.setStartTime(newValue);
                } else {
                    classModeTime.setEndTime(newValue);
                }
                classMode.setNmTime(JSONUtil.toJson(classModeTime));
                break;
            default:
                // An unknown type only logs a message, and the mode is returned unchanged.
                LogUtil.logDebug("\u672a\u5b9a\u4e49\u7684\u65f6\u95f4\u8bbe\u7f6e\u7c7b\u578b");
        }
        return classMode;
    }

    /**
     * 将传进来的时间（形如：08:30:00），转换成毫秒的时间戳。(带入的是今天的年月日)
     */
    public static Long timeToMillis(String timeValue) {
        if (timeValue == null) {
            return null;
        }

        // "Today" comes from SystemDateUtil rather than the device clock, so every time check in
        // this class uses the same notion of now.
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        // The date parts must be read before the calendar is overwritten by the parsed time.
        // Parsing "HH:mm:ss" alone gives a date on the epoch day.
        int year = targetTime.get(Calendar.YEAR);
        int month = targetTime.get(Calendar.MONTH);
        int day = targetTime.get(Calendar.DAY_OF_MONTH);
        try {
            // For example, "08:30:00" parses to 08:30 on the epoch day in the default time zone.
            // Year, month and day are then replaced with today's, so the result is today at
            // 08:30:00 in millis. A parse failure is logged and returns null.
            targetTime.setTime(timeFormat.parse(timeValue));
            targetTime.set(Calendar.YEAR, year);
            targetTime.set(Calendar.MONTH, month);
            targetTime.set(Calendar.DAY_OF_MONTH, day);

        } catch (ParseException e) {
            LogUtil.logException(e);
            return null;
        }

        return targetTime.getTimeInMillis();
    }

    /**
     * 获取当前系统时间的年份
     */
    public static String getCurrentYear() {
        // Unlike the other methods, this reads the device clock through Calendar.getInstance, not
        // SystemDateUtil.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year + "";
    }

    /**
     * 查看是否存在重复的title
     *
     * @param newClassMode 新的班级模式，新增或者更改状态
     * @return 重复的名称
     */
    public static String findDuplicateTitle(Context context, ClassMode newClassMode) {
        if (newClassMode == null) {
            LogUtil.logDebug("classMode == null");
            return null;
        } else {
            // Loads every stored mode for the same watch. isModeDuplicate skips the entry with the
            // same classId, so editing an existing mode does not match itself. The first
            // duplicate's title is returned.
            List<ClassMode> classModes = ClassModeServiceImpl.getInstance(context)
                    .getClassModesByWatchId(newClassMode.getWatchId());
            if (classModes != null) {
                for (ClassMode tempMode : classModes) {
                    if (isModeDuplicate(newClassMode, tempMode)) {
                        LogUtil.logDebug("\u4e0e\u7981\u7528\u65f6\u6bb5\uff08" + tempMode.getTitle() + "\uff09\u5b8c\u5168\u4e00\u81f4");
                        return tempMode.getTitle();
                    }
                }
                LogUtil.logDebug("\u8dd1\u5b8c\u4e86\uff0c\u6ca1\u6709\u91cd\u590d");
            }
        }
        return null;
    }

    /**
     * 将法定节假日的列表，转换成list
     */
    public static List<ClassModeLegalHoliday> buildLegalHolidays(ArrayList<String> legalHolidays) {
        List<ClassModeLegalHoliday> classModeLegalHolidays = null;
        if (legalHolidays == null) {
            return null;
        } else {
            classModeLegalHolidays = new ArrayList<>();
            // Every entry gets the same creation time; isHolidayListExpired reads only the first
            // entry's time. An empty input gives an empty list, not null.
            long curTime = SystemDateUtil.getCurrentDate().getTime();
            for (int i = 0; i < legalHolidays.size(); i++) {
                ClassModeLegalHoliday temp = new ClassModeLegalHoliday();
                // isTodayHoliday matches an entry only if it equals the "MMdd" string from
                // getTodayMonthDay exactly.
                temp.setLegalHoliday(legalHolidays.get(i));
                temp.setCreateTime(curTime);
                classModeLegalHolidays.add(temp);
            }
        }
        return classModeLegalHolidays;
    }

    /**
     * 刷新所有互斥项
     */
    public static void refreshClassModeStatus(Context context) {
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        WatchAccount account = StateManager.getInstance().getCurrentWatch(context);
        if (account == null || TextUtils.isEmpty(account.getWatchId())) {
            return;
        }
        String watchId = account.getWatchId();
        // The last status is cached per watch under "class_mode_status" plus the watch id.
        int status = sharedTool.getInt("class_mode_status" + watchId);
        int newStatus = SchoolForbiddenUtil.getClassModeStatus(context, account);
        // Writes and posts only on a change, with event code 6 and the new status, so repeated
        // refreshes with the same status post nothing.
        if (status != newStatus) {
            sharedTool.putInt("class_mode_status" + watchId, newStatus);
            BabyEventManager.postClassModeEvent(6,
                    newStatus);
        }
    }

    /**
     * 比较两个时间段是否重合，只有时间点都完全重合才算重合，跟大小没有关系
     */
    private static boolean isSameTimeRange(ClassModeTime classModeTime1, ClassModeTime classModeTime2) {
        // Unboxes the results of timeToMillis. classModeTime1 must be non-null, and every time
        // string must parse, or unboxing a null throws.
        long firstStart = timeToMillis(classModeTime1.getStartTime());
        long firstEnd = timeToMillis(classModeTime1.getEndTime());

        if (classModeTime2 != null) {
            long secondStart = timeToMillis(classModeTime2.getStartTime());
            long secondEnd = timeToMillis(classModeTime2.getEndTime());
            // Only identical endpoints count; partial overlap does not. For example, 08:30–11:30
            // against 09:00–11:30 gives false.
            if (firstStart == secondStart && firstEnd == secondEnd) {
                LogUtil.logDebug("\u91cd\u5408\u4e86");
                return true;
            }
        }
        return false;
    }

    /**
     * 判断boolean数字是否为true
     *
     * @param booleanValue The value of Boolean
     */
    public static boolean isSwitchOn(Integer booleanValue) {
        // Only the value 1 counts as on; null, 0 and any other number are off.
        return booleanValue != null ? 1 == booleanValue : false;
    }

    /**
     * 判断新加入的班级模式和数据中单一模式是否有时间冲突
     *
     * @param classTime    数据库中的时间值
     * @param newClassMode 新加入的班级模式
     * @return true 表示有冲突。
     */
    private static boolean isTimeConflict(String classTime, ClassMode newClassMode) {

        // classTime is one period of the stored mode. It is compared against each enabled period
        // of newClassMode in morning, afternoon, night order, and the first exact match returns
        // true. Unparseable JSON never conflicts.
        ClassModeTime classModeTime = JSONUtil.fromJson(classTime, ClassModeTime.class);
        if (classModeTime == null) {
            LogUtil.logDebug("classTime == null");
            return false;
        }

        if (isSwitchOn(newClassMode.getAmSwitch())) {
            ClassModeTime tempAmTime = JSONUtil.fromJson(newClassMode.getAmTime(), ClassModeTime.class);
            if (isSameTimeRange(classModeTime, tempAmTime)) {
                LogUtil.logDebug("\u4e0e\u4e0a\u5348\u65f6\u95f4\u91cd\u5408");
                return true;
            }
        }

        if (isSwitchOn(newClassMode.getPmSwitch())) {
            ClassModeTime tempPmTime = JSONUtil.fromJson(newClassMode.getPmTime(), ClassModeTime.class);
            if (isSameTimeRange(classModeTime, tempPmTime)) {
                LogUtil.logDebug("\u4e0e\u4e0b\u5348\u65f6\u95f4\u91cd\u5408");
                return true;
            }
        }

        if (isSwitchOn(newClassMode.getNmSwitch())) {
            ClassModeTime tempNmTime = JSONUtil.fromJson(newClassMode.getNmTime(), ClassModeTime.class);
            if (isSameTimeRange(classModeTime, tempNmTime)) {
                LogUtil.logDebug("\u4e0e\u665a\u4e0a\u65f6\u95f4\u91cd\u5408");
                return true;
            }
        }

        return false;
    }

    /**
     * 为一系列班级模式，标记出哪个属于正在运行中的。
     *
     * @param classModes 中心下发的一系列时段
     * @return true 表示有正在运行中的模式
     *
     * 用于标记出在禁用时段中标亮状态
     */
    public static boolean markRunningModes(List<ClassMode> classModes) {
        // Sets the run flag only on modes active now and leaves the flag of the others as it was.
        // The return value is true if at least one mode is active.
        if (classModes != null && classModes.size() > 0) {
            List<ClassMode> runningModes = new ArrayList<>();
            boolean hasRunningMode = false;
            for (ClassMode tempMode : classModes) {
                if (isModeActiveNow(tempMode)) {
                    tempMode.setRun(true);
                    runningModes.add(tempMode);
                    hasRunningMode = true;
                }
            }
            return hasRunningMode;
        }
        return false;
    }

    /**
     * 解析上下晚时间，拿到时分
     *
     * @param timeValue 时间的字符串，比如：{"startTime":"15:30:00","endTime":"18:09:00"}
     * @param type      0 为起始时间，其他为结束时间
     */
    private static int[] parseHourMinute(String timeValue, int type) {
        // Returns {0, 0} when the JSON is missing. type 0 selects the start time, and any other
        // value the end time.
        int result[] = {0, 0};
        ClassModeTime classModeTime = JSONUtil.fromJson(timeValue, ClassModeTime.class);
        if (classModeTime != null) {
            String time;
            if (type == 0) {
                time = classModeTime.getStartTime();
            } else {
                time = classModeTime.getEndTime();
            }
            try {
                // Reads fixed positions: characters 0–1 are the hour and 3–4 the minute, so
                // "15:30:00" gives {15, 30}. A null or short string throws, which is caught here,
                // so the result falls back to 0 for whatever was not yet parsed.
                result[0] = Integer.parseInt(time.substring(0, 2));
                result[1] = Integer.parseInt(time.substring(3, 5));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        return result;
    }

    /**
     * 返回今天的月份以及天数
     */
    public static String getTodayMonthDay() {
        // Uses SystemDateUtil's date, so the result agrees with the other time checks in this
        // class.
        long curTime = SystemDateUtil.getCurrentDate().getTime();
        Calendar curCalendar = Calendar.getInstance();
        Date curDate = new Date();
        curDate.setTime(curTime);
        curCalendar.clear();
        curCalendar.setTime(curDate);
        String month;
        // Calendar.MONTH counts from zero, hence the +1. Both parts are padded to two digits, so 5
        // March gives "0305".
        int i = curCalendar.get(Calendar.MONTH) + 1;
        if (i > 0 && i < 10) {
            month = "0" + i;
        } else {
            month = i + "";
        }
        int k = curCalendar.get(Calendar.DAY_OF_MONTH);
        String day;
        if (k > 0 && k < 10) {
            day = "0" + k;
        } else {
            day = k + "";
        }
        return month + day;
    }

    /**
     * 是否有正在生效的班级模式，同时标记出运行中的模式
     */
    public static boolean hasActiveClassMode(Context context, String watchID) {
        // Loads the watch's modes and marks the active ones as running, as a side effect of the
        // check.
        return markRunningModes(ClassModeServiceImpl.getInstance(context).getClassModesByWatchId(watchID));
    }

    /**
     * 班级模式当前是否正在生效
     */
    public static boolean isModeActiveNow(ClassMode classMode) {
        // Checks in order: the mode is non-null, its overall switch is on, the week mask includes
        // today, at least one period is on, and then each enabled period's range against now.
        // Holidays are not considered. For example, with morning on at 08:30:00–11:30:00, today in
        // the mask, and now at 10:00, it returns true.
        boolean result = false;
        if (classMode == null) {
            LogUtil.logDebug("class mode is null");
        } else if (!isClassSwitchOn(classMode)) {
            LogUtil.logDebug("class switch is close");
        } else {
            // 周几不生效
            if (classMode.getClassWeek() == null
                    || !HandleWeekUtils.isTodayInWeek(classMode.getClassWeek())) {
                LogUtil.logDebug("today is not week");
            } else if (!isSwitchOn(classMode.getAmSwitch())
                    && !isSwitchOn(classMode.getPmSwitch())
                    && !isSwitchOn(classMode.getNmSwitch())) {
                LogUtil.logDebug("all of little switch is close");
            } else {
                if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
                    if (isTimeNow(classMode.getAmTime())) {
                        return true;
                    } else {
                        LogUtil.logDebug("am time is not effect");
                    }
                }
                if (ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
                    if (isTimeNow(classMode.getPmTime())) {
                        return true;
                    } else {
                        LogUtil.logDebug("pm time is not effect");
                    }
                }
                if (ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
                    if (isTimeNow(classMode.getNmTime())) {
                        return true;
                    } else {
                        LogUtil.logDebug("nm time is not effect");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断两个班级模式之间是否重叠
     *
     * @param baseMode    基础比较的班级模式
     * @param targetMode  目标比较的班级模式
     */
    private static boolean isModeOverlapping(ClassMode baseMode, ClassMode targetMode) {
        // Skips the same classId, so a mode is never compared with itself, and requires the two
        // week masks to share at least one day. Each enabled base period is then checked by
        // isTimeConflict against the enabled periods of the target, so only exactly equal ranges
        // count as overlapping.
        boolean result = false;
        if (baseMode == null || targetMode == null) {
            LogUtil.logDebug("baseMode == null || compareMode == null");
        } else {
            if (targetMode.getClassId() != null
                    && targetMode.getClassId().equals(baseMode.getClassId())) {
                LogUtil.logDebug("\u81ea\u8eab\u4e0d\u9700\u8981\u6bd4\u8f83");
            } else {
                if (!HandleWeekUtils.hasWeekIntersection(baseMode.getClassWeek(),
                        targetMode.getClassWeek())) {
                    LogUtil.logDebug("\u5468\u671f\u6ca1\u6709\u4ea4\u96c6\uff0c\u4e0d\u5b58\u5728\u4ea4\u96c6");
                } else {
                    if (isSwitchOn(baseMode.getAmSwitch())) {
                        if (isTimeConflict(baseMode.getAmTime(), targetMode)) {
                            LogUtil.logDebug("\u4e0a\u5348\u65f6\u95f4\u91cd\u5408");
                            return true;
                        }
                    }
                    if (isSwitchOn(baseMode.getPmSwitch())) {
                        if (isTimeConflict(baseMode.getPmTime(), targetMode)) {
                            LogUtil.logDebug("\u4e0b\u5348\u65f6\u95f4\u91cd\u5408");
                            return true;
                        }
                    }
                    if (isSwitchOn(baseMode.getNmSwitch())) {
                        if (isTimeConflict(baseMode.getNmTime(), targetMode)) {
                            LogUtil.logDebug("\u665a\u4e0a\u65f6\u95f4\u91cd\u5408");
                            return true;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 判断两段时间是否完全一致
     */
    private static boolean isTimeRangeEqual(ClassModeTime time1, ClassModeTime time2) {

        // If time2 is null and time1 is not, the result is false. If time1 is null, its endpoints
        // stay 0, so it equals a time2 whose two times are both null or unparseable.
        if (time1 == null && time2 == null) {
            return true;
        }

        // 缺少或无法解析的时间按 0 处理
        long firstStart = 0;
        long firstEnd = 0;
        if (time1 != null) {
            firstStart = timeToMillis(time1.getStartTime()) != null ? timeToMillis(
                    time1.getStartTime())
                    : 0;
            firstEnd = timeToMillis(time1.getEndTime()) != null ? timeToMillis(
                    time1.getEndTime())
                    : 0;
        }

        if (time2 != null) {
            long secondStart = timeToMillis(time2.getStartTime()) != null ? timeToMillis(
                    time2.getStartTime())
                    : 0;
            long secondEnd = timeToMillis(time2.getEndTime()) != null ? timeToMillis(
                    time2.getEndTime())
                    : 0;
            if (firstStart == secondStart && firstEnd == secondEnd) {
                LogUtil.logDebug("\u91cd\u5408\u4e86");
                return true;
            }
        }
        return false;
    }

    /**
     * 该时间段是否正在生效
     */
    private static boolean isTimeNow(String classTime) {
        // Both ends are inclusive: a range of 08:30:00–11:30:00 is active at exactly 11:30:00.
        // Unparseable JSON or times give false.
        boolean result = false;
        ClassModeTime classModeTime = JSONUtil.fromJson(classTime, ClassModeTime.class);
        if (classModeTime != null) {
            long curTime = SystemDateUtil.getCurrentDate().getTime();
            Long startTime = timeToMillis(classModeTime.getStartTime());
            Long endTime = timeToMillis(classModeTime.getEndTime());
            if (startTime != null && endTime != null && startTime <= curTime && endTime >= curTime) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 今天是否在法定节假日列表中
     */
    public static boolean isTodayHoliday(List<ClassModeLegalHoliday> legalHolidays) {
        boolean result = false;
        // Compares the "MMdd" string only, so a stored holiday matches that day in any year.
        String todayMonthDay = getTodayMonthDay();
        if (legalHolidays != null && legalHolidays.size() != 0) {
            for (int i = 0; i < legalHolidays.size(); i++) {
                if (todayMonthDay.equals(legalHolidays.get(i).getLegalHoliday())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 返回设置时间时候界面需要的initTime
     */
    public static int[] getTimeHourMinute(ClassMode classMode, int position) {
        // The period is chosen by position, and TYPE_AM_START and TYPE_AM_END are passed only as
        // the start (0) or end (non-zero) selector for parseHourMinute. For example, position 3
        // (TYPE_PM_END) with the default afternoon gives {16, 30}. A null mode or an unknown
        // position gives {0, 0}.
        if (classMode == null) {
            return new int[] {0, 0};
        }
        if (position == TYPE_AM_START) {
            return parseHourMinute(classMode.getAmTime(), TYPE_AM_START);
        } else if (TYPE_AM_END == position) {
            return parseHourMinute(classMode.getAmTime(), TYPE_AM_END);
        } else if (TYPE_PM_START == position) {
            return parseHourMinute(classMode.getPmTime(), TYPE_AM_START);
        } else if (TYPE_PM_END == position) {
            return parseHourMinute(classMode.getPmTime(), TYPE_AM_END);
        } else if (TYPE_NM_START == position) {
            return parseHourMinute(classMode.getNmTime(), TYPE_AM_START);
        } else if (TYPE_NM_END == position) {
            return parseHourMinute(classMode.getNmTime(), TYPE_AM_END);
        } else {
            return new int[] {0, 0};
        }
    }

    /**
     * 是否已经启用了班级模式
     */
    public static boolean hasEnabledClassMode(Context context, String watchId) {
        // Only the overall switch is checked, not the week or the time of day, unlike
        // isModeActiveNow.
        List<ClassMode> classModes = ClassModeServiceImpl.getInstance(context).getClassModesByWatchId(watchId);
        if (classModes != null) {
            for (ClassMode tempMode : classModes) {
                if (isClassSwitchOn(tempMode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 班级模式开关是否打开
     */
    private static boolean isClassSwitchOn(ClassMode classMode) {
        if (classMode == null) {
            LogUtil.logDebug("class mode is null");
            return false;
        } else {
            return isSwitchOn(classMode.getClassSwitch());
        }
    }

    /**
     * 判断新创建的班级模式是否和数据库中已存在的班级模式相重复
     *
     * @param baseMode      baseMode 参与比较的，是新生成的班级模式
     * @param targetClassMode targetClassMode  从数据库里读出来的班级模式
     */
    private static boolean isModeDuplicate(ClassMode baseMode,
                                           ClassMode targetClassMode) {
        // baseMode's week and all three period switches must be non-null, because they are
        // compared with equals without a null check.
        boolean result = false;
        if (baseMode == null || targetClassMode == null) {
            LogUtil.logDebug("baseMode == null || compareMode == null");
        } else {
            if (targetClassMode.getClassId() != null
                    && targetClassMode.getClassId().equals(baseMode.getClassId())) {
                LogUtil.logDebug("\u81ea\u8eab\u4e0d\u9700\u8981\u6bd4\u8f83");
            } else {
                // The week masks must be equal, which is stricter than the shared-day test in
                // isModeOverlapping.
                if (!baseMode.getClassWeek().equals(targetClassMode.getClassWeek())) {
                    LogUtil.logDebug("\u661f\u671f\u4e0d\u662f\u5b8c\u5168\u4e00\u6837\uff0c\u8fd4\u56defalse");
                    result = false;
                } else {
                    boolean amResult = false;
                    // Differing switch values leave this period false, which rules out a
                    // duplicate. When both switches are off, the period matches whatever its times
                    // are. When both are on, the ranges must be equal; for example, 08:30–11:30
                    // against 08:30–12:00 is not a duplicate.
                    if (baseMode.getAmSwitch().equals(
                            targetClassMode.getAmSwitch())) {
                        amResult = !isSwitchOn(baseMode.getAmSwitch())
                                && !isSwitchOn(targetClassMode.getAmSwitch());
                        ClassModeTime baseAmTime = JSONUtil.fromJson(baseMode.getAmTime(), ClassModeTime.class);
                        ClassModeTime targetAmTime = JSONUtil.fromJson(targetClassMode.getAmTime(), ClassModeTime.class);
                        if (isTimeRangeEqual(baseAmTime, targetAmTime)) {
                            amResult = true;
                            LogUtil.logDebug("\u4e0e\u4e0a\u5348\u65f6\u95f4\u5b8c\u5168\u4e00\u81f4");
                        }
                    }
                    boolean pmResult = false;
                    if (baseMode.getPmSwitch().equals(
                            targetClassMode.getPmSwitch())) {
                        pmResult = !isSwitchOn(baseMode.getPmSwitch())
                                && !isSwitchOn(targetClassMode.getPmSwitch());
                        ClassModeTime basePmTime = JSONUtil.fromJson(baseMode.getPmTime(), ClassModeTime.class);
                        ClassModeTime targetPmTime = JSONUtil.fromJson(targetClassMode.getPmTime(),
                                ClassModeTime.class);
                        if (isTimeRangeEqual(basePmTime, targetPmTime)) {
                            pmResult = true;
                            LogUtil.logDebug("\u4e0e\u4e0b\u5348\u65f6\u95f4\u5b8c\u5168\u4e00\u81f4");
                        }
                    }
                    boolean nmResult = false;
                    if (baseMode.getNmSwitch().equals(
                            targetClassMode.getNmSwitch())) {
                        nmResult = !isSwitchOn(baseMode.getNmSwitch())
                                && !isSwitchOn(targetClassMode.getNmSwitch());
                        ClassModeTime baseNmTime = JSONUtil.fromJson(baseMode.getNmTime(), ClassModeTime.class);
                        ClassModeTime targetNmTime = JSONUtil.fromJson(targetClassMode.getNmTime(),
                                ClassModeTime.class);
                        if (isTimeRangeEqual(baseNmTime, targetNmTime)) {
                            nmResult = true;
                            LogUtil.logDebug("\u4e0e\u665a\u4e0a\u65f6\u95f4\u5b8c\u5168\u4e00\u81f4");
                        }
                    }
                    // 上午、下午、晚上任一时段不一致，就不算重复
                    if (!amResult || !pmResult || !nmResult) {
                        // A duplicate needs every period to match: morning, afternoon and night.
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 法定节假日列表为空或获取时间已超过三天时视为过期
     */
    public static boolean isHolidayListExpired(List<ClassModeLegalHoliday> classModeLegalHolidays) {
        if (classModeLegalHolidays == null || classModeLegalHolidays.size() == 0) {
            return true;
        }
        long curTime = SystemDateUtil.getCurrentDate().getTime();
        // Relies on buildLegalHolidays giving every entry the same creation time, so the first
        // entry stands for the whole list.
        long holidayGetTime = classModeLegalHolidays.get(0).getCreateTime();
        long subTime = curTime - holidayGetTime;
        // The limit is inclusive: a gap of exactly 259,200,000 ms is already expired. A negative
        // gap, where the current time is earlier than the stamp, counts as fresh.
        if (subTime >= THREE_DAYS_MILLIS) {
            return true;
        }
        return false;
    }

}
