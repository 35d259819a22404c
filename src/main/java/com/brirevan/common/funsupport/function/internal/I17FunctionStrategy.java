/*
 * Overrides Watch4GFunctionStrategy with fixed answers for one domestic watch model, so callers
 * holding a WatchAccount can ask which features to show and which strings and images to use. None
 * of the results here reads the account or its firmware: each boolean is a constant, and the
 * resource getters return the same ids on every call. The Context parameters are used only to load
 * strings for the sync tip and the binding screen.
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

/**
 * @describe: 国内定制手表 Y 系列
 */
public class I17FunctionStrategy extends Watch4GFunctionStrategy {

    /**
     * Marks the model as domestic; isGlobalWatch below returns the opposite, so the two flags
     * never both hold for this class.
     */
    @Override
    public boolean isInternalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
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
    public boolean isSupportVideoCall(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportChatLocationMsg(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportLongName(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount account) {
        return false;
    }

    /**
     * Series type 1 is shared with I18FunctionStrategy, while the 2G strategies in this package
     * return 0.
     */
    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return 1;
    }

    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        String title = context.getResources().getString(R.string.watch_sync_tip_title_y_series);
        String subTitle = context.getResources().getString(R.string.watch_sync_tip_sub_title_y_series)
                + "\n" + context.getResources().getString(R.string.watch_sync_tip_content_1_y_series) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_2_y_series) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_3_y_series);
        return new Pair<>(title, subTitle);
    }

    /**
     * The default function map comes from InternalWatchConfigure on every call; nothing is cached
     * in this class.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return InternalWatchConfigure.initZ1SAppResources();
    }

    /**
     * Builds a new map on each call under the keys "bind_title" and "bind_subtitle", so a caller
     * may change it without affecting later results.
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
        return R.drawable.register_binding_z1s;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_z1s;
    }

    /**
     * Returns a new two-element array with both values 240, so a caller that writes into it cannot
     * alter the next call's result.
     */
    @Override
    public int[] getPhotoDialSize(WatchAccount account) {
        return new int[]{240, 240};
    }

    /**
     * Uses the same water-proof text resource as I8FunctionStrategy.
     */
    @Override
    public int getWaterProofTextRes(WatchAccount account) {
        return R.string.saferecord_water_property_explain2;
    }
}
