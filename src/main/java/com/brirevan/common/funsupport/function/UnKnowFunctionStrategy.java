/*
 * Fallback answers for a watch that has no dedicated strategy: every method returns the same value
 * whatever account it is given. Such a device is treated as a 4G, internal (not global) watch.
 * Text messages, power rank, number merge and ten-timed reminders are on, and features such as
 * video call, camera, emoji messages and holiday guard are off. The methods that return text build
 * it from string resources, either through the passed Context or, where no Context is passed,
 * through Router's application context. The class has no fields, so one instance can serve any
 * number of watches.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 未适配过的设备类型对应的功能策略
 *
 */
public class UnKnowFunctionStrategy implements FunctionStrategy{
    /**
     * The series type is the fixed code 1 for every unknown device, whatever the account holds.
     */
    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return 1;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Unknown devices count as 4G, and is2GWatch below answers false, so the two flags are never
     * both true here.
     */
    @Override
    public boolean is4GWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean is2GWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Inverted flag: false here, where Watch2GFunctionStrategy answers true.
     */
    @Override
    public boolean isNotSupportSingleChat(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Internal rather than global, since isGlobalWatch above answers false. This fits
     * getFunctionDefaultList, which takes its table from InternalWatchConfigure.
     */
    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportVideoCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportPowerRank(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportContactHeadImg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLocationWeak(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSwitchMap(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        return false;
    }

    /**
     * The class mode default switch 0 and the time type 3 used by both methods below are the same
     * values Watch2GFunctionStrategy returns, so unknown and 2G watches start class mode with the
     * same settings.
     */
    @Override
    public int getDefaultClassModeSwitch(WatchAccount watchAccount) {
        return 0;
    }

    @Override
    public int getClassModeDefaultTimeType(WatchAccount watchAccount) {
        return 3;
    }

    @Override
    public int getSchoolGuardDefaultTimeType(WatchAccount watchAccount) {
        return 3;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Map type and location explanation type are both 1 here, where Watch2GFunctionStrategy
     * returns 2 for each.
     */
    @Override
    public int getMapType(WatchAccount watchAccount) {
        return 1;
    }

    @Override
    public int getLocationExplainType(WatchAccount watchAccount) {
        return 1;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount watchAccount) {
        return true;
    }

    /**
     * The fixed default language tag is returned even though isShowWatchLanguage answers false.
     */
    @Override
    public String getDefaultWatchLanguage(WatchAccount watchAccount) {
        return "zh-CN";
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return false;
    }

    /**
     * Builds a new map on each call, so callers may change it freely. The keys "bind_title" and
     * "bind_subtitle" are always present: the title is read from a string resource through the
     * given context, and the subtitle holds empty text.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        Map<String, String> map = new HashMap<>();
        map.put("bind_title", context.getString(R.string.tip_other_caller_id_display_were_needed));
        map.put("bind_subtitle", "");
        return map;
    }

    /**
     * Same emoji archive name as Watch2GFunctionStrategy.
     */
    @Override
    public String getInternallyEmojiZipName(WatchAccount watchAccount) {
        return "emoji_base_inland_china";
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_other;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_other;
    }

    @Override
    public boolean checkShowLifePlaneEntrance(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportChatLocationMsg(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassAndGrade(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isShowWatchLanguage(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Delegates to InternalWatchConfigure.initZ3AppResources, the same source internal-watch
     * defaults are taken from.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initZ3AppResources();
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Takes no account, so every caller gets the same title resource, even though
     * isSupportHolidayGuard answers false here.
     */
    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.holiday_guard_title;
    }

    /**
     * Creates a new two-element array on each call, so a caller that changes it does not affect
     * later results. Watch2GFunctionStrategy returns the same numbers.
     */
    @Override
    public int[] getPhotoDialSize(WatchAccount watchAccount) {
        return new int[]{320,360};
    }

    @Override
    public int getWaterProofTextRes(WatchAccount watchAccount) {
        return R.string.saferecord_water_property_explain1;
    }

    @Override
    public boolean isShowSevenDayExercise(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return false;
    }

    /**
     * No Context parameter is passed, so the tip is read through Router's application context.
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    /**
     * Returns the title as the first element. The second element is the sub-title followed by
     * three content lines, all joined with newlines: with strings A, B, C and D it is
     * "A\nB\nC\nD". This matches Watch2GFunctionStrategy's version.
     */
    @Override
    public Pair<String,String> getWatchSyncTipTitle(Context context) {
        String title = context.getResources().getString(R.string.watch_sync_tip_title_y_series);
        String tip_title = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series);
        String tip1 = context.getResources().getString(R.string.watch_sync_tip_content_1_y_series);
        String tip2 = context.getResources().getString(R.string.watch_sync_tip_content_2_y_series);
        String tip3 = context.getResources().getString(R.string.watch_sync_tip_content_3_y_series);
        String sub_tip = tip_title + "\n" + tip1 + "\n" + tip2 + "\n" + tip3;
        return new Pair<>(title, sub_tip);
    }
}
