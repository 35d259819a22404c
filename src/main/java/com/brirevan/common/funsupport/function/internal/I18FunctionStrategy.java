/*
 * Gives fixed feature and resource answers for another domestic 4G model on top of
 * Watch4GFunctionStrategy; no method reads the account, so results depend only on which strategy
 * class is chosen. Compared with I17FunctionStrategy, it turns on daily guard and power ranking
 * and does not override the reminder-type or chat-location checks. It reuses the same sync-tip
 * strings.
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
 * @describe: 国内定制手表Z6系列
 */
public class I18FunctionStrategy extends Watch4GFunctionStrategy {

    /**
     * Marks the model as domestic; isGlobalWatch below returns false to match.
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
    public boolean isSupportDailyGuard(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount account) {
        return true;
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
    public boolean isSupportCommonAddress(WatchAccount account) {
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
    public boolean isSupportPowerRank(WatchAccount account) {
        return true;
    }

    /**
     * Uses the same series type 1 as I17FunctionStrategy.
     */
    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return 1;
    }

    /**
     * Produces the same text as I17FunctionStrategy: the sub-title plus three content lines joined
     * by "\n", returned as (title, subtitle).
     */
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
     * The default function map is looked up again from InternalWatchConfigure on every call.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return InternalWatchConfigure.initZ6AppResources();
    }

    /**
     * Builds a new map per call keyed "bind_title" and "bind_subtitle"; changing it does not
     * affect later calls.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        Map<String, String> titles = new HashMap<>();
        titles.put("bind_title", context.getString(R.string.tip_z3_caller_id_display_were_needed));
        titles.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return titles;
    }

    /**
     * Drawable ids are R constants, so the register and change-watch images are fixed for this
     * model.
     */
    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        return R.drawable.register_binding_z6;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_z6;
    }
}
