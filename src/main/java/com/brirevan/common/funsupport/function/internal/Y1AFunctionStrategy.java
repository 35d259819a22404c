/*
 * Answers feature-support questions for the Y01A watch on top of the shared 2G strategy. No
 * override here reads the account's firmware, so every Y01A watch gets the same flags whatever its
 * version. It marks the watch as internal rather than global and supplies the Y01A function map,
 * bind titles and drawables.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch2GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Y01A的功能版本策略
 */
public class Y1AFunctionStrategy extends Watch2GFunctionStrategy {

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public int getWatchSeriesType(WatchAccount watchAccount) {
        // Returns series type 0, the same value as the Y03 strategy.
        return 0;
    }

    @Override
    public boolean isInternalWatch(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isGlobalWatch(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        // The defaults come from the Y01A set in InternalWatchConfigure, not the Y03 set.
        return InternalWatchConfigure.initY01AAppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        // Uses the same two keys as the Y03 bind map. Only the title resource differs, and the
        // subtitle resource is shared.
        Map<String, String> maps = new HashMap<>();
        maps.put("bind_title", context.getString(R.string.support_china_mobile_only));
        maps.put("bind_subtitle", context.getString(R.string.tip_y_series_caller_id_display_were_needed));
        return maps;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_y01a;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_y01a;
    }
}
