/*
 * Gives the Z5A-listed model its fixed answers on top of Watch4GFunctionStrategy, with no firmware
 * checks. Every hook ignores WatchAccount. It shares its bind titles and z5 images with
 * I13FunctionStrategy but uses its own function list. Unlike I13FunctionStrategy, it leaves video
 * call and the photo-dial hooks to the base class.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

public class I13CFunctionStrategy extends Watch4GFunctionStrategy {

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    /**
     * Uses initZ5AAppResources, while I13FunctionStrategy uses initZ5AppResources with the same
     * images.
     */
    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initZ5AAppResources();
    }

    /**
     * Builds a new map on each call with the same two entries as I11FunctionStrategy.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bind_title", context.getString(R.string.tip_z3_caller_id_display_were_needed));
        map.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_z5;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_z5;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    /**
     * Selfie entrance is on, but no camera override is given here, so the base class answer
     * applies.
     */
    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
        return true;
    }

    /**
     * The daily guard is off, and the afternoon and legal-holiday guards are on.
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
    public boolean isSupportPowerRank(WatchAccount watchAccount) {
        return true;
    }
}
