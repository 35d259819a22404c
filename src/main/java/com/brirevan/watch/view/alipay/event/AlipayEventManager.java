/*
 * Thin wrappers that build an AlipayEvent and post it on the default EventBus, one overload per
 * payload kind, so callers never construct events themselves.
 */
package com.brirevan.watch.view.alipay.event;

import de.greenrobot.event.EventBus;

public class AlipayEventManager {

    /**
     * 发送不携带额外参数的Alipay事件
     *
     * @param action
     */
    public static void postAlipayEvent(int action) {
        // Only subscribers registered on the default bus at the moment of posting receive the
        // event.
        EventBus.getDefault().post(new AlipayEvent(action));
    }

    /**
     * 发送携带status参数的Alipay事件
     *
     * @param action
     * @param status : 状态值
     */
    public static void postAlipayEvent(int action, int status) {
        EventBus.getDefault().post(new AlipayEvent(action, status));
    }

    /**
     * 发送携带url参数的Alipay事件
     *
     * @param action
     * @param url
     */
    public static void postAlipayEvent(int action, String url) {
        EventBus.getDefault().post(new AlipayEvent(action, url));
    }
}
