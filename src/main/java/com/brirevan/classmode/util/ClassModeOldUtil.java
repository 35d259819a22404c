/*
 * Decides, from a watch account, whether class mode is switched on and whether it is in force
 * right now. isOpenAccount reads the school mute switch. checkIsRunAccount also requires a parsed
 * period bean, a weekday enabled by DealWeekUtils, and a current time inside the morning or
 * afternoon window. The Context overloads fetch the current watch and delegate to the account
 * versions.
 */
package com.brirevan.classmode.util;

import android.content.Context;

import com.brirevan.watch.view.baby.bean.ClassDisableTimeBean;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

public class ClassModeOldUtil {

    public static boolean isOpen(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        return isOpenAccount(watchAccount);
    }

    public static boolean isOpenAccount(WatchAccount watchAccount) {
        // No account means the switch is treated as off.
        if (watchAccount == null) {
            LogUtil.d("checkIsOpen watchAccount is null:false");
            return false;
        }
        LogUtil.d("checkIsOpen watchAccount.getSchoolMuteSwitch():" + watchAccount.getSchoolMuteSwitch());
        return ClassModeUtil.isSwitchOn(watchAccount.getSchoolMuteSwitch());
    }


    public static boolean checkIsRun(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        return checkIsRunAccount(watchAccount);
    }

    public static boolean checkIsRunAccount(WatchAccount watchAccount) {
        // A closed switch short-circuits before the period JSON is parsed.
        if (!isOpenAccount(watchAccount)) {
            LogUtil.d("checkIsRun:false");
            return false;
        }
        ClassDisableTimeBean classDisableTimeBean = getDisableTimeBean(watchAccount);
        // A null bean, when fromJSON yields nothing for the period, counts as not running.
        if (classDisableTimeBean == null) {
            LogUtil.d("checkIsRun period is null:false");
            return false;
        }
        if (!DealWeekUtils.checkToDaySwitch(classDisableTimeBean.getWeek())) {
            LogUtil.d("checkIsRun checkToDaySwitch:false");
            return false;
        }
        // isInEffectTime is evaluated twice, once for the log and once for the result.
        LogUtil.d("checkIsRun isEffectTime:" + isInEffectTime(classDisableTimeBean));
        return isInEffectTime(classDisableTimeBean);
    }

    public static ClassDisableTimeBean getDisableTimeBean(WatchAccount watchAccount) {
        // With no account there is no period to parse.
        if (watchAccount == null) return null;
        String disableTime = watchAccount.getPeriod();
        return JSONUtil.fromJSON(disableTime, ClassDisableTimeBean.class);
    }

    private static boolean isInEffectTime(ClassDisableTimeBean classDisableTimeBean) {
        if (classDisableTimeBean == null) return false;
        // Both bounds are inclusive, so a current time equal to a window's start or end counts as
        // in effect. The afternoon window is checked only when the morning one misses.
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        long startMorringTime = ClassModeUtil.parseTimeToMillis(classDisableTimeBean.getMorningStart());
        long endMorringTime = ClassModeUtil.parseTimeToMillis(classDisableTimeBean.getMorningEnd());
        if (startMorringTime <= currentTime &&
                endMorringTime >= currentTime) {
            return true;
        }

        long startAfternoon = ClassModeUtil.parseTimeToMillis(classDisableTimeBean.getAfternoonStart());
        long endAfternoon = ClassModeUtil.parseTimeToMillis(classDisableTimeBean.getAfternoonEnd());
        if (startAfternoon <= currentTime &&
                endAfternoon >= currentTime) {
            return true;
        }
        return false;
    }
}
