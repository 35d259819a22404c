/*
 * Wraps ShareToolManger's default store for the flow-help screens. The first-visit flag and the
 * over-limit tip are keyed per watch by appending the watch id to a fixed key, while the threshold
 * list JSON sits under one shared key for all watches.
 */
package com.brirevan.flowhelp.utils;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;

/**
 * @desc ShareToolManger封装类
 */
public class FlowHelpSharePreference {

    /**
     * Each of the first two keys is a prefix: callers' watch ids are concatenated onto it, so
     * "flow_help_first" plus a watch id gives one flag per watch.
     */
    private final static String flowHelpFirstKey = "flow_help_first";  /**< 是否是第一次跳转 */
    private final static String showFlowOverTipKey = "show_flow_over_tip";  /**< 流量超限提示缓存 */
    private final static String flowThresholdListKey = "flow_threshold_list";  /**< 阈值列表缓存 */

    public static void setFlowHelpFirst(Context context, String watchId, boolean isFirst) {
        ShareToolManger.getDefaultInstance(context).saveBoolean(flowHelpFirstKey + watchId, isFirst);
    }

    public static boolean getFlowHelpFirst(Context context, String watchId) {
        // A watch with no saved flag reads as true, so it counts as a first visit until
        // setFlowHelpFirst stores false.
        return ShareToolManger.getDefaultInstance(context).getBoolean(flowHelpFirstKey + watchId, true);
    }

    public static void setShowFlowOverTip(Context context, String watchId, String value) {
        ShareToolManger.getDefaultInstance(context).saveString(showFlowOverTipKey + watchId, value);
    }

    public static String getShowFlowOverTip(Context context, String watchId) {
        return ShareToolManger.getDefaultInstance(context).getString(showFlowOverTipKey + watchId);
    }

    public static void setFlowThresholdList(Context context, String json) {
        ShareToolManger.getDefaultInstance(context).saveString(flowThresholdListKey, json);
    }

    public static String getFlowThresholdList(Context context) {
        return ShareToolManger.getDefaultInstance(context).getString(flowThresholdListKey);
    }

}
