/*
 * Static helpers that each build a BaseH5Event from a type, plus an optional control flag or
 * content string, and post it on the default EventBus. Every registered subscriber then receives
 * it.
 */
package com.brirevan.watch.view.h5.event;

import com.brirevan.watch.view.h5.event.bean.BaseH5Event;

import org.greenrobot.eventbus.EventBus;

public class BaseH5EventManager {
    public static void postBaseH5Event(String type) {
        EventBus.getDefault().post(new BaseH5Event(type));
    }

    /**
     * @param type   TYPE_UPLOAD_PFMDATA 上传数据
     *               TYPE_UMENG_SHARE  友盟分享
     * @param isH5Control h5页面完全控制关闭
     */
    public static void postBaseH5ControlEvent(String type, boolean isH5Control) {
        EventBus.getDefault().post(new BaseH5Event(type, isH5Control));
    }
    /**
     *
     * @param content  http 打开链接地址
     */
    public static void postBaseH5OpenEvent(String type, String content) {
        EventBus.getDefault().post(new BaseH5Event(type, content));
    }
}
