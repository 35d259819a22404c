/*
 * Gives the F3 global watch its feature profile by overriding the 4G base strategy, so it inherits
 * the base's constants for every query it does not redefine, holiday-guard support among them. The
 * overrides are plain constants with no firmware checks. They turn off camera, selfie, long text,
 * the 4G network mode view, new photo dial preview, the new lost interface and several school and
 * merge features, and turn on class mode call. Bind text, language and most default codes match
 * the F1 and F2 strategies, with z3 images and a location explain type of 2.
 */
package com.brirevan.common.funsupport.function.global;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.GlobalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method here ignores its account argument, as do the methods it inherits from the 4G
 * strategy, so all F3 accounts get identical answers from them.
 */
public class F3FunctionStrategy extends Watch4GFunctionStrategy {

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return GlobalWatchConfigure.initF3AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        Map<String,String> params=new HashMap<>();
        params.put("bind_title",context.getString(R.string.support_thailand_operator));
        params.put("bind_subtitle",context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return params;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        return R.drawable.register_binding_z3;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_z3;
    }

    @Override
    public boolean checkShowLifePlaneEntrance(WatchAccount account) {
        // Hides the life plane entrance that the 4G base shows.
        return false;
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

    @Override public int getLocationExplainType(WatchAccount account) {
        // Location explain type 2 differs from both the base value 3 and F1's value 1.
        return 2;
    }

    @Override public int getMapType(WatchAccount account) {
        return 3;
    }

    @Override public int getWatchSeriesType(WatchAccount account) {
        return 2;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount account) {
        return false;
    }

    @Override public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount account) {
        // Turns class mode call on, the reverse of the base, while isLessClassModeCallVersion and
        // isEqualClassModeCallVersion are still inherited as false.
        return true;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount account) {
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
        // Unlike the 4G base, F1 and F2, F3 hides the common class mode tip.
        return false;
    }

    @Override public boolean isShowWatchLanguage(WatchAccount account) {
        return true;
    }

    @Override public boolean isInternalWatch(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return false;
    }

    @Override public String getInternallyEmojiZipName(WatchAccount account) {
        return "emoji_base_traditional";
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount account) {
        // Returns false, so F3 does not report the new lost interface that the 4G base enables.
        return false;
    }

    @Override
    public int getHolidayGuardTitleResId() {
        // Only the title resource changes; isSupportHolidayGuard is not overridden, so support
        // stays the base's unconditional true.
        return R.string.safe_guard_title;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongTextMsg(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount account) {
        // Restates the base's true value, while long text messages are turned off just above.
        return true;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isShow4GNetModeView(WatchAccount account) {
        // The 4G network mode view is hidden, yet is4GWatch is still inherited as true, so callers
        // get a 4G watch without that view.
        return false;
    }


    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isNotSupportSingleChat(WatchAccount account) {
        // Returns true where the base returns false; the name is negative, so true here means
        // single chat is not offered.
        return true;
    }
}
