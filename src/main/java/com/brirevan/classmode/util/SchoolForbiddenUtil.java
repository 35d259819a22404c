package com.brirevan.classmode.util;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.system.LegalHolidayApi;
import com.brirevan.log.LogUtil;

/**
 * Watch forbidden util.
 */
public class SchoolForbiddenUtil {

    /**
     * Status codes returned by getSchoolForbiddenStatus; the numbers are part of the contract with
     * callers.
     */
    public static final int STATUS_RUNNING = 102;
    public static final int STATUS_CLOSED = 101;
    public static final int STATUS_STOPPED = 103;
    public static final int STATUS_HOLIDAY_OFF = 104;
    /**
     * 判断是否处于校园禁用
     *
     * @param context Context object for interact
     * @return true if in right now
     */
    public static boolean isInSchoolForbidden(Context context) {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(context);
        // The holiday exemption needs both a legal holiday today and the watch's holiday switch
        // set to 1.
        boolean inLegalHoliday = LegalHolidayApi.todayIsLegalHoliday(context) && (currentWatch != null)
                && (currentWatch.getClassModeHolidaySwitch() != null)
                && (currentWatch.getClassModeHolidaySwitch() == 1);
        return isSchoolForbiddenActive(context, currentWatch) && !inLegalHoliday;
    }

    /**
     * 有currentWatch时判断是否处于校园禁用
     *
     * @param context      Context object for interact
     * @param currentWatch 手表信息
     * @return true if in right now
     */
    public static boolean isInSchoolForbidden(Context context, WatchAccount currentWatch) {
        boolean inLegalHoliday = LegalHolidayApi.todayIsLegalHoliday(context) && (currentWatch != null)
                && (currentWatch.getClassModeHolidaySwitch() != null)
                && (currentWatch.getClassModeHolidaySwitch() == 1);
        return isSchoolForbiddenActive(context, currentWatch) && !inLegalHoliday;
    }

    /**
     * 判断校园禁用时间段是否生效
     *
     * @param context      Context object for interact
     * @param currentWatch 手表信息
     * @return true if valid，否则return false
     */
    public static boolean isSchoolForbiddenActive(Context context, WatchAccount currentWatch) {
        if(null == currentWatch){
            return false;
        }
        // Support is checked per watch here and in isOpenClassMode, so the two choose the same
        // path.
        if (FunSupportUtil.isSupportMultiClassMode(currentWatch)) {
            LogUtil.d("is Support Multi ClassMode");
            return ClassModeUtil.hasActiveClassMode(context, currentWatch.getWatchId());
        } else {
            LogUtil.d("is Support single ClassMode");
            return ClassModeOldUtil.checkIsRunAccount(currentWatch);
        }
    }

    /**
     * 判断手表是否开启了上课模式
     *
     * @param context Context object for interact
     * @return true if open
     */
    public static boolean isCurrentWatchOpenClassMode(Context context) {
        return isOpenClassMode(context, AccountInfoApi.getCurrentWatch(context));
    }

    /**
     * 判断指定手表是否开启了上课模式
     *
     * @param context Context object for interact
     * @param currentWatch 手表信息
     *  @return true if open
     */
    public static boolean isOpenClassMode(Context context, WatchAccount currentWatch) {
        if (currentWatch == null) {
            return false;
        }
        if (FunSupportUtil.isSupportMultiClassMode(currentWatch)) {
            LogUtil.d("is Support Multi ClassMode");
            return ClassModeUtil.isClassModeRunning(context, currentWatch.getWatchId());
        } else {
            LogUtil.d("is Support single ClassMode");
            return ClassModeOldUtil.isOpenAccount(currentWatch);
        }
    }

    /**
     * 获取并返回指定手表学校禁用状态
     *
     * @param context Context object for interact
     * @param currentWatch 手表信息
     * @return 许可：STATUS_RUNNING = 102;<br/>
     * 禁用：  STATUS_CLOSED = 101;<br/>
     * 暂停：  STATUS_STOPPED = 103;<br/>
     * 节假日不禁用：STATUS_HOLIDAY_OFF = 104;
     */
    public static int getSchoolForbiddenStatus(Context context, WatchAccount currentWatch) {
        // Check order matters: closed first, then holiday exemption, then whether a slot is active
        // now; a holiday overrides running.
        boolean inLegalHoliday = LegalHolidayApi.todayIsLegalHoliday(context);
        //检查是否在节假日关闭
        if(isOpenClassMode(context,currentWatch)) {
            if (inLegalHoliday && (currentWatch != null) && (currentWatch.getClassModeHolidaySwitch() != null)
                    && (1 == currentWatch.getClassModeHolidaySwitch())) {
                LogUtil.d("--节假日不禁用--");
                return STATUS_HOLIDAY_OFF;
            }

            if (isSchoolForbiddenActive(context, currentWatch)) {
                return STATUS_RUNNING;
            }

            // Open but outside every active slot, or on a day not in its schedule.
            return STATUS_STOPPED;
        } else {
            return STATUS_CLOSED;
        }
    }

}
