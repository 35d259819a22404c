/*
 * Gives fixed feature and resource answers for a domestic 2G model over Watch2GFunctionStrategy;
 * no method reads the account. Beyond the guard and holiday flags shared with the other 2G
 * strategies, it turns on motion watch and new emoji. It also supplies a water-proof text and the
 * getNotAllowMergeFamilyTip string.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * Y05
 */
public class I8FunctionStrategy extends Watch2GFunctionStrategy {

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
    public boolean isSupportMotionWatch(WatchAccount account) {
        return true;
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount account) {
        return true;
    }

    /**
     * Series type 0, matching the I2C, Y01 and Y02 strategies.
     */
    @Override
    public int getWatchSeriesType(WatchAccount account) {
        return 0;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount account) {
        return InternalWatchConfigure.initI8AppResources();
    }

    /**
     * Builds a new map per call. The title string is shared with I2CFunctionStrategy, and the
     * subtitle with I18FunctionStrategy.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount account) {
        Map<String, String> titles = new HashMap<>();
        titles.put("bind_title", context.getString(R.string.support_china_mobile_only));
        titles.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return titles;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount account) {
        return R.drawable.register_binding_y05;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount account) {
        return R.drawable.change_watch_y05;
    }

    /**
     * Uses the same water-proof text resource as I17FunctionStrategy.
     */
    @Override
    public int getWaterProofTextRes(WatchAccount account) {
        return R.string.saferecord_water_property_explain2;
    }

    /**
     * Loads the string through the application Context held by Router, because this method
     * receives only the account and no Context; the string is fetched again on each call.
     */
    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount account) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }
}
