/*
 * Gives capability answers for a domestic 2G model over Watch2GFunctionStrategy, with most feature
 * flags tied to the account's firmware version. Each gated method compares the firmware string
 * with one class constant through VersionUtil.compare and passes when the result is zero or more.
 * Some methods check the firmware for null first and return false; others call compare directly.
 * isWatchHaveMotionState instead treats a missing account or firmware as supported. Daily guard is
 * always off and afternoon guard always on.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Y02 系列
 */
public class Y02FunctionStrategy extends Watch2GFunctionStrategy {

    /**
     * 支持非标emoji的最小版本
     */
    private static final String MIN_VERSION_SUPPORT_EMOJI = "1.11";

    /**
     * 支持班级模式 多模式 的最低版本
     */
    private static final String MULTI_CLASSMODE_VERSION = "1.20";

    /**
     * 支持联系学校页面入口的最低版本
     */
    private static final String MIN_CONTACT_SCHOOL_PAGE_VERSION = "1.31";

    /**
     * 1.3版本以上才支持时光感
     */
    private static final String MIN_VERSION_Y02_SUPPORT_TIME_ASPECT = "1.30";

    /**
     * 支持长号码同步的最小版本
     */
    private static final String MIN_NUMBER_MERGE_VERSION = "1.11";

    /**
     * 支持假日守护的最低版本
     */
    private static final String HOLIDAY_GUARD_MIN_VERSION = "1.10";

    /**
     * 支持新版自动接听的最低固件版本
     */
    private static final String NEW_AUTO_CALL_MIN_VERSION_Y02 = "1.70";

    /**
     * 支持运动状态的最低固件版本
     */
    private static final String MOTION_STATE_FIRM_WARE = "1.10";

    /**
     * 支持合并家庭的最低固件版本
     */
    private static final String MERGER_FAMILY_MIN_VERSION_Y02 = "1.80";

    /**
     * 支持十次定时闹钟的最小版本
     */
    private static final String TEN_TIMED_REMINDER_MIN_VERSION_Y02 = "1.90";

    /**
     * 支持设置定时提醒类型的最小硬件版本
     */
    private static final String SUPPORT_Y02_Y03_MIN_VERSION = "2.70";

    /**
     * y02支持班级模式呼叫家长的最小版本
     */
    private static final String Y02_CLASSMODE_CALL_PARENT_VERSION = "2.70";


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

    /**
     * Null firmware gives false; otherwise support starts at "1.11", the same value as the
     * long-number-sync threshold.
     */
    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        return account.getFirmware() != null
                && VersionUtil.compare(account.getFirmware(),
                MIN_VERSION_SUPPORT_EMOJI) >= 0;
    }

    /**
     * Multi class mode is enabled from "1.20"; null firmware gives false.
     */
    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        return watchAccount.getFirmware() != null && VersionUtil.compare(
                watchAccount.getFirmware(), MULTI_CLASSMODE_VERSION) >= 0;
    }

    /**
     * The contact-school page is enabled from "1.31"; null firmware gives false before any
     * comparison.
     */
    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return account.getFirmware() != null && VersionUtil.compare(
                account.getFirmware(),
                MIN_CONTACT_SCHOOL_PAGE_VERSION) >= 0;
    }

    /**
     * Time aspect is enabled from "1.30"; null firmware gives false.
     */
    @Override
    public boolean isSupportTimeAspect(WatchAccount account) {
        return account.getFirmware() != null
                && VersionUtil.compare(account.getFirmware(), MIN_VERSION_Y02_SUPPORT_TIME_ASPECT) >= 0;
    }

    /**
     * Long number sync shares "1.11" with emoji support, but through a separate constant, so
     * either threshold can change on its own.
     */
    @Override
    public boolean isSupportLongNumberSync(WatchAccount account) {
        return account.getFirmware() != null
                && VersionUtil.compare(account.getFirmware(),
                MIN_NUMBER_MERGE_VERSION) >= 0;
    }

    /**
     * Holiday guard is enabled from "1.10", the same value as the motion-state constant; null
     * firmware gives false.
     */
    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        return watchAccount.getFirmware() != null && VersionUtil.compare(
                watchAccount.getFirmware(), HOLIDAY_GUARD_MIN_VERSION)
                >= 0;
    }

    /**
     * Ten timed reminders are enabled from "1.90". Firmware goes to compare without a null check
     * here, so the account must be non-null.
     */
    @Override
    public boolean isSupportTenTimedReminder(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), TEN_TIMED_REMINDER_MIN_VERSION_Y02) >= 0;
    }

    /**
     * Uses SUPPORT_Y02_Y03_MIN_VERSION ("2.70"), which has the same value as the call-parent
     * constant but is kept separate. isSupportShowReminderType is not overridden in this class, so
     * only the setting side is gated.
     */
    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), SUPPORT_Y02_Y03_MIN_VERSION) >= 0;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return true;
    }

    /**
     * New auto call is enabled from "1.70"; the account must be non-null, since getFirmware is
     * called on it directly.
     */
    @Override
    public boolean isNewAutoCall(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), NEW_AUTO_CALL_MIN_VERSION_Y02) >= 0;
    }

    /**
     * Unlike the other gates, missing data counts as support. A null account returns true before
     * getFirmware is reached, and null or "" firmware returns true through TextUtils.isEmpty
     * before compare runs; only a present firmware is compared with "1.10". The order of the three
     * tests matters, because calling getFirmware on a null account would throw.
     */
    @Override
    public boolean isWatchHaveMotionState(WatchAccount account) {
        return account == null || TextUtils.isEmpty(account.getFirmware()) || VersionUtil.compare(
                account.getFirmware(), MOTION_STATE_FIRM_WARE) >= 0;
    }

    /**
     * Class-mode call-parent is enabled from "2.70"; the account must be non-null.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), Y02_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return 0;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return InternalWatchConfigure.initY02AppResources();
    }

    /**
     * Builds a new map per call, using the same strings as Y01FunctionStrategy.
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
        return R.drawable.register_binding_y02;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_y02;
    }
}
