/*
 * Static helpers like BaseH5EventManager's, but they post NewBaseH5Event objects on the default
 * EventBus. Each event is built from the type and, optionally, a control flag or a content string.
 */
package com.brirevan.watch.view.h5.event.bean;

import org.greenrobot.eventbus.EventBus;

public class NewBaseH5EventManager {
  /**
     * 返回事件
     */
    public static void postBaseGoBackH5Event(String type) {
        // Only the type is passed along.
        EventBus.getDefault().post(new NewBaseH5Event(type));
    }
  /**
     *
     * @param isH5Control h5页面完全控制关闭
     */
    public static void postBaseH5ControlEvent(String type, boolean isH5Control) {
        EventBus.getDefault().post(new NewBaseH5Event(type, isH5Control));
    }
  /**
     *
     * @param content  http  打开链接地址
     *  */
    public static void postBaseEvent(String type, String content) {
        EventBus.getDefault().post(new NewBaseH5Event(type, content));
    }

}
