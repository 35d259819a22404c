/*
 * Sends count events to BehaviorUtil for two groups of actions: forbidden-function actions under
 * the funcation_forbid module and trial-function actions under the funcation_trial module. Each
 * report method builds a map holding the function name under "title" and passes the shared
 * eventTime. Open and close reports also add a status. reportTrialFeedback uses the shorter
 * countEvent call, with only the event name and the time.
 */
package com.brirevan.watchappmanager.util;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * description：禁用功能&&试用功能码，大数据
 */
public class FuncationForbidBeh {

    // 禁用功能
    private static final String MODULE_DETAIL = "funcation_forbid";
    /**
     * Event names for the funcation_forbid module; CLOSE belongs to the same group.
     */
    private static final String EVENT_FUNCTION = "FunctionForbid_function";
    private static final String EVENT_OPEN = "FunctionForbid_open";
    private static final String CLOSE = "FunctionForbid_close";
    private static final String EVENT_CANCEL = "FunctionForbid_cancle";

    // 试用功能码
    private static final String MODULE_TRIAL = "funcation_trial";
    /**
     * Event names for the funcation_trial module.
     */
    private static final String EVENT_TRIAL_CLICK = "FnTrial_FnClick";
    private static final String EVENT_TRIAL_ENABLE = "FnTrial_FnClick_Enables";
    private static final String EVENT_TRIAL_DISABLE = "FnTrial_FnClick_Disables";
    private static final String EVENT_TRIAL_CANCEL = "FnTrial_FnClick_Cancel";
    private static final String EVENT_TRIAL_FEEDBACK = "FnTrial_Feedback";

    /**
     * Computed once when the class loads, so every report carries that same timestamp rather than
     * the moment of the action. For example, an open reported an hour after the class loads still
     * shows the load time.
     */
    private static String eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());

    public static void reportFunctionClick(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);
        BehaviorUtil.countEvent(context, EVENT_FUNCTION, MODULE_DETAIL, eventTime, map);
    }

    public static void reportOpen(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);
        // reportOpen and reportClose both send status "1" and differ only in the event name.
        map.put("status", "1");
        BehaviorUtil.countEvent(context, EVENT_OPEN, MODULE_DETAIL, eventTime, map);
    }

    public static void reportClose(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);
        map.put("status", "1");
        BehaviorUtil.countEvent(context, CLOSE, MODULE_DETAIL, eventTime, map);
    }

    public static void reportCancel(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);
        BehaviorUtil.countEvent(context, EVENT_CANCEL, MODULE_DETAIL, eventTime, map);
    }

    public static void reportTrialClick(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);

        BehaviorUtil.countEvent(context, EVENT_TRIAL_CLICK, MODULE_TRIAL, eventTime, map);
    }

    public static void reportTrialEnable(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);

        BehaviorUtil.countEvent(context, EVENT_TRIAL_ENABLE, MODULE_TRIAL, eventTime, map);
    }

    public static void reportTrialDisable(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);

        BehaviorUtil.countEvent(context, EVENT_TRIAL_DISABLE, MODULE_TRIAL, eventTime, map);
    }

    public static void reportTrialCancel(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", functionName);

        BehaviorUtil.countEvent(context, EVENT_TRIAL_CANCEL, MODULE_TRIAL, eventTime, map);
    }

    public static void reportTrialFeedback(Context context) {
        // Sends no module, title or map, only the event name and the shared timestamp.
        BehaviorUtil.countEvent(context, EVENT_TRIAL_FEEDBACK, eventTime);
    }
}
