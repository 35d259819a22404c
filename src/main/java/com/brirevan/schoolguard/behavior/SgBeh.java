/*
 * Turns school-guard UI clicks, incoming guard warnings and guard on/off outcomes into analytics
 * events sent through BehaviorUtil, all tagged with the module detail "school_guard". reportClick
 * maps a clicked view id to a click event name. reportWarn feeds reportCount, which emits count
 * events. reportSchoolGuardState emits the state count events. The class holds no mutable state,
 * so its static methods need no particular call order.
 */
package com.brirevan.schoolguard.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;

/**
 * 电子围栏行为收集类
 */

public class SgBeh {

    /**
     * 计数事件
     */
    public static final int receiverExceptionType = 1;//接受到越界消息
    /**
     * The count-type codes 1 and 2 reuse the same numbers as openSucceedType and openFailType
     * below, so a code means something only to the method it is passed to: reportCount reads 1 as
     * an exception warning, while reportSchoolGuardState reads 1 as a successful open.
     */
    public static final int receiverGuardPushType = 2;//接受电子围栏推送的次数
    /**
     * Module tag attached to every event this class sends, which groups all of them under one
     * module.
     */
    private static final String MODULE_DETAIL = "school_guard";

    /**
     * Event names for the two count events: the first is for exception warnings and the second is
     * sent for every received push.
     */
    public static final String receiverExceptionGuard = "receiver_exception_guard";
    public static final String receiverGuardPush = "receiver_guard_push";

    /**
     * 状态事件
     */
    public static final int openSucceedType = 1;//有效打开
    public static final int openFailType = 2;//打开失败
    public static final int closedSucceedType = 3;//有效关闭
    public static final int closedFailType = 4;//关闭失败
    /**
     * Click event names, each selected in reportClick by the view id written beside it in that
     * method.
     */
    private static final String sgSetGuardTime = "sg_set_guard_time";//设置守护时间
    private static final String sgSetHomeAddress = "sg_set_home_address";//设置家庭地址
    private static final String sgSetSchoolAddress = "sg_set_school_address";//设置学校地址
    private static final String sgSetHomeWifi = "sg_set_home_wifi";//设置家庭WiFi
    private static final String sgOpenGuard = "sg_open_guard";//开启守护
    private static final String sgCloseGuard = "sg_close_guard";//关闭守护
    private static final String sgSaveHomeWifi = "sg_save_home_wifi";//保存家庭WiFi
    private static final String sgSaveGuardTime = "sg_save_guard_time";//保存守护时间
    private static final String sgSearchGuardAddress = "sg_search_guard_address";//搜索守护地址
    // 学校守护数据埋点
    private static final String schoolGuardOpenSucceed = "SchoolGuard_OpenSucceed";
    /**
     * State event names, sent by reportSchoolGuardState through the countEvent overload that takes
     * only a name and module, with no value.
     */
    private static final String schoolGuardOpenFail = "SchoolGuard_OpenFail";
    private static final String schoolGuardClosedSucceed = "SchoolGuard_ClosedSucceed";
    private static final String schoolGuardClosedFail = "SchoolGuard_ClosedFail";

    /**
     * Compares resId against each view id in turn and sends the first matching click event with a
     * null extra argument; for example, a click on sg_open_switch_btn sends sg_open_guard.
     */
    public static void reportClick(Context context, int resId) {

        if (resId == R.id.sg_time_layout) {//设置守护时间

            BehaviorUtil.clickEvent(context, sgSetGuardTime, MODULE_DETAIL, null);

        } else if (resId == R.id.sg_school_addr_layout) {//设置学校地址

            BehaviorUtil.clickEvent(context, sgSetSchoolAddress, MODULE_DETAIL, null);

        } else if (resId == R.id.sg_home_add_layout) {//设置家庭地址

            BehaviorUtil.clickEvent(context, sgSetHomeAddress, MODULE_DETAIL, null);

        } else if (resId == R.id.sg_home_wifi_layout) {//设置家庭WiFi

            BehaviorUtil.clickEvent(context, sgSetHomeWifi, MODULE_DETAIL, null);

        } else if (resId == R.id.sg_open_switch_btn) {//开启守护

            BehaviorUtil.clickEvent(context, sgOpenGuard, MODULE_DETAIL, null);

        } else if (resId == R.id.sg_close_switch_btn) {//关闭守护

            BehaviorUtil.clickEvent(context, sgCloseGuard, MODULE_DETAIL, null);

        } else if (resId == R.id.titleBar_wifi_top) {//保存家庭WiFi

            BehaviorUtil.clickEvent(context, sgSaveHomeWifi, MODULE_DETAIL, null);

        } else if (resId == R.id.tv_titleBarView_right) {//保存守护时间

            BehaviorUtil.clickEvent(context, sgSaveGuardTime, MODULE_DETAIL, null);

        } else if (resId == R.id.iv_titleBarView_right) {//搜索守护地址

            BehaviorUtil.clickEvent(context, sgSearchGuardAddress, MODULE_DETAIL, null);

        } else {

            // An id matching none of the nine views produces a log line and no event, so callers
            // may pass any clicked view id.
            LogUtil.i("invalid behavior type");
        }
    }

    /**
     * A null warning is ignored entirely. Otherwise every warning counts once as a received push,
     * and types 3, 4 and 8 also count as an exception event whose value is the type. For example,
     * type 4 yields receiver_guard_push plus receiver_exception_guard with value "4", while type 1
     * yields only the push.
     */
    public static void reportWarn(Context context, SchoolGuardWarn warn) {
        if (warn == null) {
            return;
        }
        //接（异常与正常）收到消息次数
        reportCount(context, receiverGuardPushType, null);
        //消息类型为3、4、8时视为异常
        int type = warn.getType();
        // Only these three type codes are treated as exceptions; any other type stops after the
        // push count.
        if (3 == type || 4 == type || 8 == type) {
            //接收到异常电子围栏消息次数
            reportCount(context, receiverExceptionType, type);
        }
    }

    /**
     * 统计次数
     *
     * @param context
     * @param countType 计数类型
     */
    public static void reportCount(Context context, int countType, Object value) {
        // The value argument is read only for receiverExceptionType; for receiverGuardPushType it
        // is ignored and the event carries null.
        switch (countType) {
            case receiverExceptionType:
                //接收到异常围栏消息，其值为消息中的type
                String typeValue = String.valueOf(value);
                // String.valueOf turns a null value into the text "null", so a null value is still
                // sent here instead of failing.
                BehaviorUtil.countEvent(context, receiverExceptionGuard, MODULE_DETAIL, typeValue, null);
                break;
            case receiverGuardPushType:
                //接收到电子围栏推送
                BehaviorUtil.countEvent(context, receiverGuardPush, MODULE_DETAIL, null, null);
                break;
            default:
                // Any code other than 1 or 2 sends nothing and only logs.
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * 汇报学校守护状态
     *
     * @param context
     * @param eventType 事件类型
     */
    public static void reportSchoolGuardState(Context context, int eventType) {
        // Codes 1 to 4 each send one state event; any other code falls through with no event and,
        // unlike reportCount, no log line.
        switch (eventType) {
            case openSucceedType://有效打开
                BehaviorUtil.countEvent(context, schoolGuardOpenSucceed, MODULE_DETAIL);
                break;
            case openFailType://打开失败
                BehaviorUtil.countEvent(context, schoolGuardOpenFail, MODULE_DETAIL);
                break;
            case closedSucceedType://有效关闭
                BehaviorUtil.countEvent(context, schoolGuardClosedSucceed, MODULE_DETAIL);
                break;
            case closedFailType://关闭失败
                BehaviorUtil.countEvent(context, schoolGuardClosedFail, MODULE_DETAIL);
                break;
        }
    }

}
