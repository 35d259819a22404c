/*
 * Measures app startup once per process using static state: setAppStart stamps the start, and
 * appStartFinish reports the elapsed time as an apm_startup event with the first-start flag and
 * SIM operator details, unless a move to the background was flagged first.
 */
package com.brirevan.common;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * description：统计APP启动时长
 *
 */
public class AppStartBehavior {

    private static final String TAG = "AppStartBehavior";
    /**
     * 开始计时
     */
    private static long appStartTime;

    /**
     * 首页启动时回调，应用是否首次启动。
     */
    private static boolean isFirstStartHome;

    private static boolean hasReport;

    private static boolean hasBackground;

    /**
     * 应用启动的时候，记录应用启动时间
     */
    public static void setAppStart() {
        appStartTime = System.currentTimeMillis();
    }

    public static void setIsFirstStartHome() {
        isFirstStartHome = true;
    }

    /**
     * 进入后台
     */
    public static void isBackground() {
        hasBackground = true;
    }

    /**
     * 应用启动完成后，计算app的启动时长
     */
    public static void appStartFinish(Context context) {
        if (hasReport) {
            return;
        }
        // hasBackground is never cleared, so a move to the background before the first report
        // blocks reporting for the rest of the process.
        if (hasBackground) {
            LogUtil.d(TAG,"启动过程中进入了后台，不统计启动时间");
            return;
        }
        hasReport = true;
        Map<String,String> map = new HashMap<>();
        long startupTime = System.currentTimeMillis() - appStartTime;
        // Out-of-range values are kept in error_time and length is sent as 0; for example 25000 ms
        // gives error_time 25000, and calling this without setAppStart leaves appStartTime at 0,
        // so the difference is far above 20000.
        if (startupTime < 0 || startupTime > 20 * 1000) {
            map.put("error_time", String.valueOf(startupTime));
            startupTime = 0;
        }

        String simOperatorName = NetworkUtil.getSimOperatorName(context);
        String simOperator = NetworkUtil.getSimOperator(context);
        map.put("logined", String.valueOf(isFirstStartHome));
        map.put("length", String.valueOf(startupTime));
        map.put("simOperatorName", simOperatorName);
        map.put("simOperator", simOperator);
        LogUtil.d(TAG, "apm_startup:" + map.toString());
        BehaviorUtil.customEvent(context, "apm_startup",map);
    }

}
