/*
 * Logs a function name and records it as a click event through BehaviorUtil, passing the
 * application context of the caller's context.
 */
package com.brirevan.powerrankings;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

/**
 * 耗电排行
 */

public class PowerRankingsBehavior {
    private static final String TAG = PowerRankingsBehavior.class.getSimpleName();

    public static void recordClickEvent(Context context, String functionName) {
        LogUtil.d(TAG, "powerRankingsClickEvent() functionName = " + functionName);
        BehaviorUtil.clickEvent(context.getApplicationContext(), functionName);
    }
}
