/*
 * Gives the F2 global watch its feature profile on top of the 2G base strategy, sharing many
 * defaults, the bind text and the emoji archive name with the F1 profile but using the y02 images.
 * Four capability queries depend on the account's firmware: emoji messages, ten timed reminders,
 * new auto call and motion state each compare account.getFirmware() with a fixed minimum through
 * VersionUtil and succeed when the result is zero or more. Those four throw NullPointerException
 * for a null account, and the remaining methods ignore the account.
 */
package com.brirevan.common.funsupport.function.global;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.GlobalWatchConfigure;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 全球版F2手表的功能点配置
 *
 */
public class F2FunctionStrategy extends Watch2GFunctionStrategy {


    /**
     * Minimum firmware strings for the version checks below; the merge value is not read within
     * this class.
     */
    private static final String MERGER_FAMILY_MIN_VERSION_F2 = "1.80";
    private static final String TEN_TIMED_REMINDER_MIN_VERSION_F2 = "1.90";

    /**
     * Kept as a float and turned into text with String.valueOf before the comparison, so 1.11f
     * becomes "1.11"; the other thresholds are stored as strings directly.
     */
    private static final float MIN_VERSION_SUPPORT_EMOJI = 1.11f;
    private static final String NEW_AUTO_CALL_MIN_VERSION_F2 = "1.70";
    private static final String MOTION_STATE_FIRM_WARE = "1.10";

    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        String version = account.getFirmware();
        // Firmware that VersionUtil ranks at or above 1.11 gets true; lower firmware gets false.
        return VersionUtil.compare(version, String.valueOf(MIN_VERSION_SUPPORT_EMOJI)) >= 0;
    }

    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.safe_guard_title;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount account) {
        // The ten-reminder query needs firmware at 1.90 or higher by VersionUtil, while
        // isShowReminderType and isSetReminderType later return false whatever the version.
        return VersionUtil.compare(account.getFirmware(), TEN_TIMED_REMINDER_MIN_VERSION_F2) >= 0;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), NEW_AUTO_CALL_MIN_VERSION_F2) >= 0;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount account) {
        // Motion state is gated at 1.10, so only F2 firmware ranked at or above it reports motion
        // state, unlike F1, which returns false outright.
        return VersionUtil.compare(account.getFirmware(), MOTION_STATE_FIRM_WARE) >= 0;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        // The default function map for F2 comes from GlobalWatchConfigure; the account is not
        // consulted.
        return GlobalWatchConfigure.initF2AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        // A new two-key map on every call, with the same literal keys and strings as the F1 and F3
        // strategies.
        Map<String,String> params=new HashMap<>();
        params.put("bind_title",context.getString(R.string.support_thailand_operator));
        params.put("bind_subtitle",context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return params;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        // On the bind and change-watch screens, only these image resources set F2 apart from F1.
        return R.drawable.register_binding_y02;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_y02;
    }

    @Override public int getClassModeDefaultTimeType(WatchAccount account) {
        return 1;
    }

    @Override public int getDefaultClassModeSwitch(WatchAccount account) {
        return 1;
    }

    @Override public String getDefaultWatchLanguage(WatchAccount account) {
        return "th";
    }

    @Override public int getSchoolGuardDefaultTimeType(WatchAccount account) {
        return 1;
    }

    @Override public int getMapType(WatchAccount account) {
        return 3;
    }

    @Override public int getWatchSeriesType(WatchAccount account) {
        return 2;
    }

    @Override public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override public boolean isSupportForbidCall(WatchAccount watchAccount) {
        return false;
    }

    @Override public boolean isSupportCallParent(WatchAccount watchAccount) {
        return false;
    }

    @Override public boolean isSupportLegalHoliday(WatchAccount account) {
        return false;
    }

    @Override public boolean isSupportLongName(WatchAccount account) {
        return true;
    }

    @Override public boolean isSupportLocationWeak(WatchAccount account) {
        return true;
    }

    @Override public boolean isSupportClassAndGrade(WatchAccount account) {
        return false;
    }

    @Override public boolean isShowClassModeCommonTip(WatchAccount account) {
        return true;
    }

    @Override public boolean isShowWatchLanguage(WatchAccount account) {
        return true;
    }

    @Override public boolean isInternalWatch(WatchAccount account) {
        return false;
    }

    @Override public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return false;
    }
    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return false;
    }

    @Override public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount account) {
        // Returns false here and true for needFilterOnMergeActivity below, as F1 does.
        return false;
    }
    @Override
    public boolean needFilterOnMergeActivity(WatchAccount watchAccount) {
        return true;
    }
    @Override
    public boolean isSupportNumberMerge(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

}
