/*
 * Static front that opens the power-consumption rankings screen through the IPowerRankingsService
 * found by Router, then reports the click along with its entrance. If the component is missing, a
 * warning is logged and nothing happens.
 */
package com.brirevan.component.api.powerrankings;

import android.content.Context;

import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Description：功耗互动相关对外封装api
 */
public class PowerRankingsApi {
    private static final String TAG = "PowerRankingsApi";

    /**
     * 启动功耗互动主界面
     */
    public static void startPowerConsumptionRankingsActivity(Context context,String entrance) {
        try {
            // The screen starts first and the click is reported second, each after its own lookup.
            // If the first lookup throws, the click is never reported.
            Router.getService(IPowerRankingsService.class).startPowerConsumptionRankingsActivity(context);
            Router.getService(IPowerRankingsService.class).clickEvent(context,entrance);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startPowerConsumptionRankingsActivity fail", e);
        }
    }
}
