/*
 * Shared answers for 2G watch models: a subclass extends this class and supplies only the strategy
 * methods not given here, such as the series type, the global and internal checks, bind titles and
 * images, and the default function table. Each method given here returns a fixed value without
 * reading the account, so all 2G subclasses agree on them unless they override. Compared with
 * UnKnowFunctionStrategy, it turns on multi-class mode, time aspect, call parent, forbid call,
 * emoji messages, reminder types and holiday guard. It turns off power rank, the life plan
 * entrance and the 4G network mode view. The class has no fields.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;

/**
 * 2G 手表功能策略（继承分配）
 *
 */
public abstract class Watch2GFunctionStrategy implements FunctionStrategy {
    // *************************************************************************************
    // 系列版本
    //
    // *************************************************************************************

    @Override
    public boolean isWatchHaveMotionState(WatchAccount watchAccount) {
        // A motion state is reported, but isMotionStateWithPosition below answers false.
        return true;
    }

    /**
     * The 2G and 4G flags are kept opposite, and isShow4GNetModeView also answers false to match.
     */
    @Override
    public boolean is4GWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean is2GWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Inverted flag: true here, where UnKnowFunctionStrategy answers false.
     */
    @Override
    public boolean isNotSupportSingleChat(WatchAccount watchAccount) {
        return true;
    }

    // *************************************************************************************
    // 系列差异
    //
    // *************************************************************************************

    @Override
    public boolean isSupportVideoCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Power rank is off for 2G models, although UnKnowFunctionStrategy turns it on.
     */
    @Override
    public boolean isSupportPowerRank(WatchAccount watchAccount) {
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

    /**
     * Class mode calls are off, and both version checks, isEqualClassModeCallVersion and
     * isLessClassModeCallVersion, also answer false.
     */
    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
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
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        return false;
    }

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

    /**
     * Multi-class mode is on here but off for unknown devices. The default switch and both time
     * types above still match the unknown-device values.
     */
    @Override
    public boolean isSupportMultiClassMode(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Map type 2 and location explanation type 2, against 1 and 1 in UnKnowFunctionStrategy.
     */
    @Override
    public int getMapType(WatchAccount watchAccount) {
        return 2;
    }

    @Override
    public int getLocationExplainType(WatchAccount watchAccount) {
        return 2;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount watchAccount) {
        return "zh-CN";
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount watchAccount) {
        return "emoji_base_inland_china";
    }

    /**
     * Long number sync and setting reminder types are on. isSupportShowReminderType also answers
     * true, so the reminder-type flags agree.
     */
    @Override
    public boolean isSupportLongNumberSync(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return true;
    }

    /*判断生活计划入口是否显示*/
    @Override
    public boolean checkShowLifePlaneEntrance(WatchAccount watchAccount) {
        // Hidden for 2G watches, unlike unknown devices, where it is shown.
        return false;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Emoji messages are on even though isSupportNewEmoji answers false.
     */
    @Override
    public boolean isSupportEmojiMsg(WatchAccount watchAccount) {
        return true;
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
        return true;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Holiday guard is on for 2G watches but off for unknown devices. The title comes from
     * getHolidayGuardTitleResId below.
     */
    @Override
    public boolean isSupportHolidayGuard(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Same resource as UnKnowFunctionStrategy, and takes no account.
     */
    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.holiday_guard_title;
    }

    /**
     * Creates a new array on each call, with the same numbers as UnKnowFunctionStrategy.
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

    /**
     * Multiple photo dials are on here, while the selfie entrance below stays off.
     */
    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return false;
    }

    /**
     * Uses a different tip resource from UnKnowFunctionStrategy's. It is read through Router's
     * application context because no Context is passed.
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_version_lower);
    }

    /**
     * Built the same way as in UnKnowFunctionStrategy: the first element is the title, and the
     * second is the sub-title and three content lines joined by newlines.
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
