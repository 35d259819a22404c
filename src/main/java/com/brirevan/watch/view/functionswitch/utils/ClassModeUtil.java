/*
 * Utility for a watch's class-time modes: it builds default and edited ClassMode records, works
 * out which fields changed, finds duplicates, and decides whether any mode is running at the
 * current system time. Each mode holds a master classSwitch plus morning, afternoon and night
 * sub-switches, and each period's start and end are stored as a JSON-serialized ClassModeTime with
 * HH:mm:ss strings. Running checks turn those strings into epoch milliseconds on today's date from
 * SystemDateUtil, then test whether the current time falls in a window. Other helpers build an
 * MMdd key to match against stored legal holidays, and keep per-watch status and animation flags
 * in SharedTool.
 */
package com.brirevan.watch.view.functionswitch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.functionswitch.bean.ClassModeTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 上课模式处理工具类
 */
public class ClassModeUtil {

    ///< 工作日上下午开始下午结束时间
    private static final String MORNING_START_TIME = "08:00:00";
    /**
     * Fallback windows: used by getDefaultMode, and by updateTime when a stored morning or
     * afternoon time cannot be parsed.
     */
    private static final String MORNING_END_TIME = "11:30:00";
    private static final String AFTERNOON_START_TIME = "14:00:00";
    private static final String AFTERNOON_END_TIME = "16:30:00";

    private static final String CLASS_MODE_ANIMATOR_NUM = "class_mode_animator_num";
    private static final int CLASS_MODE_ANIMATOR_NUM_MAX = 4;
    private static final long minIntervalTime = 259200000L;

    /**
     * Period selectors for getTime(ClassMode, int) and updateTime: even values pick a period's
     * start and odd values its end, in the order morning, afternoon, night.
     */
    public static final int amStart = 0;
    public static final int amEnd = 1;
    public static final int pmStart = 2;
    public static final int pmEnd = 3;
    public static final int nmStart = 4;
    public static final int nmEnd = 5;

    /**
     * 时间解析格式 HH:mm:ss
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * 解析默认ClassMode数据
     *
     * @param context
     * @return
     */
    public static ClassMode getDefaultMode(Context context, String watchId) {
        // Default mode: morning and afternoon are on, night is off with no night time set, and the
        // master switch is on to match the enabled periods.
        ClassMode classMode = new ClassMode();
        classMode.setTitle(context.getString(R.string.class_mode_default_title));
        classMode.setNmSwitch(0);
        classMode.setAmSwitch(1);
        classMode.setPmSwitch(1);
        //解析默认的ClassModeTime对象并转换成JSON格式字符串保存在ClassMode中
        ClassModeTime classModeTime = new ClassModeTime(MORNING_START_TIME, MORNING_END_TIME);
        classMode.setAmTime(JSONUtil.toJSON(classModeTime));
        ClassModeTime classModeTime1 = new ClassModeTime(AFTERNOON_START_TIME, AFTERNOON_END_TIME);
        classMode.setPmTime(JSONUtil.toJSON(classModeTime1));
        classMode.setClassSwitch(1);
        classMode.setWatchId(watchId);
        classMode.setClassWeek(31);
        return classMode;
    }

    /**
     * 解析新增的ClassMode数据
     *
     * @return
     */
    public static ClassMode getAddClassMode(ClassMode classMode) {
        // Derives the master switch from the sub-switches (1 if any period is on, else 0),
        // changing the passed object and returning that same object.
        if (classMode == null) {
            return null;
        }
        if (ClassModeUtil.isOpenSwitch(classMode.getAmSwitch())
                || ClassModeUtil.isOpenSwitch(classMode.getPmSwitch())
                || ClassModeUtil.isOpenSwitch(classMode.getNmSwitch())) {
            classMode.setClassSwitch(1);
        } else {
            classMode.setClassSwitch(0);
        }
        return classMode;
    }

    /**
     * 1、优化ClassMode上游传过来的数据
     * 2、如果有变化，返回组装好的新的ClassMode对象
     * 3、如果没变化，返回null
     *
     * @param suggestClassMode 上游提供的修改数据
     * @param classMode        本地数据库要修改的上课模式对象
     * @return 返回null或组装好的ClassMode对象
     */
    public static ClassMode getUpdateClassMode(ClassMode suggestClassMode, ClassMode classMode) {
        // With no local record to compare against, the upstream object is returned unchanged, so
        // the caller writes it whole.
        if (suggestClassMode == null) {
            return null;
        }
        if (classMode == null) {
            return suggestClassMode;
        }
        // newClassMode gets only the fields that differ, so fields not set here stay at their
        // defaults in the object sent on. A null upstream field counts as "no change" and is not
        // compared.
        ClassMode newClassMode = new ClassMode();
        boolean isChangeAnyThing = false;
        if (suggestClassMode.getTitle() != null && !suggestClassMode.getTitle().equals(classMode.getTitle())) {
            newClassMode.setTitle(suggestClassMode.getTitle());
            isChangeAnyThing = true;
        }
        if (suggestClassMode.getAmSwitch() != null && !suggestClassMode.getAmSwitch().equals(classMode.getAmSwitch())) {
            newClassMode.setAmSwitch(suggestClassMode.getAmSwitch());
            isChangeAnyThing = true;
        }
        if (suggestClassMode.getPmSwitch() != null && !suggestClassMode.getPmSwitch().equals(classMode.getPmSwitch())) {
            newClassMode.setPmSwitch(suggestClassMode.getPmSwitch());
            isChangeAnyThing = true;
        }
        if (suggestClassMode.getNmSwitch() != null && !suggestClassMode.getNmSwitch().equals(classMode.getNmSwitch())) {
            newClassMode.setNmSwitch(suggestClassMode.getNmSwitch());
            isChangeAnyThing = true;
        }
        if (suggestClassMode.getAmTime() != null && !suggestClassMode.getAmTime().equals(classMode.getAmTime())) {
            newClassMode.setAmTime(suggestClassMode.getAmTime());
            isChangeAnyThing = true;
        }
        if (suggestClassMode.getPmTime() != null && !suggestClassMode.getPmTime().equals(classMode.getPmTime())) {
            newClassMode.setPmTime(suggestClassMode.getPmTime());
            isChangeAnyThing = true;
        }
        if (suggestClassMode.getNmTime() != null && !suggestClassMode.getNmTime().equals(classMode.getNmTime())) {
            newClassMode.setNmTime(suggestClassMode.getNmTime());
            isChangeAnyThing = true;
        }
        // Unlike the fields above, classWeek has no null guard here, so the upstream object must
        // carry a week value.
        if (!suggestClassMode.getClassWeek().equals(classMode.getClassWeek())) {
            newClassMode.setClassWeek(suggestClassMode.getClassWeek());
            isChangeAnyThing = true;
        }

        // Turning off every sub-switch also clears the master switch in the result. This alone
        // does not set isChangeAnyThing, but it always comes with at least one changed sub-switch
        // unless the stored switches were already all off.
        if (!ClassModeUtil.isOpenSwitch(suggestClassMode.getAmSwitch())
                && !ClassModeUtil.isOpenSwitch(suggestClassMode.getPmSwitch())
                && !ClassModeUtil.isOpenSwitch(suggestClassMode.getNmSwitch())) {
            newClassMode.setClassSwitch(0);
        }
        // Example: local am=1, pm=1, nm=0; upstream am=0, pm=0, nm=0 with the same times and week.
        // The result holds amSwitch=0, pmSwitch=0, classSwitch=0, plus the watch and class ids
        // taken from upstream, because the ids identify the record being updated.
        if (isChangeAnyThing) {
            newClassMode.setWatchId(suggestClassMode.getWatchId());
            newClassMode.setClassId(suggestClassMode.getClassId());
            suggestClassMode = newClassMode;
            return suggestClassMode;
        }
        return null;
    }

    /**
     * 获取到修改ClassMode的classSwitch参数
     *
     * @param classMode   上游提供的classMode
     * @param classSwitch 目标switch值
     * @return 可修改的Param对象
     */
    public static ClassMode getUpdateClassSwitchParam(ClassMode classMode, int classSwitch) {
        // Builds a minimal update carrying only the watch id, class id and the new master switch.
        // It returns null when the stored switch already equals the target; a stored null switch
        // always counts as a change.
        if (classMode == null) {
            LogUtil.d("classMode is null");
            return null;
        }
        if (classMode.getClassSwitch() != null && classSwitch == classMode.getClassSwitch()) {
            LogUtil.d("class switch not change. base switch is: " + classMode.getClassSwitch());
            return null;
        }
        ClassMode param = new ClassMode();
        param.setWatchId(classMode.getWatchId());
        param.setClassId(classMode.getClassId());
        param.setClassSwitch(classSwitch);
        return param;
    }

    /**
     * 解析时间
     *
     * @param classMode
     * @param index
     * @return 返回时间
     */
    public static int[] getTime(ClassMode classMode, int index) {
        // Maps a selector to a period field and a start/end choice. A null mode or an unknown
        // selector gives {0, 0}.
        if (classMode == null) {
            return new int[]{0, 0};
        }
        if (amStart == index) {
            return getTime(classMode.getAmTime(), 0);
        } else if (amEnd == index) {
            return getTime(classMode.getAmTime(), 1);
        } else if (pmStart == index) {
            return getTime(classMode.getPmTime(), 0);
        } else if (pmEnd == index) {
            return getTime(classMode.getPmTime(), 1);
        } else if (nmStart == index) {
            return getTime(classMode.getNmTime(), 0);
        } else if (nmEnd == index) {
            return getTime(classMode.getNmTime(), 1);
        }
        return new int[]{0, 0};
    }

    /**
     * 获取ClassMode时间, 形如： 05:00:00
     * <p>
     * index=0，取开始时间
     * index=1，取结束时间
     * </p>
     *
     * @param classTime 时间字段，例如：amTime/pmTime/nmTime
     * @param index     0：开始时间/1：结束时间
     */
    private static int[] getTime(String classTime, int index) {
        //   13  :  35  :  00
        //  0 1 2 3 4 5 6 7 8
        ClassModeTime classModeTime = JSONUtil.fromJSON(classTime, ClassModeTime.class);
        // Result is {hour, minute}; it stays {0, 0} when the JSON cannot be parsed into a
        // ClassModeTime.
        int[] time = new int[]{0, 0};
        if (classModeTime != null) {

            String key = index == 0 ? classModeTime.getStartTime() : classModeTime.getEndTime();
            try {
                int startIndex = 0;
                int endIndex = 2;
                // Hours come from characters 0-1 and minutes from 3-4, so "13:35:00" gives {13,
                // 35}. If the hour parses but the minute part fails (null, too short or
                // non-numeric), time[0] is kept and time[1] stays 0.
                time[0] = Integer.parseInt(key.substring(startIndex, endIndex));
                startIndex = 3;
                endIndex = 5;
                time[1] = Integer.parseInt(key.substring(startIndex, endIndex));
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return time;
    }

    /**
     * 判断是否有重复的
     */
    public static String isRepeat(Context context, ClassMode classMode) {
        // Returns the title of the first other mode of the same watch whose schedule matches
        // exactly, or null if none does; the caller can use a non-null result as the name of the
        // conflicting mode.
        if (classMode == null) {
            LogUtil.i("classMode == null");
            return null;
        }
        List<ClassMode> allClassModes;
        if ((allClassModes = ClassModeServiceImpl.getInstance(context).getAllClassModeByWatch(classMode.getWatchId())) != null) {
            for (ClassMode item : allClassModes) {
                if (compareClassModeIsSame(classMode, item)) {
                    LogUtil.i("与禁用时段（" + item.getTitle() + "）完全一致");
                    return item.getTitle();
                }
            }
            LogUtil.i("跑完了，没有重复");
        }
        return null;
    }

    /**
     * 比较两个ClassMode是否一模一样
     */
    private static boolean compareClassModeIsSame(ClassMode baseMode, ClassMode compareMode) {
        // Two modes match only when their week values are equal and all three periods match. A
        // period matches when the two sub-switches are equal and either both are off (so times are
        // ignored) or both have the same start and end.
        if (baseMode == null || compareMode == null) {
            LogUtil.i("baseMode == null || compareMode == null");
            return false;
        }
        // The same classId means the record is being compared with itself, for example when an
        // existing mode is edited, so it must not be reported as its own duplicate.
        if (compareMode.getClassId() != null
                && compareMode.getClassId().equals(baseMode.getClassId())) {
            LogUtil.i("自身不需要比较");
            return false;
        }
        // baseMode's week and sub-switches are dereferenced directly, so they must be non-null.
        if (!baseMode.getClassWeek().equals(compareMode.getClassWeek())) {
            LogUtil.i("星期不是完全一样，返回false");
            return false;
        }
        boolean isAmSame = false;
        boolean isPmSame = false;
        boolean isNmSame = false;
        // Example: both morning switches are 0 and the times differ, so the morning still matches.
        // With both switches at 1, 08:00:00-11:30:00 against 08:00:00-11:30:00 matches, and
        // against 08:00:00-12:00:00 does not.
        if (baseMode.getAmSwitch().equals(compareMode.getAmSwitch())) {
            isAmSame = !isOpenSwitch(baseMode.getAmSwitch()) && !isOpenSwitch(compareMode.getAmSwitch());
            if (checkIsSamePeriod(JSONUtil.fromJSON(baseMode.getAmTime(), ClassModeTime.class), JSONUtil.fromJSON(compareMode.getAmTime(), ClassModeTime.class))) {
                LogUtil.i("与上午时间完全一致");
                isAmSame = true;
            }
        }
        if (baseMode.getPmSwitch().equals(compareMode.getPmSwitch())) {
            isPmSame = !isOpenSwitch(baseMode.getPmSwitch()) && !isOpenSwitch(compareMode.getPmSwitch());
            if (checkIsSamePeriod(JSONUtil.fromJSON(baseMode.getPmTime(), ClassModeTime.class), JSONUtil.fromJSON(compareMode.getPmTime(), ClassModeTime.class))) {
                LogUtil.i("与下午时间完全一致");
                isPmSame = true;
            }
        }
        if (baseMode.getNmSwitch().equals(compareMode.getNmSwitch())) {
            isNmSame = !isOpenSwitch(baseMode.getNmSwitch()) && !isOpenSwitch(compareMode.getNmSwitch());
            if (checkIsSamePeriod(JSONUtil.fromJSON(baseMode.getNmTime(), ClassModeTime.class), JSONUtil.fromJSON(compareMode.getNmTime(), ClassModeTime.class))) {
                LogUtil.i("与晚上时间完全一致");
                isNmSame = true;
            }
        }

        return isAmSame && isPmSame && isNmSame;
    }

    /**
     * 判断两个时间段的开始、结束时间是否完全相同
     */
    private static boolean checkIsSamePeriod(ClassModeTime time1, ClassModeTime time2) {
        // Two missing periods (for instance no night time on either side) are equal. Times are
        // compared as milliseconds on today's date, so "8:00:00" and "08:00:00" compare equal.
        if (time1 == null && time2 == null) {
            return true;
        }
        long start1 = 0L;
        long end1 = 0L;
        // A missing time1 leaves start1/end1 at 0, so it matches a time2 only if time2's values
        // also resolve to 0 or fail to parse. A missing time2 never matches.
        if (time1 != null) {
            start1 = getTime(time1.getStartTime());
            end1 = getTime(time1.getEndTime());
        }
        if (time2 != null) {
            long start2 = (getTime(time2.getStartTime()) == null ? 0L : getTime(time2.getStartTime()));
            long end2 = (getTime(time2.getEndTime()) == null ? 0L : getTime(time2.getEndTime()));
            if (start1 == start2 && end1 == end2) {
                LogUtil.i("重合了");
                return true;
            }
        }
        return false;
    }

    /**
     * ClassMode时间（视图传过来的时间）
     * index=0，更新开始时间
     * index=1，更新结束时间
     *
     * @param classMode 需要修改的对象
     * @param classTime 上游时间
     * @param index     0：开始时间/1：结束时间
     */
    public static ClassMode updateTime(ClassMode classMode, String classTime, int index) {
        // Writes one start or end time from the view into the selected period's JSON and returns
        // the same, changed object. An unknown selector leaves the object unchanged.
        if (classMode == null) {
            return null;
        }

        if (!(amStart == index || amEnd == index
                || pmStart == index || pmEnd == index
                || nmStart == index || nmEnd == index)) {
            LogUtil.i("未定义的时间设置类型");
            return classMode;
        }

        // For morning, index 0 is amStart, so the check below picks the start time.
        if (amStart == index || amEnd == index) {
            ClassModeTime classModeTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
            if (classModeTime == null) {
                // If the stored JSON is missing or unreadable, the other end of the period falls
                // back to the default window, so the period always ends up with both values.
                classModeTime = new ClassModeTime(MORNING_START_TIME, MORNING_END_TIME);
            }
            if (index == 0) {
                classModeTime.setStartTime(classTime);
            } else {
                classModeTime.setEndTime(classTime);
            }
            classMode.setAmTime(JSONUtil.toJSON(classModeTime));
        } else if (pmStart == index || pmEnd == index) {
            ClassModeTime classModeTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
            if (classModeTime == null) {
                classModeTime = new ClassModeTime(AFTERNOON_START_TIME, AFTERNOON_END_TIME);
            }
            if (pmStart == index) {
                classModeTime.setStartTime(classTime);
            } else {
                classModeTime.setEndTime(classTime);
            }
            classMode.setPmTime(JSONUtil.toJSON(classModeTime));
        } else if (nmStart == index || nmEnd == index) {
            ClassModeTime classModeTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
            if (classModeTime == null) {
                // Night has no default window, so only the field being set is filled and the other
                // stays unset until a later call sets it.
                classModeTime = new ClassModeTime();
            }
            if (nmStart == index) {
                classModeTime.setStartTime(classTime);
            } else {
                classModeTime.setEndTime(classTime);
            }
            classMode.setNmTime(JSONUtil.toJSON(classModeTime));
        }
        return classMode;
    }

    /**
     * 检查ClassMode是否正在运行
     *
     * @param context
     * @param watchId 监听的手表id
     * @return true：课程模式开启了/false：课程模式未开启
     */
    public static boolean checkIsRun(Context context, String watchId) {
        // Loads every mode of the watch and, through checkIsRun(List), also marks the loaded
        // objects that are running.
        List<ClassMode> classModes = ClassModeServiceImpl.getInstance(context).getAllClassModeByWatch(watchId);
        return checkIsRun(classModes);
    }

    /**
     * 检查ClassMode是否已经开启
     *
     * @param context
     * @param watchId 监听的手表id
     * @return true：课程模式开启了/false：课程模式未开启
     */
    public static boolean checkIsOpen(Context context, String watchId) {
        // "Open" looks only at each mode's master switch; it does not check the weekday or the
        // time of day, unlike checkIsRun.
        List<ClassMode> classModes = ClassModeServiceImpl.getInstance(context).getAllClassModeByWatch(watchId);
        if (classModes != null) {
            for (ClassMode item : classModes) {
                if (isOpenClassMode(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查ClassMode是否正在运行
     * 该方法顺便设置isRun
     *
     * @param classModes 分析监听的classModes
     * @return true：课程模式开启了/false：课程未开启
     */
    public static boolean checkIsRun(List<ClassMode> classModes) {
        // The loop does not stop at the first match, so every running mode gets setRun(true).
        // Modes that are not running keep whatever run flag they already had.
        if (classModes == null || classModes.size() <= 0) {
            return false;
        }
        boolean isAnyRun = false;
        for (ClassMode item : classModes) {
            if (isRunClassMode(item)) {
                isAnyRun = true;
                item.setRun(true);
            }
        }
        return isAnyRun;
    }

    /**
     * 检查一个ClassMode对象是否正在运行
     *
     * @param classMode 分析监听的classMode的运行状态
     * @return true：课程模式开启了/false：课程未开启
     */
    private static boolean isRunClassMode(ClassMode classMode) {
        // Checks are ordered from cheapest to most specific: null, master switch, today's weekday
        // in the week value (via HandleWeekUtils), any sub-switch on, then the periods in morning,
        // afternoon, night order. The first open period whose window contains now returns true.
        if (classMode == null) {
            LogUtil.i("class mode is null");
            return false;
        }
        if (!isOpenClassMode(classMode)) {
            LogUtil.i("class switch is close");
            return false;
        }
        if (classMode.getClassWeek() == null
                || HandleWeekUtils.checkToDaySwitch(classMode.getClassWeek()) != true) {
            LogUtil.i("today is not week");
            return false;
        }
        if (!isOpenSwitch(classMode.getAmSwitch())
                && !isOpenSwitch(classMode.getPmSwitch())
                && !isOpenSwitch(classMode.getNmSwitch())) {
            LogUtil.i("all of little switch is close");
            return false;
        }
        if (isOpenSwitch(classMode.getAmSwitch())) {
            if (isEffectTime(classMode.getAmTime())) {
                return true;
            } else {
                LogUtil.i("am time is not effect");
            }
        }
        if (isOpenSwitch(classMode.getPmSwitch())) {
            if (isEffectTime(classMode.getPmTime())) {
                return true;
            } else {
                LogUtil.i("pm time is not effect");
            }
        }
        if (isOpenSwitch(classMode.getNmSwitch())) {
            if (isEffectTime(classMode.getNmTime())) {
                return true;
            } else {
                LogUtil.i("nm time is not effect");
            }
        }
        return false;
    }

    /**
     * 是否开启课程模式
     *
     * @param classMode 目标上课模式对象
     * @return true：开启了，false：关闭了
     */
    private static boolean isOpenClassMode(ClassMode classMode) {
        //检查课程模式状态，如果课程模式没有开启，直接return false;
        if (classMode == null) {
            // Only a master switch value of exactly 1 counts as open; null or any other value is
            // closed.
            LogUtil.i("class mode is null");
            return false;
        }
        return isOpenSwitch(classMode.getClassSwitch());
    }

    /**
     * 判断当前时间(系统时间)是否处于有效的课程模式时间内
     *
     * @param jsonTime 上游的json时间字符串
     * @return
     */
    private static boolean isEffectTime(String jsonTime) {
        // Both ends are anchored to today's date and the bounds are inclusive. A window whose
        // start is later than its end (such as one crossing midnight) can never contain the
        // current time.
        ClassModeTime classModeTime = JSONUtil.fromJSON(jsonTime, ClassModeTime.class);
        if (classModeTime == null || classModeTime.getStartTime() == null
                || classModeTime.getEndTime() == null) {
            return false;
        }
        long current = SystemDateUtil.getCurrentDate().getTime();
        long start = getTime(classModeTime.getStartTime());
        long end = getTime(classModeTime.getEndTime());
        return start <= current && end >= current;
    }

    /**
     * Parses HH:mm:ss into epoch milliseconds on today's date from SystemDateUtil, in the default
     * time zone. Returns null for a null or unparsable string.
     */
    public static Long getTime(String time) {
        if (time == null) {
            return null;
        }
        // Year, month and day must be read before setTime, because the parsed time alone carries
        // the formatter's base date rather than today. They are then written back over it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            calendar.setTime(timeFormat.parse(time));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } catch (ParseException e) {
            LogUtil.e(e);
            return null;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 判断是否开启了课程模式时间段开关
     *
     * @param switchStatus 开启状况
     */
    public static boolean isOpenSwitch(Integer switchStatus) {
        // Null or any value other than 1 means the switch is off.
        if (switchStatus == null) {
            return false;
        }
        // switch打开状态是1
        return 1 == switchStatus;
    }

    public static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        // Current year as a decimal string, taken from SystemDateUtil rather than the device
        // clock.
        String year = calendar.get(Calendar.YEAR) + "";
        return year;
    }

    /**
     * Builds the current date as an MMdd key, the form matched against stored holidays in
     * isLegalHoliday. Calendar months are zero-based, hence the +1.
     */
    public static String getCurrentDay() {
        long timeMills = SystemDateUtil.getCurrentDate().getTime();
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        currentDate.setTime(timeMills);
        calendar.clear();
        calendar.setTime(currentDate);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr;
        String dayStr;
        // A one-digit month or day gets a leading zero, so the key is always four characters.
        if (month > 0 && month < 10) {//1-9 01-09
            monthStr = "0" + month;
        } else {//10-12
            monthStr = month + "";
        }
        if (day > 0 && day < 10) {//1-9 01-09
            dayStr = "0" + day;
        } else {//10-31
            dayStr = day + "";
        }
        return monthStr + dayStr;
    }

    /**
     * Wraps each holiday string in a record that shares one createTime. A null list gives null and
     * an empty list gives an empty result. createTime must be a decimal number, otherwise
     * Long.parseLong throws NumberFormatException.
     */
    public static List<ClassModeLegalHoliday> transLegalHoliday(ArrayList<String> legalHolidays, String createTime) {
        if (legalHolidays == null) {
            return null;
        }
        List<ClassModeLegalHoliday> holidays = new ArrayList<>();
        long time = Long.parseLong(createTime);
        for (int i = 0; i < legalHolidays.size(); i++) {
            ClassModeLegalHoliday holiday = new ClassModeLegalHoliday();
            holiday.setLegalHoliday(legalHolidays.get(i));
            holiday.setCreateTime(time);
            holidays.add(holiday);
        }
        return holidays;
    }

    /**
     * 判断今天是否为法定节假日
     *
     * @return true：今天是法定节假日，false：不是
     */
    public static boolean isLegalHoliday(List<ClassModeLegalHoliday> legalHolidays) {
        // A holiday matches only if its stored string equals the four-character MMdd key exactly.
        String day = getCurrentDay();
        if (legalHolidays == null || legalHolidays.size() == 0) {
            return false;
        }
        for (int i = 0; i < legalHolidays.size(); i++) {
            if (day.equals(legalHolidays.get(i).getLegalHoliday())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 每年都请求一次
     *
     * @return true：需要请求，false：不需要请求
     */
    public static boolean isNeedSendRequest(List<ClassModeLegalHoliday> legalHolidays) {
        // An empty or missing holiday list always asks for a request.
        LogUtil.d("--legalHolidays--" + legalHolidays);
        if (legalHolidays == null || legalHolidays.size() == 0) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        int currentYear = calendar.get(Calendar.YEAR);
        // Only the first entry's createTime is read, and it is compared with the current year.
        // Since transLegalHoliday gives every entry the same value, the stored list counts as
        // current only if that value is the year itself.
        int legalHolidaysSavedYearTime = legalHolidays.get(0).getCreateTime().intValue();

        LogUtil.d("currentYear-->" + currentYear);
        LogUtil.d("legalHolidaysSavedYearTime-->" + legalHolidaysSavedYearTime);

        return legalHolidaysSavedYearTime != currentYear;
    }

    public static boolean isNeedSyncClassModeData(List<ClassMode> classModes) {
        // Sync is needed only when nothing is stored locally; a non-empty list is never refreshed
        // here.
        if (classModes == null || classModes.size() == 0) {
            return true;
        }
        return false;
    }

    public static void checkIfClassModeStatusChange(Context context) {
        // The status is remembered per watch under "class_mode_status" plus the watch id. An event
        // is posted only when the newly computed status differs from the saved one, so repeated
        // calls with no change stay silent.
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }
        String watchId = watchAccount.getWatchId();
        int beforeClassModeStatus = sharedTool.getInt("class_mode_status" + watchId);
        int nowClassModeStatus = SchoolForbiddenUtil.classModeStatus(context, watchAccount);

        if (beforeClassModeStatus != nowClassModeStatus) {
            // The new status is saved before the event is posted, so a listener that calls back
            // here sees no change and does not post again.
            sharedTool.saveInt("class_mode_status" + watchId, nowClassModeStatus);
            BabyEventManager.postClassModeEvent(6, nowClassModeStatus);
        }
    }

    public static void setClassAnimatorNum(Context context,boolean isFirst){
        if(context == null){
            return ;
        }
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }
        String watchId = watchAccount.getWatchId();
        // The flag is stored under the bare watch id as its key, so it shares that key space with
        // any other boolean SharedTool keeps by watch id.
        SharedTool.getInstance(context).saveBoolean(watchId,isFirst);
    }

    public static boolean isClassAnimatorNum(Context context){
        boolean result = false;
        if(context == null){
            return result;
        }
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return result;
        }
        String watchId = watchAccount.getWatchId();
        // Defaults to true when no flag has been saved for this watch. The method returns false
        // with no context or no current watch.
        result = SharedTool.getInstance(context).getBoolean(watchId,true);
        return result;
    }

    /**
     * 上课模式开关(是否支持)
     *
     * @param context Context
     * @return true: 支持, false: 不支持
     */
    public static boolean classSchoolSwitch(Context context) {
        boolean isSupport = false;
        if (context == null) {
            return isSupport;
        }
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        ModuleSwitchServiceImpl moduleSwitchService = ModuleSwitchServiceImpl.getInstance(context);
        // Support is read from the locally stored module switch for the current watch. Display
        // values 0 and 2 mean supported; a missing record or any other value means not supported.
        ModuleSwitch moduleSwitch = moduleSwitchService.getModuleSwitchByModuleFromDB(Integer.valueOf(60), watchAccount, context);
        if (moduleSwitch != null) {
            Integer switchDisplay = moduleSwitch.getDisplay();
            if (switchDisplay != null && (switchDisplay == 0
                    || switchDisplay == 2)) {
                isSupport = true;
            }
        }
        return isSupport;
    }


}
