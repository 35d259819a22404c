package com.brirevan.account.bigdata;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 天才号换表（换表助手）的大数据埋点
 */
public class TalentAccountChangeWatchBehavior {

    private static final String MODULE = "talent_account_change_watch";

    public static void recordEvent(Context context, String functionName) {
        BehaviorUtil.clickEvent(context, functionName, MODULE, null);
    }

    public static void trackEvent(Context context, String functionName) {
        BehaviorUtil.clickEvent(context, functionName, MODULE, null);
    }

    public static void trackClick(Context context, String functionName) {
        BehaviorUtil.clickEvent(context, functionName, MODULE, null);
    }

    public static void countClickBehavior(Context context, String functionName) {
        BehaviorUtil.countEvent(context, functionName, MODULE);
    }

    /**
     * 扫码结果：result 为结果类别（0 可换表，1..4 各类不可换的原因）
     */
    public static void trackScanResult(Context context, String result) {
        Map<String, String> extra = new HashMap<>(1);
        extra.put("result", result);
        BehaviorUtil.clickEvent(context, "ChangeAssistant_Scan_Result", MODULE, extra);
    }

    /**
     * 换表结果：1 成功，0 失败
     */
    public static void trackChangeEvent(Context context, String success) {
        Map<String, String> extra = new HashMap<>(1);
        extra.put("success", success);
        BehaviorUtil.clickEvent(context, "ChangeAssistant_Change", MODULE, extra);
    }
}
