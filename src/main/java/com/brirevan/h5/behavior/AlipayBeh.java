/*
 * Counts three Alipay events (bind, extend and extend-unbinding) through BehaviorUtil.countEvent,
 * each under a fixed event name with no parameter map, so callers pass only a Context.
 */
package com.brirevan.h5.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * @desc : 支付宝相关大数据
 */
public class AlipayBeh {
    public static void countBindEvent(Context context) {
        BehaviorUtil.countEvent(context, "Alipay_Bind", null);
    }

    public static void countExtendEvent(Context context) {
        BehaviorUtil.countEvent(context, "Alipay_Extend", null);
    }

    public static void countExtendUnbindingEvent(Context context) {
        BehaviorUtil.countEvent(context, "Alipay_Extend_Unbinding", null);
    }
}
