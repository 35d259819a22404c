/*
 * Gives one internal watch model its fixed answers on top of Watch4GFunctionStrategy. Every hook
 * returns a constant or a value built from resources, and none reads the WatchAccount, so the
 * answers never depend on firmware. This differs from I11, I12 and I13, which gate some features
 * on version checks. Camera, selfie entrance and all three guard types are on. Reminder types,
 * common address, long names and BeiDouS location are off.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

public class DI01FunctionStrategy extends Watch4GFunctionStrategy {

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Returns a title and a body. The body joins the subtitle and three content strings with
     * newlines, giving four lines. Each string is looked up separately from the Context's
     * resources on every call.
     */
    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        String value1 = context.getResources().getString(R.string.watch_sync_tip_title_y_series);
        String value2 = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_1_y_series) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_2_y_series) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_3_y_series)
                ;
        return new Pair<>(value1, value2);
    }

    /**
     * Uses the Q1 list builder, which matches the q1 binding and change-watch images below.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initQ1AppResources();
    }

    /**
     * Builds a new HashMap on each call with the two bind keys. The subtitle resource is the same
     * one the Z-named strategies use.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bind_title", context.getString(R.string.only_support_union_and_mobile));
        map.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_q1;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_q1;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Motion state is reported without a position for this model.
     */
    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        return 1;
    }

    /**
     * Marked internal and not global, the reverse of IDI6CFunctionStrategy.
     */
    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Returns a new two-element array on each call, both entries 240, so a caller changing it does
     * not alter the next result. I16FunctionStrategy returns the same values.
     */
    @Override
    public int[] getPhotoDialSize(WatchAccount watchAccount) {
        return new int[]{240, 240};
    }

}
