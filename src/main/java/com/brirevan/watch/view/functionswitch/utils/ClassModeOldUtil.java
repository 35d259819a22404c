/*
 * Checks class mode state for a watch using fields stored on WatchAccount: the school mute switch
 * and a JSON period. checkIsOpen looks only at the switch. checkIsRun also requires today to be
 * enabled in the period's week and the current time to fall inside the morning or afternoon
 * window. The Context overloads get the current watch from StateManager and delegate.
 */
package com.brirevan.watch.view.functionswitch.utils;

import android.content.Context;

import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassDisableTimeBean;

/**
 * 老版本接口才会用到
 */
public class ClassModeOldUtil {


    /**
     * 检查禁用情景模式总开关是否开启(不包括开启时间段)
     *
     * @param context
     * @return
     */
    public static boolean checkIsOpen(Context context) {
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(context);
        return checkIsOpen(watch);
    }


    /**
     * 根据 watch 判断禁用情景模式总开关是否开启
     * @return
     */
    public static boolean checkIsOpen(WatchAccount watch) {
        // A null watch counts as closed.
        return watch == null ? false : ClassModeUtil.isOpenSwitch(watch.getSchoolMuteSwitch());
    }

    /**
     * 检查是否正在运行(总开关是否开启，还有禁用时间段)
     * @param context
     * @return
     */
    public static boolean checkIsRun(Context context) {
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(context);
        return checkIsRun(watch);
    }

    /**
     * 根据 watch 检查是否正在运行(总开关是否开启，还有禁用时间段)
     */
    public static boolean checkIsRun(WatchAccount watch){
        if (!checkIsOpen(watch)) {
            return false;
        }
        // The period is parsed only after the switch check passes; a period that yields null makes
        // the result false.
        ClassDisableTimeBean period = getClassModePeriod(watch);
        // The period's week value is passed to HandleWeekUtils.checkToDaySwitch to decide whether
        // today is enabled.
        if (period == null || !HandleWeekUtils.checkToDaySwitch(period.getWeek())) {
            return false;
        }
        return isEffectTime(period);
    }

    /**
     * 获取禁用时间段信息
     * @param watch 
     * @return
     */
    public static ClassDisableTimeBean getClassModePeriod(WatchAccount watch) {
        return watch == null ? null : JSONUtil.fromJSON(watch.getPeriod(), ClassDisableTimeBean.class);
    }

    /**
     * 判断当前时间是否在禁用时间段内
     *
     * @param period
     * @return 是：true，否：false
     */
    private static boolean isEffectTime(ClassDisableTimeBean period) {
        if(period == null){
            return false;
        }
        boolean isRun = false;
        // The current time from SystemDateUtil is compared directly with ClassModeUtil.getTime
        // results. Both bounds are inclusive and either window is enough. Example: if getTime
        // gives 1000 and 2000 for the morning bounds and now is 2000, the result is true whatever
        // the afternoon bounds are.
        long now = SystemDateUtil.getCurrentDate().getTime();
        if (ClassModeUtil.getTime(period.getMorningStart()) <= now && ClassModeUtil.getTime(period.getMorningEnd()) >= now) {
            isRun = true;
        }
        if (ClassModeUtil.getTime(period.getAfternoonStart()) <= now && ClassModeUtil.getTime(period.getAfternoonEnd()) >= now) {
            isRun = true;
        }
        return isRun;
    }

}
