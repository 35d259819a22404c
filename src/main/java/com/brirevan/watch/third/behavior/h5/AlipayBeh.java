/*
 * Sends three fixed click events for the child payment entry, page and unbind action through
 * BehaviorUtil.countEvent, each with only the context, the event name and a null third argument.
 */
package com.brirevan.watch.third.behavior.h5;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 支付宝H5日志埋点
 *
 */
public class AlipayBeh {

    /**
     * 儿童代付入口点击
     */
    public static void alipayBindClickEvent(Context context) {
        BehaviorUtil.countEvent(context, "Alipay_Bind", null);
    }

    /**
     * 儿童代付 页面点击
     */
    public static void alipayExtendClickEvent(Context context) {
        BehaviorUtil.countEvent(context, "Alipay_Extend", null);
    }

    /**
     * 儿童代付 解绑
     */
    public static void alipayUnbindClickEvent(Context context) {
        BehaviorUtil.countEvent(context, "Alipay_Extend_Unbinding", null);
    }
}
