/*
 * Gives fixed capability answers for a domestic 2G model over Watch2GFunctionStrategy, plus one
 * firmware-gated check. Only isSupportCallParent reads the account, comparing its firmware with
 * the version constant. Every other method returns a constant or a resource id.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 国内手表 y01s
 */
public class I2CFunctionStrategy extends Watch2GFunctionStrategy {

    /**
     * Lowest firmware at which the call-parent check passes; it is compared as a version string
     * through VersionUtil.
     */
    private static final String I2C_CLASSMODE_CALL_PARENT_VERSION = "1.10";

    @Override
    public boolean isInternalWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount account) {
        return true;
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
    public boolean isSupportLongName(WatchAccount account) {
        return false;
    }

    @Override
    public boolean isSupportSetReminderType(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount account) {
        return false;
    }

    /**
     * Returns true when VersionUtil.compare ranks the account's firmware at or above "1.10". The
     * account must be non-null, since getFirmware is called on it directly.
     */
    @Override
    public boolean isSupportCallParent(WatchAccount account) {
        return VersionUtil.compare(account.getFirmware(), I2C_CLASSMODE_CALL_PARENT_VERSION) >= 0;
    }

    /**
     * Series type 0, as in the other 2G strategies here; the 4G ones return 1.
     */
    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return 0;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return InternalWatchConfigure.initY01SAppResources();
    }

    /**
     * Builds a new map per call under "bind_title" and "bind_subtitle". The title string matches
     * I8FunctionStrategy, and the subtitle matches the Y01 and Y02 strategies.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        Map<String, String> titles = new HashMap<>();
        titles.put("bind_title", context.getString(R.string.support_china_mobile_only));
        titles.put("bind_subtitle", context.getString(R.string.tip_y_series_caller_id_display_were_needed));
        return titles;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        return R.drawable.register_binding_y01s;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_y01s;
    }
}
