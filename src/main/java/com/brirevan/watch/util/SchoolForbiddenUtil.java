/*
 * Decides whether class mode currently restricts the current watch or a given one. Each check uses
 * ClassModeUtil keyed by watch id when the app supports multiple class modes, and ClassModeOldUtil
 * on the watch object otherwise. A legal holiday exempts the watch only when its holiday switch
 * equals 1. isInSchoolForbidden combines that exemption with the running check into one boolean,
 * and classModeStatus maps the same facts onto the STATUS_* codes.
 */
package com.brirevan.watch.util;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.view.functionswitch.utils.ClassModeOldUtil;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;

public class SchoolForbiddenUtil
{
    /**
     * Codes returned by classModeStatus: closed, open and running, open but idle, and open but
     * exempted by a legal holiday.
     */
    public static final int STATUS_CLOSE_UNRUNNING = 101;
    public static final int STATUS_RUNNING = 102;
    public static final int STATUS_OPEN_UNRUNNING = 103;
    public static final int STATUS_LEGAL_HOLIDAY_UNRUNNING = 104;

    public static boolean isInSchoolForbidden(Context context)
    {
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(context);
        //判断是否是节假日
        boolean isLegalHolidayAllowed = ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getInstance(context).getClassModeLegalHoliday())
                && watch != null
                && watch.getClassModeHolidaySwitch() != null
                && watch.getClassModeHolidaySwitch() == 1;

        //上课禁用正在运行
        boolean isUseEnable = isClassForbiddenRunning(context, watch);

        // True only when class mode is running and no holiday exemption applies; a null current
        // watch gives false because the running check fails.
        return isUseEnable && !isLegalHolidayAllowed;
    }

    /**
     * 上课禁用正在运行
     * @param context
     * @param watch
     * @return true->上课禁用正在运行
     */
    public static boolean isClassForbiddenRunning(Context context, WatchAccount watch)
    {
        // No watch means no class mode, so this and isOpenClassMode both return false for null.
        if(watch == null){
            return false;
        }
        return FunSupportUtil.isSupportMultiClassMode(context)
                ? ClassModeUtil.checkIsRun(context, watch.getWatchId()) : ClassModeOldUtil.checkIsRun(watch);
    }

    public static boolean isOpenClassMode(Context context)
    {
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(context);
        return isOpenClassMode(context, watch);
    }

    public static boolean isOpenClassMode(Context context, WatchAccount watch)
    {
        if(watch == null){
            return false;
        }
        return FunSupportUtil.isSupportMultiClassMode(context)
                ? ClassModeUtil.checkIsOpen(context, watch.getWatchId()) : ClassModeOldUtil.checkIsOpen(watch);
    }

    /**
     * 校园禁用状态
     * @param context
     * @param watch
     * @return 状态值 STATUS_*
     */
    public static int classModeStatus(Context context, WatchAccount watch)
    {
        int classModeValue;//开关状态
        //判断是否是节假日
        boolean isLegalHolidayAllowed = ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getInstance(context).getClassModeLegalHoliday());

        if(isOpenClassMode(context, watch))
        {
            // The holiday check comes before the running check, so an exempted watch reports 104
            // even while its schedule is active. With a null watch isOpenClassMode is false, so
            // the result is 101.
            if(isLegalHolidayAllowed && watch != null && watch.getClassModeHolidaySwitch() != null && watch.getClassModeHolidaySwitch() == 1)
            {
                //节假日不禁用
                classModeValue = STATUS_LEGAL_HOLIDAY_UNRUNNING;
                LogUtil.d("--节假日不禁用--");
            }else if(isClassForbiddenRunning(context, watch))
            {
                classModeValue = STATUS_RUNNING;
            }else
            {
                classModeValue = STATUS_OPEN_UNRUNNING;
            }
        }else
            {
            //上课禁用不处于开启状态
            classModeValue = STATUS_CLOSE_UNRUNNING;
        }

        return classModeValue;
    }

}
