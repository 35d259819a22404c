/*
 * Builds, compares and evaluates ClassMode schedules, each holding a master switch, a week value
 * and three slots (am, pm, nm). Each slot has an Integer switch, on only when equal to 1, and
 * JSON-encoded ClassModeTime start and end strings in HH:mm:ss form. parseTimeToMillis turns those
 * strings into instants on the current day, and both the running check (hasRunningClassMode
 * through isRunningNow) and the duplicate check (findDuplicateTitle through isSameSchedule) rely
 * on it. The static am and pm bound fields are shared state: createDefaultClassMode overwrites
 * them per watch and setTimeField reads them as fallbacks, so their values depend on which preset
 * was applied last. Further helpers handle legal-holiday lists, per-watch flags kept in shared
 * storage and module visibility.
 */
package com.brirevan.classmode.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.classmode.R;
import com.brirevan.classmode.bean.ClassModeTime;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.util.JSONUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Class mode tool.
 */
public class ClassModeUtil {
    /**
     * Slot selectors for getTimeParts and setTimeField: each even value picks a slot's start bound
     * and the following odd value its end bound, for am, pm and nm in that order.
     */
    public static final int    AM_START_TYPE           = 0;
    public static final int    AM_END_TYPE             = 1;
    public static final int    PM_START_TYPE           = 2;
    public static final int    PM_END_TYPE             = 3;
    public static final int    NM_START_TYPE           = 4;
    public static final int    NM_END_TYPE             = 5;
    private static final int   DEFAULT_TIME_TYPE       = NM_START_TYPE;
    private static final String ANIMATOR_NUM_KEY        = "class_mode_animator_num";
    /**
     * 格式化时间使用
     */
    private static SimpleDateFormat timeFormat    = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * 上午开始时间
     */
    private static String            amStartTime  = "08:00:00";

    /**
     * 上午结束时间
     */
    private static String            amEndTime    = "11:30:00";

    /**
     * 下午开始时间
     */
    private static String            pmStartTime  = "14:00:00";

    /**
     * 下午结束时间
     */
    private static String            pmEndTime    = "16:30:00";

    /**
     * 创建一个默认的时段
     *
     * @param context Context object for interact.
     * @param watchId Watch id.
     * @return
     */
    public static ClassMode createDefaultClassMode(Context context, String watchId) {
        // The result has no class id; it carries only the title, preset slot times and switches,
        // an enabled master switch, the watch id and a fixed week value.
        ClassMode defaultClassMode = new ClassMode();
        defaultClassMode.setTitle(context.getString(R.string.class_mode_default_title));

        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        // The watch's default time type picks the preset: 1 and 2 have their own, and any other
        // value falls to applyDefaultTimes. The lookup is repeated for the second test, so it runs
        // twice whenever the type is not 1.
        if (FunSupportUtil.getClassModeDefaultTimeType(watchAccount) == 1) {
            applyTypeOneTimes(defaultClassMode);
        } else if (FunSupportUtil.getClassModeDefaultTimeType(watchAccount) == 2) {
            applyTypeTwoTimes(defaultClassMode);
        } else {
            applyDefaultTimes(defaultClassMode);
        }
        // The master switch is set directly rather than derived through refreshClassSwitch; every
        // preset turns the am slot on, so the two agree.
        defaultClassMode.setClassSwitch(1);
        defaultClassMode.setWatchId(watchId);
        defaultClassMode.setClassWeek(31);
        return defaultClassMode;
    }

    /**
     * Preset for any default time type other than 1 or 2. Besides filling the ClassMode, it
     * rewrites the static fallback bounds that setTimeField later uses for any mode whose am or pm
     * time cannot be parsed.
     */
    private static void applyDefaultTimes(ClassMode defaultClassMode) {
        amStartTime = "08:00:00";
        amEndTime = "11:30:00";
        pmStartTime = "14:00:00";
        pmEndTime = "16:30:00";

        // The nm slot stays off, and no nm time is written by any preset.
        defaultClassMode.setNmSwitch(0);
        defaultClassMode.setAmSwitch(1);
        defaultClassMode.setPmSwitch(1);
        // Ranges are stored as JSON strings of ClassModeTime, the form that every reader in this
        // class decodes with JSONUtil.
        defaultClassMode.setAmTime(JSONUtil.toJSON(new ClassModeTime(amStartTime, amEndTime)));
        defaultClassMode.setPmTime(JSONUtil.toJSON(new ClassModeTime(pmStartTime, pmEndTime)));
    }

    /**
     * Preset for default time type 2: only the am slot is switched on, yet pm bounds are still
     * written, so getTimeParts gives {14, 0} for the pm start instead of zeros.
     */
    private static void applyTypeTwoTimes(ClassMode defaultClassMode) {
        amStartTime = "07:00:00";
        amEndTime = "12:00:00";
        pmStartTime = "14:00:00";
        pmEndTime = "16:30:00";

        defaultClassMode.setNmSwitch(0);
        defaultClassMode.setAmSwitch(1);
        defaultClassMode.setPmSwitch(0);
        defaultClassMode.setAmTime(JSONUtil.toJSON(new ClassModeTime(amStartTime, amEndTime)));
        defaultClassMode.setPmTime(JSONUtil.toJSON(new ClassModeTime(pmStartTime, pmEndTime)));

    }

    /**
     * Preset for default time type 1, with both am and pm on; like the other presets it also
     * replaces the static fallback bounds.
     */
    private static void applyTypeOneTimes(ClassMode defaultClassMode) {
        amStartTime = "07:00:00";
        amEndTime = "11:30:00";
        pmStartTime = "14:30:00";
        pmEndTime = "16:30:00";

        defaultClassMode.setNmSwitch(0);
        defaultClassMode.setAmSwitch(1);
        defaultClassMode.setPmSwitch(1);
        defaultClassMode.setAmTime(JSONUtil.toJSON(new ClassModeTime(amStartTime, amEndTime)));
        defaultClassMode.setPmTime(JSONUtil.toJSON(new ClassModeTime(pmStartTime, pmEndTime)));
    }


    /**
     * 设置时段的开关
     *
     * @param classMode
     * @return
     */
    public static ClassMode refreshClassSwitch(ClassMode classMode) {
        // Null in gives null out; otherwise the same instance is updated and returned.
        if (classMode == null) {
            return null;
        }
        // The master switch becomes 1 when any slot switch is exactly 1; for example am 0, pm 1,
        // nm null gives 1, while all three null gives 0.
        if (isSwitchOn(classMode.getAmSwitch()) || isSwitchOn(classMode.getPmSwitch())
                || isSwitchOn(classMode.getNmSwitch())) {
            classMode.setClassSwitch(1);
        } else {
            classMode.setClassSwitch(0);
        }
        return classMode;
    }

    /**
     * 获取有修改的Classmode字段
     *
     * @param baseClassMode    原classMode
     * @param changedClassMode 修改后的classMode，基于base进行修改
     */
    public static ClassMode getChangedFields(ClassMode baseClassMode, ClassMode changedClassMode) {
        // A null base yields null, and a null changed mode yields the base object itself rather
        // than a diff.
        if (baseClassMode == null) {
            return null;
        }
        if (changedClassMode == null) {
            return baseClassMode;
        }
        // diffClassMode collects, for every field whose base value is non-null and differs from
        // the changed mode, the value taken from the base; matching fields, and fields that are
        // null in the base, stay unset.
        ClassMode diffClassMode  = new ClassMode();
        boolean   classModeDiff  = false;
        // A null base title is never reported even when the changed title is set, because each
        // comparison starts from the base side.
        if ((baseClassMode.getTitle() != null) && !baseClassMode.getTitle().equals(changedClassMode.getTitle())) {
            classModeDiff = true;
            diffClassMode.setTitle(baseClassMode.getTitle());
        }
        if ((baseClassMode.getAmSwitch() != null) && !baseClassMode.getAmSwitch().equals(
                changedClassMode.getAmSwitch())) {
            classModeDiff = true;
            diffClassMode.setAmSwitch(baseClassMode.getAmSwitch());
        }
        if ((baseClassMode.getPmSwitch() != null) && !baseClassMode.getPmSwitch().equals(
                changedClassMode.getPmSwitch())) {
            classModeDiff = true;
            diffClassMode.setPmSwitch(baseClassMode.getPmSwitch());
        }
        if ((baseClassMode.getNmSwitch() != null) && !baseClassMode.getNmSwitch().equals(
                changedClassMode.getNmSwitch())) {
            classModeDiff = true;
            diffClassMode.setNmSwitch(baseClassMode.getNmSwitch());
        }
        if ((baseClassMode.getAmTime() != null) && !baseClassMode.getAmTime().equals(changedClassMode.getAmTime())) {
            classModeDiff = true;
            diffClassMode.setAmTime(baseClassMode.getAmTime());
        }
        if ((baseClassMode.getPmTime() != null) && !baseClassMode.getPmTime().equals(changedClassMode.getPmTime())) {
            classModeDiff = true;
            diffClassMode.setPmTime(baseClassMode.getPmTime());
        }
        if ((baseClassMode.getNmTime() != null) && !baseClassMode.getNmTime().equals(changedClassMode.getNmTime())) {
            classModeDiff = true;
            diffClassMode.setNmTime(baseClassMode.getNmTime());
        }
        // The base must have a week value here, since it is compared without a null check.
        if (!baseClassMode.getClassWeek().equals(changedClassMode.getClassWeek())) {
            classModeDiff = true;
            diffClassMode.setClassWeek(baseClassMode.getClassWeek());
        }
        // When the base has no slot switched on, the diff carries a master switch of 0; this alone
        // does not mark the modes as different, so an otherwise identical pair still returns null.
        if (!isSwitchOn(baseClassMode.getAmSwitch()) && !isSwitchOn(baseClassMode.getPmSwitch())
                && !isSwitchOn(baseClassMode.getNmSwitch())) {
            diffClassMode.setClassSwitch(0);
        }

        // Ids from the base are attached only when some field differs; otherwise the result is
        // null.
        if (classModeDiff) {
            diffClassMode.setWatchId(baseClassMode.getWatchId());
            diffClassMode.setClassId(baseClassMode.getClassId());
            return diffClassMode;
        } else {
            return null;
        }
    }

    /**
     * 设置ClassMode时段总开关值
     *
     * @param classMode 待更新switch时段
     * @param newSwitch 新开关
     * @return 包含更新switch的classMode，无更改或null则返回null
     */
    public static ClassMode withClassSwitch(ClassMode classMode, int newSwitch) {
        // Builds a minimal update holding only the watch id, the class id and the new master
        // switch; null input gives null.
        if (classMode == null) {
            LogUtil.d("classMode is null");
            return null;
        }
        // A null current switch counts as a change, so a mode with no master switch and newSwitch
        // 0 still produces an update; equal values return null.
        if ((classMode.getClassSwitch() != null) && (newSwitch == classMode.getClassSwitch())) {
            LogUtil.d("class switch not change. base switch is: " + classMode.getClassSwitch());
            return null;
        }

        ClassMode classSwitchClassMode = new ClassMode();
        classSwitchClassMode.setWatchId(classMode.getWatchId());
        classSwitchClassMode.setClassId(classMode.getClassId());
        classSwitchClassMode.setClassSwitch(newSwitch);
        return classSwitchClassMode;
    }

    /**
     * 获取classMode的时间信息
     *
     * @param classMode classMode对象
     * @param timeType  上下午
     * @return 时分数组
     */
    public static int[] getTimeParts(ClassMode classMode, int timeType) {
        // A null mode and an unknown timeType both give {0, 0}; otherwise the type picks the
        // slot's JSON and whether its start (0) or end (1) bound is read.
        if (classMode == null) {
            return new int[]{0, 0};
        }
        int[] timeParts = new int[]{0, 0};
        if (AM_START_TYPE == timeType) {
            return parseTimeParts(classMode.getAmTime(), 0);
        } else if (AM_END_TYPE == timeType) {
            return parseTimeParts(classMode.getAmTime(), 1);
        } else if (PM_START_TYPE == timeType) {
            return parseTimeParts(classMode.getPmTime(), 0);
        } else if (PM_END_TYPE == timeType) {
            return parseTimeParts(classMode.getPmTime(), 1);
        } else if (NM_START_TYPE == timeType) {
            return parseTimeParts(classMode.getNmTime(), 0);
        } else if (NM_END_TYPE == timeType) {
            return parseTimeParts(classMode.getNmTime(), 1);
        }

        return timeParts;
    }

    /**
     * 通过 timeType 判断截取 start or endTime
     *
     * @param timeJson
     * @param timeType
     * @return 时分数组
     */
    private static int[] parseTimeParts(String timeJson, int timeType) {
        // Result is {hour, minute}; for example "07:30:00" gives {7, 30}. If no ClassModeTime is
        // parsed, the result is {0, 0}.
        int[] timeParts = new int[]{0, 0};
        ClassModeTime classModeTime = JSONUtil.fromJSON(timeJson, ClassModeTime.class);
        if (classModeTime == null) {
            return timeParts;
        }
        String timeString;
        // Any selector other than 0 reads the end bound.
        if (0 == timeType) {
            timeString = classModeTime.getStartTime();
        } else {
            timeString = classModeTime.getEndTime();
        }
        try {
            // Fixed positions are assumed: characters 0 and 1 hold the hour, 3 and 4 the minute. A
            // short, non-numeric or null bound throws inside the try, which is logged, and any
            // part not yet set stays 0, so "7:30:00" yields {0, 0}.
            timeParts[0] = Integer.parseInt(timeString.substring(0, 2));
            timeParts[1] = Integer.parseInt(timeString.substring(3, 5));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return timeParts;
    }

    /**
     * 查找重复的时段，排除本身的时段
     *
     * @param context
     * @param classMode 待比较的时段
     * @return 重复的时段
     */
    public static String findDuplicateTitle(Context context, ClassMode classMode) {
        // Returns the title of the first stored mode of the same watch whose schedule matches this
        // one, or null; the mode itself is skipped by class id inside isSameSchedule.
        if (classMode == null) {
            LogUtil.i("classMode == null");
            return null;
        }
        // All modes of the watch come from the class mode service; a null list means there is
        // nothing to compare.
        List<ClassMode> modes = ClassModeServiceImpl.getClassModeService(context)
                .getAllClassModeByWatch(classMode.getWatchId());
        if (modes == null) {
            return null;
        }
        for (ClassMode base : modes) {
            // The loop stops at the first match in list order, so when several match, the earliest
            // listed title is returned.
            if (isSameSchedule(classMode, base)) {
                LogUtil.i("与禁用时段（" + base.getTitle() + "）完全一致");
                return base.getTitle();
            }
        }
        LogUtil.i("跑完了，没有重复");
        return null;
    }

    /**
     * 判断两个时段schedule是否完全相同，同一id的时段（自身）返回false
     *
     * @param classMode        待比较的子时段
     * @param compareClassMode 比较的父时段
     * @return
     */
    private static boolean isSameSchedule(ClassMode classMode, ClassMode compareClassMode) {
        // Two modes count as the same schedule only when their week values are equal and every
        // slot matches. A slot matches when both switches are equal and either both are off or
        // their time ranges are equal.
        if (classMode == null || compareClassMode == null) {
            LogUtil.i("baseMode == null || compareMode == null");
            return false;
        }
        // A compared mode with the same non-null class id is taken to be the mode itself and is
        // never reported as a duplicate.
        if (compareClassMode.getClassId() != null && compareClassMode.getClassId().equals(classMode.getClassId())) {
            LogUtil.i("自身不需要比较");
            return false;
        }
        //判断星期是否完全一样
        if (!classMode.getClassWeek().equals(compareClassMode.getClassWeek())) {
            LogUtil.i("星期不是完全一样，返回false");
            return false;
        }
        //--判断时间安排--
        boolean amSame = false;
        // Each flag starts false and is set only inside its slot's block, which runs only when the
        // two switches are equal; differing switches, such as am 1 against am 0, leave the flag
        // false and so the result false.
        boolean pmSame = false;
        boolean nmSame = false;
        //上午
        if (classMode.getAmSwitch().equals(compareClassMode.getAmSwitch())) {
            // Both off makes the slot match whatever times are stored, for example am off with
            // 08:00:00 to 11:30:00 against am off with 07:00:00 to 12:00:00.
            if (!isSwitchOn(classMode.getAmSwitch()) && !isSwitchOn(compareClassMode.getAmSwitch())) {
                amSame = true;
            }
            ClassModeTime classMode_amTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
            ClassModeTime compareMode_amTime = JSONUtil.fromJSON(compareClassMode.getAmTime(), ClassModeTime.class);
            // When both are on, the times decide; the time check also runs when both are off, but
            // it cannot turn a true flag back to false.
            if (isSameTimeRange(classMode_amTime, compareMode_amTime)) {
                amSame = true;
                LogUtil.i("与上午时间完全一致");
            }

        }
        //下午
        if (classMode.getPmSwitch().equals(compareClassMode.getPmSwitch())) {
            // Same rule as the am slot: equal switches that are both off match regardless of
            // times.
            if (!isSwitchOn(classMode.getPmSwitch()) && !isSwitchOn(compareClassMode.getPmSwitch())) {
                pmSame = true;
            }
            ClassModeTime classMode_pmTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
            ClassModeTime compareClassMode_pmTime = JSONUtil.fromJSON(compareClassMode.getPmTime(), ClassModeTime.class);
            if (isSameTimeRange(classMode_pmTime, compareClassMode_pmTime)) {
                pmSame = true;
                LogUtil.i("与下午时间完全一致");
            }
        }
        //晚上
        if (classMode.getNmSwitch().equals(compareClassMode.getNmSwitch())) {
            // Same rule as the am slot: equal switches that are both off match regardless of
            // times.
            if (!isSwitchOn(classMode.getNmSwitch()) && !isSwitchOn(compareClassMode.getNmSwitch())) {
                nmSame = true;
            }
            ClassModeTime classMode_nmTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
            ClassModeTime compareClassMode_nmTime = JSONUtil.fromJSON(compareClassMode.getNmTime(), ClassModeTime.class);
            if (isSameTimeRange(classMode_nmTime, compareClassMode_nmTime)) {
                nmSame = true;
                LogUtil.i("与晚上时间完全一致");
            }
        }
        // All three slots must match; one differing slot makes the schedules distinct.
        return amSame && pmSame && nmSame;
    }

    /**
     * 判断两个时段时间安排完全一致
     *
     * @param classModeTime1 classModeTime1
     * @param classModeTime2 classModeTime2
     * @return true or false
     */
    private static boolean isSameTimeRange(ClassModeTime classModeTime1, ClassModeTime classModeTime2) {
        // Two missing ranges are equal. If only the second is missing the result is false; if only
        // the first is missing, its bounds count as 0 and match only a second range whose bounds
        // both fail to parse.
        if (classModeTime1 == null && classModeTime2 == null) {
            return true;
        }
        long startMillis = 0;
        long endMillis = 0;
        if (classModeTime1 != null) {
            // An unparseable time in the first range leaves that bound at 0, as for the guarded
            // second range.
            Long parsedStart = parseTimeToMillis(classModeTime1.getStartTime());
            Long parsedEnd = parseTimeToMillis(classModeTime1.getEndTime());
            // Null from parsing, from a null bound or a bad format, becomes 0, so two ranges whose
            // bounds all fail to parse compare equal.
            startMillis = parsedStart != null ? parsedStart : 0;
            endMillis = parsedEnd != null ? parsedEnd : 0;
        }
        long startMillis_mode = 0;
        long endMillis_mode = 0;
        if (classModeTime2 != null) {
            // Parsing runs once for the null test and again for the value; a failed parse leaves
            // the bound at 0, as for the first range.
            if (parseTimeToMillis(classModeTime2.getStartTime()) != null) {
                startMillis_mode = parseTimeToMillis(classModeTime2.getStartTime());
            }
            if (parseTimeToMillis(classModeTime2.getEndTime()) != null) {
                endMillis_mode = parseTimeToMillis(classModeTime2.getEndTime());
            }
            // Only exact equality of both bounds counts as the same range; a range shifted by one
            // second is different.
            if (startMillis == startMillis_mode && endMillis == endMillis_mode) {
                LogUtil.i("重合了");
                return true;
            }
        }
        return false;
    }

    /**
     * 设置classMode的时间字段
     *
     * @param classMode classMode对象
     * @param time      时间字符串(HH:mm:ss)
     * @param type      上下午时段类型
     * @return new ClassMode
     */
    public static ClassMode setTimeField(ClassMode classMode, String time, int type) {
        // The given mode is changed in place and the same instance returned, not a copy; null
        // yields null.
        if (classMode == null) {
            return null;
        }
        // Only the chosen bound is replaced; the other keeps its stored value.
        if (type == AM_START_TYPE || type == AM_END_TYPE) {
            ClassModeTime classModeTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
            if (classModeTime == null) {
                // Without a parsed am range, the static fallback bounds are used: either their
                // initial values or those of the preset most recently applied by
                // createDefaultClassMode.
                classModeTime = new ClassModeTime(amStartTime, amEndTime);
            }
            if (type == AM_START_TYPE) {
                classModeTime.setStartTime(time);
            } else {
                classModeTime.setEndTime(time);
            }
            classMode.setAmTime(JSONUtil.toJSON(classModeTime));
        } else if (type == PM_START_TYPE || type == PM_END_TYPE) {
            ClassModeTime classModeTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
            if (classModeTime == null) {
                // Same fallback rule as the am slot, using the static pm bounds.
                classModeTime = new ClassModeTime(pmStartTime, pmEndTime);
            }
            if (type == PM_START_TYPE) {
                classModeTime.setStartTime(time);
            } else {
                classModeTime.setEndTime(time);
            }
            classMode.setPmTime(JSONUtil.toJSON(classModeTime));
        } else if (type == NM_START_TYPE || type == NM_END_TYPE) {
            ClassModeTime classModeTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
            if (classModeTime == null) {
                // The nm slot has no static fallback; the range starts from the no-argument
                // ClassModeTime constructor and only the chosen bound is written.
                classModeTime = new ClassModeTime();
            }
            if (type == NM_START_TYPE) {
                classModeTime.setStartTime(time);
            } else {
                classModeTime.setEndTime(time);
            }
            classMode.setNmTime(JSONUtil.toJSON(classModeTime));
        } else {
            // An unknown type leaves the mode untouched, and it is still returned.
            LogUtil.i("未定义的时间设置类型");
        }

        return classMode;
    }

    /**
     * 比较classMode 时段
     *
     * @param context    context
     * @param watchId watchId
     * @return 如果有正在生效的时段，则true
     */
    public static boolean hasActiveClassMode(Context context, String watchId) {
        // Reads all modes of the watch and checks them against the current time; as a side effect,
        // each running mode in that list gets its run flag set.
        List<ClassMode>  classModes       = ClassModeServiceImpl.getClassModeService(context)
                .getAllClassModeByWatch(watchId);
        return hasRunningClassMode(classModes);
    }

    /**
     * 是否有时段的总开关打开
     *
     * @param context   Context
     * @param watchId watchId
     * @return true为打开
     */
    public static boolean isClassModeRunning(Context context, String watchId) {
        // Looks only at master switches, not at weeks or times, so a mode switched on but outside
        // its hours still counts; a null list gives false.
        List<ClassMode>  classModes       = ClassModeServiceImpl.getClassModeService(context)
                .getAllClassModeByWatch(watchId);
        if (classModes == null) {
            return false;
        }
        for (ClassMode mode : classModes) {
            if (isClassSwitchOn(mode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否有正在生效的时段，并标记所有正在生效的时段
     *
     * @param classModes
     * @return true:有正在生效的时段
     */
    public static boolean hasRunningClassMode(List<ClassMode> classModes) {
        // Sets run to true on each mode running now but never clears it. Every mode is checked
        // even after the first hit, so all running ones are marked. A null or empty list returns
        // false.
        boolean checkIsRun = false;
        if (classModes != null && classModes.size() > 0) {
            for (ClassMode classMode : classModes) {
                if (isRunningNow(classMode)) {
                    classMode.setRun(true);
                    checkIsRun = true;
                }
            }
        } else {
            return checkIsRun;
        }
        LogUtil.d("checkIsRun:" + checkIsRun);

        return checkIsRun;
    }

    /**
     * 时段是否现在处于生效状态
     *
     * @param classMode
     * @return true为生效
     */
    private static boolean isRunningNow(ClassMode classMode) {
        // Checks run in order: master switch, today's week match through DealWeekUtils, at least
        // one slot on, then each enabled slot's range against now.
        if (classMode == null) {
            LogUtil.i("class mode is null");
            return false;
        }
        if (!isClassSwitchOn(classMode)) {
            LogUtil.i("class switch is close");
            return false;
        }
        // A null week value counts as not scheduled for today.
        if ((classMode.getClassWeek() != null) && DealWeekUtils.checkToDaySwitch(classMode.getClassWeek())) {
            //接下来还需要判断当天是否有效
            if (!isSwitchOn(classMode.getAmSwitch()) && !isSwitchOn(classMode.getPmSwitch())
                    && !isSwitchOn(classMode.getNmSwitch())) {
                LogUtil.i("all of little switch is close");
                return false;
            }
            // Slots are tried am, pm, then nm; the first enabled slot containing now returns true,
            // and disabled slots are skipped even if they hold times.
            if (isSwitchOn(classMode.getAmSwitch())) {
                if (isNowInTimeRange(classMode.getAmTime())) {
                    return true;
                } else {
                    LogUtil.i("am time is not effect");
                }
            }
            if (isSwitchOn(classMode.getPmSwitch())) {
                if (isNowInTimeRange(classMode.getPmTime())) {
                    return true;
                } else {
                    LogUtil.i("pm time is not effect");
                }
            }
            if (isSwitchOn(classMode.getNmSwitch())) {
                if (isNowInTimeRange(classMode.getNmTime())) {
                    return true;
                } else {
                    LogUtil.i("nm time is not effect");
                }
            }
            return false;
        } else {
            LogUtil.i("today is not week");
            return false;
        }
    }

    /**
     * 时段总开关是否打开
     *
     * @param classMode
     * @return true为生效
     */
    private static boolean isClassSwitchOn(ClassMode classMode) {
        // A null mode is off; otherwise only a master switch of exactly 1 counts as on.
        if (classMode == null) {
            LogUtil.i("class mode is null");
            return false;
        }
        return isSwitchOn(classMode.getClassSwitch());
    }

    /**
     * 当前时刻是否在classtime范围内
     *
     * @param classJson 时段
     * @return
     */
    private static boolean isNowInTimeRange(String classJson) {
        // Missing JSON, or a missing start or end, means not in range.
        ClassModeTime classModeTime = JSONUtil.fromJSON(classJson, ClassModeTime.class);
        if ((classModeTime == null) || (classModeTime.getStartTime() == null) || (classModeTime.getEndTime() == null)) {
            return false;
        }
        // Now is taken from SystemDateUtil, the same source parseTimeToMillis uses to pick the day
        // for both bounds.
        long date  = SystemDateUtil.getCurrentDate().getTime();
        long start = parseTimeToMillis(classModeTime.getStartTime());

        long end = parseTimeToMillis(classModeTime.getEndTime());
        // Both bounds are inclusive: with 08:00:00 to 11:30:00, exactly 11:30:00.000 is inside.
        // Because both bounds fall on today, a range with start after end, such as 22:00:00 to
        // 06:00:00, contains no instant.
        if ((start <= date) && (end >= date)) {
            return true;
        }
        return false;
    }

    /**
     * 将{@link #timeFormat}解析的时间戳转换并设置为当天日期的时间戳
     *
     * @param time
     * @return 时间戳
     */
    public static Long parseTimeToMillis(String time) {
        if (time == null) {
            return null;
        }

        // The calendar first holds the current time only so that today's year, month and day can
        // be read.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            // Parsing sets the clock time on the formatter's base date; the saved year, month and
            // day then replace that date, so "08:00:00" becomes 08:00 today in the default time
            // zone.
            calendar.setTime(timeFormat.parse(time));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } catch (ParseException e) {
            // A string that does not match HH:mm:ss is logged and gives null, the same result as a
            // null input.
            LogUtil.e(e);
            return null;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 是否打开
     *
     * @param checkNum
     * @return
     */
    public static boolean isSwitchOn(Integer checkNum) {
        // Only the value 1 is on; null, 0 and any other number are off.
        return (checkNum != null) && (1 == checkNum);
    }

    /**
     * Saves the flag under the current watch's id as key in the default shared store; nothing is
     * saved without a context or a watch id.
     */
    public static void setClassModeFlag(Context context, boolean appear){
        if(context != null) {
            WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
            if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
                return;
            }
            String watchId = watchAccount.getWatchId();
            ShareToolManger.getDefaultInstance(context).saveBoolean(watchId, appear);
        }
    }

    /**
     * Reads the flag saved by setClassModeFlag for the current watch, defaulting to true when none
     * was saved; without a context or a watch id it returns false.
     */
    public static boolean getClassModeFlag(Context context){
        boolean showAnimator = false;
        if(context != null) {
            WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
            if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
                return showAnimator;
            }
            String watchId = watchAccount.getWatchId();
            showAnimator = ShareToolManger.getDefaultInstance(context).getBoolean(watchId, true);
        }
        return showAnimator;
    }

    /**
     * 是否关闭：开关值不为1
     */
    public static boolean isSwitchOff(Integer checkNum) {
        return !isSwitchOn(checkNum);
    }

    /**
     * Returns the year of the SystemDateUtil current date as a decimal string.
     */
    public static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        String year = calendar.get(Calendar.YEAR) + "";
        return year;
    }

    /**
     * Builds today's month and day from SystemDateUtil as four digits, month first; Calendar
     * months start at 0, hence the added 1.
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
        // Single digits get a leading zero, so month 3 becomes "03", while day 15 stays "15".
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
     * Wraps each holiday string in a ClassModeLegalHoliday that shares one create time parsed from
     * createTime. A null list gives null and an empty list an empty result; a null or non-numeric
     * createTime makes Long.parseLong throw NumberFormatException.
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
        // Matches by exact string equality against the four-digit month and day from
        // getCurrentDay, so stored entries must use that same form.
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
        // A missing or empty list always needs a request.
        LogUtil.d("--legalHolidays--" + legalHolidays);
        if (legalHolidays == null || legalHolidays.size() == 0) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        int currentYear = calendar.get(Calendar.YEAR);
        // Only the first entry is read: its create time, narrowed to int, must equal the current
        // calendar year, or a new request is needed.
        int legalHolidaysSavedYearTime = legalHolidays.get(0).getCreateTime().intValue();

        LogUtil.d("currentYear-->" + currentYear);
        LogUtil.d("legalHolidaysSavedYearTime-->" + legalHolidaysSavedYearTime);

        return legalHolidaysSavedYearTime != currentYear;
    }

    /**
     * True only when there are no modes, whether the list is null or empty.
     */
    public static boolean isNeedSyncClassModeData(List<ClassMode> classModes) {
        if (classModes == null || classModes.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 当前手表的法定节假日开关是否打开
     */
    public static boolean isHolidayMode(Context context) {
        // The holiday switch is on only when it is exactly 1; no context or no current watch means
        // off.
        WatchAccount watchAccount = context == null ? null : AccountInfoApi.getCurrentWatch(context);
        return watchAccount != null && isSwitchOn(watchAccount.getClassModeHolidaySwitch());
    }

    /**
     * 保存当前手表的法定节假日开关到本地
     */
    public static void setHolidayMode(Context context, boolean on) {
        // The switch is set on the current watch object before saving; if the WatchAccountApi
        // component is missing, the failure is logged and nothing is saved through it.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (watchAccount == null) {
            return;
        }
        watchAccount.setClassModeHolidaySwitch(on ? 1 : 0);
        try {
            Router.getService(WatchAccountApi.class).update(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setHolidayMode fail", e);
        }
    }

    /**
     * Return the visibility of class mode.
     *
     * @param context Context object for interact.
     * @return true if the module display value is 0 or 2.
     */
    public static boolean isClassModeVisible(Context context) {
        // Visibility comes from the stored module switch for module 60 of the current watch: a
        // display value of 0 or 2 shows class mode, while null, a missing switch or any other
        // value hides it.
        if (context != null) {
            WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
            ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(60, watchAccount, context);
            if(moduleSwitch != null) {
                Integer display = moduleSwitch.getDisplay();
                if(display != null && (display == 0 || display == 2)) {
                    return true;
                }
            }
        }
        return false;
    }
}
