/*
 * Answers feature-support questions for the Y03 watch by overriding the shared 2G strategy. Most
 * answers are fixed true or false. The others compare the account's firmware string with version
 * constants through VersionUtil.compare and read the sign as older, equal or newer. Three checks
 * split firmware around the one class-mode call threshold into newer, equal and older bands. The
 * class also supplies the Y03 default function map, bind-page titles and drawables.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Y03国内版
 */
public class Y03FunctionStrategy extends Watch2GFunctionStrategy {

    /**
     * 头像支持的最小版本
     */
    private static final String MIN_CONTACT_HEAD_VERSION = "1.10";

    /**
     * 支持新的自动接听最小版本
     */
    private static final String NEW_AUTO_CALL_MIN_VERSION_Y03 = "1.60";
    /**
     * 支持十条定时提醒(添加拜访、就餐、药、事件提醒)
     */
    private static final String TEN_TIMED_REMINDER_MIN_VERSION_Y03 = "1.80";
    /**
     * 支持紧急亲情
     */
    private static final String Y03_CLASSMODE_CALL_PARENT_VERSION = "2.70";
    /**
     * Y03 提醒种类设置，和紧急亲情是一个版本
     */
    private static final String SUPPORT_Y02_Y03_MIN_VERSION = "2.70";
    /**
     * 亲情功能支持的最小版本
     */
    private static final String CLASS_MODE_CALL_VERSION = "1.30";
    /**
     * 支持时间切面的最小版本
     */
    private static final String MIN_VERSION_Y03_SUPPORT_TIME_ASPECT = "1.80";

    @Override
    public boolean isSupportContactHeadImg(WatchAccount watchAccount) {
        // A null firmware returns false without calling compare. Firmware "1.10" compares equal
        // and gives true, while "1.00" gives false.
        return watchAccount.getFirmware() != null
                && VersionUtil.compare(watchAccount.getFirmware(), MIN_CONTACT_HEAD_VERSION) >= 0;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        // Unlike isSupportContactHeadImg, there is no null check before compare here. The 1.80
        // threshold is the same one isSupportTimeAspect uses.
        return VersionUtil.compare(watchAccount.getFirmware(), TEN_TIMED_REMINDER_MIN_VERSION_Y03) >= 0;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        // The threshold is "2.70", the same value that isSupportSetReminderType uses through a
        // separate constant, so both features turn on at the same firmware.
        return VersionUtil.compare(watchAccount.getFirmware(), Y03_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return VersionUtil.compare(watchAccount.getFirmware(), SUPPORT_Y02_Y03_MIN_VERSION) >= 0;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        // The comparison is strictly greater-than, so firmware exactly "1.30" gives false here.
        // That version is reported by isEqualClassModeCallVersion, and older ones by
        // isLessClassModeCallVersion, so for non-null firmware exactly one of the three is true.
        return watchAccount.getFirmware() != null
                && VersionUtil.compare(watchAccount.getFirmware(), CLASS_MODE_CALL_VERSION) > 0;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        // A null firmware returns false. Otherwise firmware "1.80" or later gives true.
        return watchAccount.getFirmware() != null
                && VersionUtil.compare(watchAccount.getFirmware(), MIN_VERSION_Y03_SUPPORT_TIME_ASPECT) >= 0;
    }

    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return watchAccount.getFirmware() != null
                && VersionUtil.compare(watchAccount.getFirmware(), CLASS_MODE_CALL_VERSION) == 0;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return watchAccount.getFirmware() != null
                && VersionUtil.compare(watchAccount.getFirmware(), CLASS_MODE_CALL_VERSION) < 0;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        // Returns series type 0, the same value the Y01A strategy returns.
        return 0;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initY03AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        // Builds a new map on each call with exactly the keys bind_title and bind_subtitle. Both
        // values are resolved through the context, so the context must not be null.
        Map<String, String> maps = new HashMap<>();
        maps.put("bind_title", context.getString(R.string.only_support_union_and_mobile));
        maps.put("bind_subtitle", context.getString(R.string.tip_y_series_caller_id_display_were_needed));
        return maps;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_y03;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_y03;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        // Threshold "1.60". Without a null check, firmware is passed straight to compare.
        return VersionUtil.compare(watchAccount.getFirmware(), NEW_AUTO_CALL_MIN_VERSION_Y03) >= 0;
    }
}
