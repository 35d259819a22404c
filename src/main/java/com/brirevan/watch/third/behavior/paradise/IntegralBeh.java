/*
 * Reports user actions in the integral module through BehaviorUtil. Every event is tagged with the
 * module key "integral", except the task-jump event. customEvent takes either an Android view
 * resource id or one of the small ID_ constants. It picks the matching event name and passes the
 * caller's params unchanged, with a null fourth argument. ruleEvent sends the rule event directly.
 * jumpToTaskEvent builds its own two-entry map from a watch id and the short name of a target
 * class. The class keeps no state, so its methods can be called in any order.
 */
package com.brirevan.watch.third.behavior.paradise;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.HashMap;

/**
 * 积分模块的的用户行为统计
 */
public class IntegralBeh {
    /**
     * Module key passed by customEvent and ruleEvent on every event they send.
     */
    public static final String MODULE_DETAIL = "integral";

    public static final String ENTER_ACTIVITY_SQUARE = "enter_activity_square";               //进入活动广场

    public static final String ENTER_INTEGRAL_HOME = "enter_integral_home";                   //打开儿童积分主界面

    public static final String BABY_INFO_TO_INTEGRAL_RANK = "baby_info_to_integral_level";    //进入儿童等级页面

    public static final String CLICK_TO_INTEGRAL_HOME = "click_to_integral_task";             //点击进入儿童任务中心

    public static final String SHARE_PLATFORM = "share_platfrom";                             //分享成功的平台

    public static final String INTEGRAL_RECORD = "integral_record";                           //积分记录

    public static final String INTEGRAL_SIGNIN = "click_integral_sign_in";                    //签到模块

    public static final String INTEGRAL_SIGN = "integral_sign";                                //签到

    public static final String INTEGRAL_SHARE = "integral_share";                              //分享模块

    public static final String INTEGRAL_RULE = "integral_rule";                                //获取积分规则

    public static final String INTEGRAL_RANK = "click_integral_level";                        //点击积分宙段

    public static final String INTEGRAL_TASK = "click_integral_center";                        //点击进入宝贝任务中心

    public static final String INTEGRAL_RECORD_GET = "integral_record_get";                    //获得积分记录

    public static final String INTEGRAL_HOME_GO_SPEND = "integral_home_go_spend";             //积分也面跳转积分商场

    public static final String INTEGRAL_RECORD_COST = "integral_record_cost";                 //消费积分记录

    public static final String INTEGRAL_LEVELEXPLAIN = "integral_levelExplain";               //儿童等级面的等级说明跳转统计


    /**
     * Small ids that customEvent handles beside view resource ids. They are switch labels, so they
     * must stay distinct compile-time constants, and a new id may not equal any R.id used in that
     * switch.
     */
    public static final int ID_SIGNIN = 1;

    public static final int ID_SHARE = 2;

    public static final int ID_ACTIVITYMARK = 3;

    public static final int ID_ENTER_ACTIVITY_SQUARE = 4;

    public static final int ID_ENTER_INTEGRAL_HOME = 5;

    public static final int ID_SHARE_PLATFORM = 6;

    public static final int ID_CLICK_TO_INTEGRAL_HOME = 8;

    /**
     * Dispatches on id alone and hands params through as is. For example, id 5
     * (ID_ENTER_INTEGRAL_HOME) sends enter_integral_home, while the view id
     * R.id.integral_home_record sends integral_record.
     */
    public static void customEvent(Context context, int id, HashMap<String, String> params) {
        switch (id) {
            case R.id.rl_baby_level:
                BehaviorUtil.customEvent(context, IntegralBeh.BABY_INFO_TO_INTEGRAL_RANK, MODULE_DETAIL, null, params);
                break;

            case R.id.integral_home_record:
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_RECORD, MODULE_DETAIL, null, params);
                break;

            case ID_SIGNIN:
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_SIGNIN, MODULE_DETAIL, null, params);
                break;

            case ID_SHARE:
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_SHARE, MODULE_DETAIL, null, params);
                break;

            case ID_ENTER_ACTIVITY_SQUARE:
                BehaviorUtil.customEvent(context, IntegralBeh.ENTER_ACTIVITY_SQUARE, MODULE_DETAIL, null, params);
                break;

            case ID_ENTER_INTEGRAL_HOME:
                BehaviorUtil.customEvent(context, IntegralBeh.ENTER_INTEGRAL_HOME, MODULE_DETAIL, null, params);
                break;

            case ID_SHARE_PLATFORM:
                BehaviorUtil.customEvent(context, IntegralBeh.SHARE_PLATFORM, MODULE_DETAIL, null, params);
                break;

            case ID_CLICK_TO_INTEGRAL_HOME:
                BehaviorUtil.customEvent(context, IntegralBeh.CLICK_TO_INTEGRAL_HOME, MODULE_DETAIL, null, params);
                break;

            case R.id.integral_home_go_spend:
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_HOME_GO_SPEND, MODULE_DETAIL, null, params);
                break;

            case R.id.integral_record_tv_obtain:
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_RECORD_GET, MODULE_DETAIL, null, params);
                break;

            case R.id.integral_record_tv_consumer:
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_RECORD_COST, MODULE_DETAIL, null, params);
                break;

            case R.id.iv_titleBarView_right: //积分等级页面(儿童)里面的等级说明
                BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_LEVELEXPLAIN, MODULE_DETAIL, null, params);
                break;
            // Any id without a case, such as 3 or 7, only writes an info log and reports nothing.
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * 积分规则统计 rule
     */
    public static void ruleEvent(Context context, HashMap<String, String> params) {
        BehaviorUtil.customEvent(context, IntegralBeh.INTEGRAL_RULE, MODULE_DETAIL, null, params);
    }

    /**
     * 做任务跳转  目标页面上报
     */
    public static void jumpToTaskEvent(Context context,String watchId,String targetClassName){
        // Keeps the text after the last dot, so "com.example.TaskActivity" gives "TaskActivity".
        // With no dot, lastIndexOf returns -1, the start becomes 0 and the whole name is kept. A
        // null targetClassName throws here.
        String task = targetClassName.substring(targetClassName.lastIndexOf(".")+1);
        LogUtil.w("Integral ---> jumpToTaskEvent = " + task);
        HashMap<String,String> map = new HashMap<>();
        // The keys WatchId and Task are sent exactly as written, so any consumer must match their
        // case.
        map.put("WatchId",watchId);
        map.put("Task",task);
        // Uses the three-argument overload, so MODULE_DETAIL is not passed for this event.
        BehaviorUtil.customEvent(context, "Integral_TaskGoFinish", map);
    }
}
