/*
 * Gives the F1 global watch its feature profile by overriding the 2G base strategy. Most answers
 * are constants that turn off text and emoji messages, reminder, merge and school features, use
 * the same default codes and language as the F2 and F3 strategies, and point the bind screens at
 * the y01 images. Two queries read the account: holiday guard and new auto call compare the
 * account's firmware string with fixed minimum versions through VersionUtil. Because those checks
 * call account.getFirmware(), a null account throws NullPointerException there, while the constant
 * methods never touch it.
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
 * 全球版F1手表的功能点配置
 *
 */
public class F1FunctionStrategy extends Watch2GFunctionStrategy {
    /**
     * Public minimum firmware strings; the new-auto-call threshold is read by isNewAutoCall below,
     * and the merge value is not read within this class.
     */
    public static final String MERGER_FAMILY_MIN_VERSION_F1 = "3.60";
    public static final String NEW_AUTO_CALL_MIN_VERSION_F1 = "3.50";
    private static final String HOLIDAY_GUARD_F1_MIN_VERSION = "4.00";

    @Override
    public boolean isSupportHolidayGuard(WatchAccount account) {
        // True only when VersionUtil.compare returns zero or more against 4.00, so firmware that
        // compares lower gets false.
        return VersionUtil.compare(account.getFirmware(),HOLIDAY_GUARD_F1_MIN_VERSION) >= 0;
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
    public boolean isNewAutoCall(WatchAccount account) {
        // Same threshold pattern with 3.50: the answer turns true at the first firmware that
        // VersionUtil does not rank below 3.50.
        return VersionUtil.compare(account.getFirmware(), NEW_AUTO_CALL_MIN_VERSION_F1) >= 0;
    }
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        // Delegates entirely to GlobalWatchConfigure and ignores the account, so every F1 account
        // gets the same default function map.
        return GlobalWatchConfigure.initF1AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        // Builds a fresh map on every call with exactly two literal keys, bind_title and
        // bind_subtitle, which any reader must spell the same way; F2 and F3 fill them with the
        // same strings.
        Map<String,String> params=new HashMap<>();
        params.put("bind_title",context.getString(R.string.support_thailand_operator));
        params.put("bind_subtitle",context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return params;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        return R.drawable.register_binding_y01;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_y01;
    }

    @Override public int getClassModeDefaultTimeType(WatchAccount account) {
        return 1;
    }

    @Override public int getDefaultClassModeSwitch(WatchAccount account) {
        return 1;
    }

    @Override public String getDefaultWatchLanguage(WatchAccount account) {
        // Reports th as the default language code, and isShowWatchLanguage further down returns
        // true, so the setting is shown for F1.
        return "th";
    }

    @Override public int getSchoolGuardDefaultTimeType(WatchAccount account) {
        return 1;
    }

    @Override public int getLocationExplainType(WatchAccount account) {
        return 1;
    }

    @Override public int getMapType(WatchAccount account) {
        return 3;
    }

    @Override public boolean isWatchHaveMotionState(WatchAccount account) {
        return false;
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

    @Override public int getWatchSeriesType(WatchAccount account) {
        // Series type 2 is the same value the F2 and F3 strategies return.
        return 2;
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

    @Override public boolean isSupportTimeAspect(WatchAccount account) {
        return false;
    }

    @Override public boolean isInternalWatch(WatchAccount account) {
        return false;
    }

    @Override public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount account) {
        return false;
    }

    @Override public String getInternallyEmojiZipName(WatchAccount account) {
        // Uses a different emoji archive name from the one the 4G base strategy returns.
        return "emoji_base_traditional";
    }
    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount account) {
        return false;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount watchAccount) {
        // Returns true, the opposite of the 4G base answer, and goes with isSupportNumberMerge
        // returning false earlier in this class.
        return true;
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
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

}
