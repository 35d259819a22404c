/*
 * Gives the model listed under Z1 its fixed answers on top of Watch4GFunctionStrategy, without
 * firmware checks. No hook reads WatchAccount. It matches DI01FunctionStrategy on the sync tip,
 * selfie, camera, reminder and location hooks and on the photo-dial size. It differs in its
 * function list, images, bind subtitle and guard settings: the daily guard is off, and afternoon
 * and legal-holiday are on.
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

public class I16FunctionStrategy extends Watch4GFunctionStrategy {

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    /**
     * The body has four lines: the y_series subtitle and three content strings joined with
     * newlines. This is the same text DI01FunctionStrategy builds.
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
     * Uses the Z1 builder, matching the z1 images below.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initZ1AppResources();
    }

    /**
     * Builds a new map on each call. The subtitle is the y_series caller-ID string, while every
     * other strategy shown uses the z_series one.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bind_title", context.getString(R.string.only_support_union_and_mobile));
        map.put("bind_subtitle", context.getString(R.string.tip_y_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_z1;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_z1;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Setting and showing reminder types are both off.
     */
    @Override
    public boolean isSupportSetReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount watchAccount) {
        return false;
    }

    /**
     * BeiDouS location and motion state with position are both off, as in DI01FunctionStrategy.
     */
    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount watchAccount) {
        return false;
    }

    /**
     * The daily guard is off even though DI01FunctionStrategy, which otherwise matches, turns it
     * on.
     */
    @Override
    public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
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
     * Returns a new array of two entries, both 240, on every call, so changes a caller makes are
     * not seen later.
     */
    @Override
    public int[] getPhotoDialSize(WatchAccount watchAccount) {
        return new int[]{240, 240};
    }

}
