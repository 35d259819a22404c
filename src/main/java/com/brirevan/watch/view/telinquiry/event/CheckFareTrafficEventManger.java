/*
 * Posts a red-point event carrying the new-message flag and the watch id on the default EventBus,
 * so every subscriber registered there for that event type receives it.
 */
package com.brirevan.watch.view.telinquiry.event;

import com.brirevan.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 流量查询事件管理器
 */

public class CheckFareTrafficEventManger {

    /**
     * EventBus 发送收到流量查询信息事件
     *
     * @param hadNew 是否有新的流量查询信息
     */
    public static void postReceiveMsgToHomepage(boolean hadNew, String watchId) {
        LogUtil.v("postReceiveMsgToHomepage:" + hadNew);
        EventBus.getDefault().post(new CheckFareTrafficRedPointEvent(hadNew, watchId));
    }
}
