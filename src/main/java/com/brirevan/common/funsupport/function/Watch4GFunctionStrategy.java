/*
 * Supplies one fixed feature profile that watch strategies extending this abstract class inherit,
 * answering FunctionStrategy queries about which screens, messages and settings a watch offers.
 * Every method here ignores the WatchAccount passed in, so all accounts of one subclass get the
 * same answer until that subclass overrides a method and reads the account itself. Most answers
 * are boolean or integer constants. The merge tip is looked up through Router's application
 * context, while the sync tip is built from the Context the caller passes. The class holds no
 * fields of its own.
 */
package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;

/**
 * 4g手表统一的功能点配置
 *
 */
public abstract class Watch4GFunctionStrategy implements FunctionStrategy {

    @Override
    public boolean is2GWatch(WatchAccount account) {
        // Hard-wired to false, with is4GWatch below hard-wired to true; the two are independent
        // methods, so a subclass that overrides one does not change the other.
        return false;
    }

    @Override
    public boolean is4GWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportSwitchMap(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportMotionWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isShowSevenDayExercise(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportPowerRank(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportForbidCall(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportContactHeadImg(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportClassAndGrade(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLongNumberSync(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isNotSupportSingleChat(WatchAccount account) {
        return false;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        // Resolved through Router's application context rather than a passed Context; the F-series
        // global subclasses replace it with a different tip string.
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_version_lower);
    }

    @Override
    public int getHolidayGuardTitleResId() {
        // Returns a resource id, not text, so callers resolve it themselves; it takes no account,
        // so it can only vary per subclass.
        return R.string.holiday_guard_title;
    }

    @Override
    public boolean isSupportHolidayGuard(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount account) {
        return true;
    }

//======支持的功能点======
    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        // From here on the queries are capability flags, and each is a plain constant that a
        // subclass such as the F3 strategy flips by overriding it.
        return true;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportManyPhotoDial(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount account) {
        return true;
    }

    @Override
    public int[] getPhotoDialSize(WatchAccount account) {
        // Allocates a new two-element array on every call, so a caller that writes into it cannot
        // change what later callers receive; the values are 320 then 360.
        return new int[]{320, 360};
    }

    @Override
    public boolean isSupportTextMsg(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportEmojiMsg(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportChatLocationMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportVideoCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportTenTimedReminder(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportTimeAspect(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isWatchHaveMotionState(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLocationWeak(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isNewAutoCall(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public int getClassModeDefaultTimeType(WatchAccount account) {
        // Integer codes like this one and the school-guard, location-explain and map-type values
        // are handed back as is, with no validation or mapping here.
        return 3;
    }

    @Override
    public int getDefaultClassModeSwitch(WatchAccount account) {
        return 0;
    }

    @Override
    public boolean isSupportMultiClassMode(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isLessClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isEqualClassModeCallVersion(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        return true;
    }
    
    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        // Builds a title plus a four-part body: the subtitle followed by the three content
        // strings, each joined by a single newline, so subtitle S and lines A, B, C give
        // "S\nA\nB\nC"; a null context throws NullPointerException before any Pair is made.
        String title = context.getResources().getString(R.string.watch_sync_tip_title);
        String content = context.getResources().getString(R.string.watch_sync_tip_sub_title);
        content += "\n" + context.getResources().getString(R.string.watch_sync_tip_content_1);
        content +=  "\n" +context.getResources().getString(R.string.watch_sync_tip_content_2);
        content +=  "\n" +context.getResources().getString(R.string.watch_sync_tip_content_3);
        return new Pair<>(title, content);
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isShowWatchLanguage(WatchAccount watchAccount) {
        // Reported alongside the fixed zh-CN default below; the F-series global subclasses
        // override both, showing the setting and using th.
        return false;
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount watchAccount) {
        return "zh-CN";
    }

    @Override
    public int getSchoolGuardDefaultTimeType(WatchAccount account) {
        return 3;
    }

    @Override
    public int getLocationExplainType(WatchAccount account) {
        return 3;
    }

    @Override
    public boolean checkShowLifePlaneEntrance(WatchAccount account) {
        return true;
    }

    @Override
    public int getWaterProofTextRes(WatchAccount account) {
        return R.string.saferecord_water_property_explain1;
    }

    @Override
    public int getMapType(WatchAccount account) {
        return 1;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount account) {
        // Returned as a bare name with no path or extension; the F-series subclasses return a
        // different name.
        return "emoji_base_inland_china";
    }

}
