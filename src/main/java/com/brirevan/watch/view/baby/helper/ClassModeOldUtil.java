/*
 * Decides whether the class disable period of a watch account is in force right now. The account's
 * school mute switch must be on. Its period JSON must parse into a ClassDisableTimeBean whose
 * weekdays include today. Only then is the current time tested against the morning window and, if
 * that misses, the afternoon window. The Context overloads first look up the current watch account
 * through StateManager.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;

import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.baby.bean.ClassDisableTimeBean;

public class ClassModeOldUtil {

    /**
     * 是否开启了校园模式
     */
    public static boolean isSchoolMuteEnabled(Context context) {
        // A missing current account reaches the null check below and gives false.
        return isSchoolMuteSwitchOn(StateManager.getInstance().getCurrentWatchAccount(context));
    }


    /**
     * 校园模式开关
     */
    public static boolean isSchoolMuteSwitchOn(WatchAccount watchAccount) {
        if (watchAccount == null) {
            return false;
        }
        // The meaning of the stored switch value is left to ClassModeUtil.isSwitchOn.
        return ClassModeUtil.isSwitchOn(watchAccount.getSchoolMuteSwitch());
    }

    /**
     * 是否是禁用的时间
     */
    private static boolean isInDisablePeriod(ClassDisableTimeBean classDisable) {
        // result starts true and is cleared only for a null bean or when now lies outside both
        // windows; the bounds are inclusive, so a time equal to a start or end counts as inside.
        boolean result = true;
        if (classDisable == null) {
            result = false;
        } else {
            long nowTime = SystemDateUtil.getCurrentDate().getTime();
            long startTime = ClassModeUtil.timeToMillis(classDisable.getMorningStart());
            long endTime = ClassModeUtil.timeToMillis(classDisable.getMorningEnd());
            // For example, with a morning window of 08:00–11:30 and the time at 14:00, the morning
            // test fails, so an afternoon window of 13:30–16:00 is tried and matches.
            if (startTime > nowTime || endTime < nowTime) {
                startTime = ClassModeUtil.timeToMillis(classDisable.getAfternoonStart());
                endTime = ClassModeUtil.timeToMillis(classDisable.getAfternoonEnd());
                if (startTime > nowTime || endTime < nowTime) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 是否在禁用的时间
     */
    public static boolean isClassDisabledNow(Context context) {
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        return isClassDisabledNow(watchAccount);
    }

    /**
     * 是否在禁用的时间
     *
     * @param watchAccount 手表账号信息
     */
    public static boolean isClassDisabledNow(WatchAccount watchAccount) {
        boolean result = false;
        // The switch is checked first, so an account with the switch off is never disabled,
        // whatever its period data says.
        if (isSchoolMuteSwitchOn(watchAccount)) {
            ClassDisableTimeBean classDisableTimeBean = parseClassDisableTime(watchAccount);
            // If the period fails to parse or its week does not include today, the result is false
            // without any time check.
            if (classDisableTimeBean != null && HandleWeekUtils.containsToday(classDisableTimeBean.getWeek())) {
                result = isInDisablePeriod(classDisableTimeBean);
            }
        }
        return result;
    }

    /**
     * 解析禁用的时段
     */
    public static ClassDisableTimeBean parseClassDisableTime(WatchAccount watchAccount) {
        // A null account yields null; otherwise the raw period string goes to JSONUtil.fromJson,
        // and callers treat a null result as no disable period.
        return watchAccount == null ? null : JSONUtil.fromJson(watchAccount.getPeriod(), ClassDisableTimeBean.class);
    }
}
