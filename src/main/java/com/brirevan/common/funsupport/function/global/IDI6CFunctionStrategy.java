/*
 * Gives one watch model its fixed answers on top of Watch2GFunctionStrategy by overriding its
 * feature hooks, so callers can ask the strategy object instead of branching on the model. No
 * method here reads its WatchAccount argument, so every account of this model gets the same
 * answers. Text is looked up in string resources: the bind titles through the Context the caller
 * passes, and the merge tip through Router's application context.
 */
package com.brirevan.common.funsupport.function.global;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.GlobalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

public class IDI6CFunctionStrategy extends Watch2GFunctionStrategy {

    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.safe_guard_title;
    }

    /**
     * Looks the tip up through Router's application context rather than a caller-supplied Context,
     * so this hook can be called without one.
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount watchAccount) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return true;
    }

    /**
     * The default function list is whatever GlobalWatchConfigure.initIDI6CAppResources returns,
     * handed back unchanged.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return GlobalWatchConfigure.initIDI6CAppResources();
    }

    /**
     * Builds a new HashMap on each call with exactly two entries, under bind_title and
     * bind_subtitle, so a caller that edits the map does not change later results.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bind_title", context.getString(R.string.support_indonesia_operator));
        map.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_y01a;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_y01a;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public int getWaterProofTextRes(WatchAccount watchAccount) {
        return R.string.saferecord_water_property_explain3;
    }

    /**
     * The series type, map type, location explain type and default time types are bare ints with
     * no named constant here, so any new value must match what their readers expect.
     */
    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return 3;
    }

    @Override
    public int getDefaultClassModeSwitch(WatchAccount watchAccount) {
        return 1;
    }

    @Override
    public boolean isShowWatchLanguage(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCallParent(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassAndGrade(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLocationWeak(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount watchAccount) {
        return false;
    }

    /**
     * The daily, afternoon and legal-holiday guard hooks are all off for this model, while
     * DI01FunctionStrategy turns all three on.
     */
    @Override
    public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return false;
    }

    /**
     * isGlobalWatch and isInternalWatch are kept as opposites here: global true, internal false.
     */
    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public int getSchoolGuardDefaultTimeType(WatchAccount watchAccount) {
        return 2;
    }

    @Override
    public int getClassModeDefaultTimeType(WatchAccount watchAccount) {
        return 2;
    }

    @Override
    public int getMapType(WatchAccount watchAccount) {
        return 3;
    }

    /**
     * The emoji archive name and the default language tag are fixed strings. The tag uses the
     * hyphenated language-region form.
     */
    @Override
    public String getInternallyEmojiZipName(WatchAccount watchAccount) {
        return "emoji_base_traditional";
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount watchAccount) {
        return "in-ID";
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount account) {
        return true;
    }

    @Override
    public int getLocationExplainType(WatchAccount account) {
        return 2;
    }

    /**
     * Contact-school page, class and grade, and call-parent support are all turned off for this
     * model.
     */
    @Override
    public boolean isSupportContactSchoolPage(WatchAccount watchAccount) {
        return false;
    }
}
