/*
 * Records analytics events for the function-restriction screen and the trial-function screen
 * through BehaviorUtil.countEvent. Each public method builds a small parameter map, usually just a
 * title, and sends one fixed event name under MODULE_DETAIL or MODULE_TRIAL. Every method reads
 * the static time_funcation string. The static initializer assigns that string before any method
 * can run, so no call order is required.
 */
package com.brirevan.watch.third.behavior.funcationforbid;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 功能限制和体验功能
 */
public class FuncationForbidBeh {
    /**
     * Module for the four forbid events: function, open, close and cancel.
     */
    private static final String MODULE_DETAIL = "funcation_forbid";
    /**
     * Module for the FnTrial click events. TRIAL_FEEDBACK is the one trial event sent without it.
     */
    private static final String MODULE_TRIAL = "funcation_trial";
    /**
     * Not declared final, but only the static block assigns it.
     */
    private static String time_funcation;
    private static final String FUNCATION = "FunctionForbid_function";
    // 点击应用开启
    private static final String OPEN = "FunctionForbid_open";
    // 点击应用屏蔽
    private static final String CLOSE = "FunctionForbid_close";
    // 功能屏蔽界面退出
    private static final String CANCLE = "FunctionForbid_cancle";

    private static final String TRIAL = "FnTrial_FnClick";

    private static final String TRIAL_ENABLE = "FnTrial_FnClick_Enables";

    private static final String TRIAL_DISENABLE = "FnTrial_FnClick_Disables";

    private static final String TRIAL_CANCEL = "FnTrial_FnClick_Cancel";

    private static final String TRIAL_FEEDBACK = "FnTrial_Feedback";

    static {
        // 时间在类加载时取一次，之后所有事件共用
        time_funcation = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(
                new Date());
    }

    /**
     * global_from is sent as the value of the title key.
     */
    public static void clickFuncation(Context context, String global_from) {
        Map<String, String> params = new HashMap<>();
        params.put("title", global_from);
        BehaviorUtil.countEvent(context, FUNCATION, MODULE_DETAIL, time_funcation, params);
    }

    /**
     * A null app sends nothing. Otherwise the app's name becomes the title, and status is passed
     * through unchanged.
     */
    public static void clickFuncationOpen(Context context, DbThirdAppSwitch app, String status) {
        if (app != null) {
            Map<String, String> params = new HashMap<>();
            params.put("title", app.getAppName());
            params.put("status", status);
            BehaviorUtil.countEvent(context, OPEN, MODULE_DETAIL, time_funcation, params);
        }
    }

    /**
     * Same shape as clickFuncationOpen, but sends the CLOSE event. A null app again logs nothing.
     */
    public static void clickFuncationForbid(Context context, DbThirdAppSwitch app, String status) {
        if (app != null) {
            Map<String, String> params = new HashMap<>();
            params.put("title", app.getAppName());
            params.put("status", status);
            BehaviorUtil.countEvent(context, CLOSE, MODULE_DETAIL, time_funcation, params);
        }
    }

    /**
     * The status argument is stored under the title key, not a status key, so this event carries a
     * single title parameter.
     */
    public static void clickFuncationCancle(Context context, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("title", status);
        BehaviorUtil.countEvent(context, CANCLE, MODULE_DETAIL, time_funcation, params);

    }



    public static void clickTrial(Context context, String global_from) {
        Map<String, String> params = new HashMap<>();
        params.put("title", global_from);
        BehaviorUtil.countEvent(context, TRIAL, MODULE_TRIAL, time_funcation, params);
    }


    /**
     * Trial enable and disable differ only in the event name sent.
     */
    public static void clickTrialOpen(Context context, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_ENABLE, MODULE_TRIAL, time_funcation, params);
    }

    public static void clickTrialClose(Context context, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_DISENABLE, MODULE_TRIAL, time_funcation, params);

    }


    /**
     * Sends the trial cancel event with the given title under MODULE_TRIAL.
     */
    public static void clickTrialCancle(Context context, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        BehaviorUtil.countEvent(context, TRIAL_CANCEL, MODULE_TRIAL, time_funcation, params);

    }

    /**
     * Uses the shorter countEvent overload with only the event name and time, so no module or
     * parameter map is attached.
     */
    public static void clickTrialFeedBack(Context context) {
        BehaviorUtil.countEvent(context, TRIAL_FEEDBACK, time_funcation);

    }


}
