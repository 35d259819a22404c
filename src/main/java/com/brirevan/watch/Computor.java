/*
 * Measures app start-up time with System.currentTimeMillis: startLaunch marks the origin, compute
 * logs debug checkpoints, and whichever of the three page-shown methods runs first reports the
 * elapsed time once, as a custom behavior event keyed by the page name.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

public class Computor {

    private static final boolean DEBUG = true;

    /**
     * Time of the previous checkpoint. compute logs the time since launch and the time since this
     * value, then moves it forward; e.g. startLaunch at 1000, then compute at 1300 and 1500, logs
     * 300 / 300 and then 500 / 200.
     */
    private static long start = 0L;

    private static long startLaunchTime = 0L;

    private static boolean hasReport = false;

    static void startLaunch() {
        LogUtil.i("[Computor] start launch");
        start = System.currentTimeMillis();
        startLaunchTime = start;
    }

    public static void compute(String tag) {
        if (DEBUG) {
            long now = System.currentTimeMillis();
            LogUtil.d(tag + " on compute: " + (now - startLaunchTime) + " / " + (now - start));
            start = now;
        }
    }

    public static void showWelcomeActivity(Context context) {
        reportLaunchTime(context, "launch_welcome");
    }

    public static void showLoginActivity(Context context) {
        reportLaunchTime(context, "launch_login");
    }

    public static void showHomePageActivity(Context context) {
        reportLaunchTime(context, "launch_home_page");
    }

    // 只上报第一次打开页面时的启动耗时
    private static void reportLaunchTime(Context context, String page) {
        // hasReport is never reset, so only the first page reached reports, and later pages do
        // nothing.
        if (DEBUG && !hasReport) {
            hasReport = true;
            long duration = System.currentTimeMillis() - startLaunchTime;
            LogUtil.w(page + " on compute: " + duration);
            String eventId = "com.brirevan.watch." + page;
            HashMap<String, String> map = new HashMap<>();
            map.put("user_launch_duration", String.valueOf(duration));
            BehaviorUtil.customEvent(context, eventId, map);
        }
    }
}
