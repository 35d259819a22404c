/*
 * Records analytics events for the guard feature. Each static method formats the current date from
 * SystemDateUtil with TimeFormatUtil, logs its parameters, and passes the event name, one fixed
 * category and an optional parameter map to BehaviorUtil.countEvent. The public strings supply
 * event keys. The close and open Wi-Fi methods always use their own fixed key, while the other
 * three take the key from the caller. No state is kept between calls.
 */
package com.brirevan.omnibearingguard.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * description:全维安全守护大数据
 */

public class AllGuardBehavior {

    private static final String TAG = "AllGuardBehavior";

    /**
     * Every event sent from this class is filed under this one category string.
     */
    private static final String behaviorCategory = "定位";

    /**
     * These keys are public and not final, so callers can pass them in, and they can also be
     * reassigned at runtime.
     */
    public static String moreFunctionEntrance = "allroundguard_more_fuction_entrance";
    public static String subFunctionEntrance = "allroundguard_sub_function_entrance";
    public static String searchWifiRetry = "allroundguard_search_wifi_retry";
    public static String searchWifiResult = "allroundguard_search_WIFI_result";
    public static String closeWifiGuard = "allroundguard_close_wifiguard";
    public static String openWifiGuardResult = "allroundguard_open_wifiguard_result";


    /**
     * @param eventName 事件名
     */
    public static void countClickBigDataNoId (Context context, String eventName) {
        // Returns without logging or counting when the context is null or the event name is null
        // or empty.
        if (context == null || TextUtils.isEmpty(eventName)) return ;
        String date = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.d(TAG, "countClickBigDataNoId: " + eventName);
        // Passes null as the parameter map, so the event carries only its name, category and date.
        BehaviorUtil.countEvent(context, eventName, behaviorCategory, date, null);
    }

    /**
     * 二级菜单点击事件保存
     * @param context Context
     * @param key 事件名
     * @param type 类型
     */
    public static void countSubFunctionClick(Context context, String key, String type){
        if (context == null || TextUtils.isEmpty(key)) return ;
        HashMap<String, String> param = new HashMap<>();
        // The type value is not checked, so a null type is stored as a null value under the "type"
        // key.
        param.put("type", type);
        String date = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.d(TAG, "countSubFunctionClick: " + param);
        BehaviorUtil.countEvent(context, key, behaviorCategory, date, param);
    }

    /**
     * 搜索wifi结果
     * @param context Context
     * @param key 事件名
     * @param result 成功/失败
     * @param time 用时
     */
    public static void countSearchWifiResult(Context context, String key, String result, long time){
        if (context == null || TextUtils.isEmpty(key)) return ;
        HashMap<String, String> param = new HashMap<>();
        param.put("type", result);
        // The elapsed time is sent as a decimal string; for example, 1500 becomes "1500".
        param.put("time", String.valueOf(time));
        String date = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.d(TAG, "countSearchWifiResult: " + param);
        BehaviorUtil.countEvent(context, key, behaviorCategory, date, param);
    }

    /**
     * 关闭wifi守护
     * @param context Context
     * @param totalTime 总时长
     * @param leftTime 剩余时长
     * @param closeType 关闭类型
     */
    public static void countCloseWifiGuard(Context context, Long totalTime, Long leftTime, String closeType){
        // No context or key check happens here, and the event name is always closeWifiGuard.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", closeType);
        // Both durations are boxed Long, so String.valueOf turns a null into the text "null"
        // rather than failing.
        param.put("left_time", String.valueOf(leftTime));
        param.put("total_time", String.valueOf(totalTime));
        String date = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.d(TAG, "countCloseWifiGuard: " + param);
        BehaviorUtil.countEvent(context, closeWifiGuard, behaviorCategory, date, param);
    }

    public static void countOpenWifiGuardResult(Context context, long ms, String result){
        HashMap<String, String> param = new HashMap<>();
        param.put("result", result);
        param.put("time", String.valueOf(ms));
        // The location key is always present in the map, but with a null value.
        param.put("location", null);
        String date = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.d(TAG, "countOpenWifiGuardResult: " + param);
        BehaviorUtil.countEvent(context, openWifiGuardResult, behaviorCategory, date, param);
    }
}
