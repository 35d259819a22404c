/*
 * Sends analytics events for the points screens through BehaviorUtil. customEvent maps an incoming
 * int to one event name under the shared module name. The int is either a view ID or the
 * enterHomeType code. trackRuleEvent sends the rule event directly. trackJumpToTaskEvent builds
 * its own parameter map from a watch ID and the short name of a launch target.
 */
package com.brirevan.integral.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.integral.R;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * description：积分管理行为埋点
 */
public class IntegralBeh {

    /**
     * Module tag passed with every event sent by customEvent and trackRuleEvent;
     * trackJumpToTaskEvent uses an overload without it.
     */
    public static final String MODULE_DETAIL = "integral";
    public static final String enterHomeEvent = "enter_integral_home";
    public static final String ruleEvent = "integral_rule";
    // 积分记录根页面事件
    public static final String recordEvent = "integral_record";
    public static final String recordGetEvent = "integral_record_get";
    public static final String recordCostEvent = "integral_record_cost";
    public static final String homeGoSpendEvent = "integral_home_go_spend";
    public static final String clickToTaskEvent = "click_to_integral_task";

    /**
     * Plain numeric code, not a view ID, checked in the same chain as the view IDs in customEvent.
     */
    public static final int enterHomeType = 5;

    /**
     * Checks eventValue against each case in order and fires the first match; both the record
     * entry button and the record row send the same record event.
     */
    public static void customEvent(Context context, int eventValue, HashMap<String, String> behaviorParams) {
        if (eventValue == R.id.integral_home_record || eventValue == R.id.rl_integral_button) {
            // 进入记录页面
            BehaviorUtil.customEvent(context, recordEvent, MODULE_DETAIL, null, behaviorParams);
        } else if (eventValue == R.id.integral_record_tv_obtain) {
            // 获取的积分
            BehaviorUtil.customEvent(context, recordGetEvent, MODULE_DETAIL, null, behaviorParams);
        } else if (eventValue == R.id.integral_record_tv_consumer) {
            // 消耗的积分
            BehaviorUtil.customEvent(context, recordCostEvent, MODULE_DETAIL, null, behaviorParams);
        } else if (eventValue == enterHomeType) {
            // 进入积分首页
            BehaviorUtil.customEvent(context, enterHomeEvent, MODULE_DETAIL, null, behaviorParams);
        } else if (eventValue == R.id.integral_home_go_spend) {
            // 去花掉积分
            BehaviorUtil.customEvent(context, homeGoSpendEvent, MODULE_DETAIL, null, behaviorParams);
        } else {
            // An unmatched value sends nothing and only logs.
            LogUtil.i("invalid behavior type");
        }
    }

    /**
     * 进入积分规则埋点
     */
    public static void trackRuleEvent(Context context, HashMap<String, String> behaviorParams){
        BehaviorUtil.customEvent(context, ruleEvent, MODULE_DETAIL, null, behaviorParams);
    }


    /**
     * 点击前往按钮  和 点击任务list的跳转埋点
     */
    public static void trackJumpToTaskEvent(Context context, String watchId, String launchTart){

        // Keeps the text after the last dot, e.g. "a.b.TaskActivity" gives "TaskActivity"; with no
        // dot, lastIndexOf is -1, so the whole string is kept. launchTart must be non-null.
        String temp = launchTart.substring(launchTart.lastIndexOf(".") + 1, launchTart.length());
        LogUtil.w("jumpToTaskEvent = " + temp);
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put("WatchId", watchId);
        extParams.put("LauncherTask", temp);
        // The event name is a literal here rather than one of the constants above, and the module
        // tag is not passed.
        BehaviorUtil.customEvent(context, "Integral_TaskGoFinish", extParams);
    }
}
