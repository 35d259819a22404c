/*
 * Gives capability answers for a domestic 2G model over Watch2GFunctionStrategy; most flags are
 * fixed, and three depend on the account's firmware version. isSupportTimeAspect, isNewAutoCall
 * and isSupportCallParent each compare the firmware string against a class constant through
 * VersionUtil.compare and pass when the result is zero or more. Many message, guard, class-mode
 * and reminder features are switched off with a constant false.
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
 * Y01 系列
 */
public class Y01FunctionStrategy extends Watch2GFunctionStrategy {

    /**
     * 3.4版本以上才支持时光感
     */
    private static final String MIN_VERSION_Y01_SUPPORT_TIME_ASPECT = "3.40";

    /**
     * 支持新版自动接听的最低固件版本
     */
    private static final String NEW_AUTO_CALL_MIN_VERSION_Y01 = "3.50";

    /**
     * 支持合并家庭的最低固件版本
     */
    private static final String MERGER_FAMILY_MIN_VERSION_Y01 = "3.60";

    /**
     * y01支持班级模式呼叫家长的最小版本
     */
    private static final String Y01_CLASSMODE_CALL_PARENT_VERSION = "4.50";

    @Override
    public boolean isInternalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount account) {
        return false;
    }

    /**
     * Checks firmware for null before comparing, so an account with no firmware reports no
     * time-aspect support instead of reaching VersionUtil with null. Otherwise it passes from
     * "3.40" upward.
     */
    @Override
    public boolean isSupportTimeAspect(WatchAccount account) {
        return account.getFirmware() != null
                && VersionUtil.compare(account.getFirmware(), MIN_VERSION_Y01_SUPPORT_TIME_ASPECT) >= 0;
    }

    /**
     * The account must be non-null, because getFirmware is called on it directly. The result holds
     * when VersionUtil.compare places the firmware at or above "3.50".
     */
    @Override
    public boolean isNewAutoCall(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), NEW_AUTO_CALL_MIN_VERSION_Y01) >= 0;
    }

    /**
     * Call-parent in class mode is gated at "4.50"; as with isNewAutoCall, the account must be
     * non-null.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), Y01_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    /**
     * Series type 0, like the other 2G strategies in this package.
     */
    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return 0;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return InternalWatchConfigure.initY01AppResources();
    }

    /**
     * Builds a new map per call, using the same title and subtitle strings as Y02FunctionStrategy.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        Map<String, String> titles = new HashMap<>();
        titles.put("bind_title", context.getString(R.string.only_support_union_and_mobile));
        titles.put("bind_subtitle", context.getString(R.string.tip_y_series_caller_id_display_were_needed));
        return titles;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        return R.drawable.register_binding_y01;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_y01;
    }

    /**
     * Y01 is the only strategy among these that overrides the location explain type; it returns 1.
     */
    @Override
    public int getLocationExplainType(WatchAccount account) {
        return 1;
    }
}
