/*
 * Static helpers that build watch-message and red-point events and post them on the default
 * EventBus, so callers never construct the event objects themselves.
 */
package com.brirevan.receivemsg.event;

import com.brirevan.component.api.receivemsg.event.ReceiveWatchMsgRedPointEvent;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class ReceiveWatchMsgEventManger {

    public static void postMessageEvent(String action) {
        EventBus.getDefault().post(new ReceiveWatchMsgEvent(action));
    }

    public static void postMessageEvent(String action, CodeWapper codeWapper) {
        EventBus.getDefault().post(new ReceiveWatchMsgEvent(action, codeWapper));
    }

    /**
     * Logs only the flag; the watch id travels with it in the event so subscribers can tie the red
     * point to a watch.
     */
    public static  void postReceiveMsgToHomepage(boolean show, String watchId) {
        LogUtil.v("postReceiveMsgToHomepage:" + show);
        EventBus.getDefault().post(new ReceiveWatchMsgRedPointEvent(show, watchId));
    }
}
