/*
 * Static helpers that wrap their arguments in this package's event types and post them on the
 * default EventBus. Only subscribers registered on that default bus receive them. Each
 * subscriber's own thread mode decides the thread on which the event is delivered.
 */
package com.brirevan.watch.view.receivemsg.event;

import com.brirevan.log.LogUtil;
import com.brirevan.http.bean.CodeWapper;

import org.greenrobot.eventbus.EventBus;

public class ReceiveWatchMsgEventManger {

    public static void postMessageEvent(String action) {
        EventBus.getDefault().post(new ReceiveWatchMsgEvent(action));
    }

    public static void postMessageEvent(String action, CodeWapper codeWapper) {
        EventBus.getDefault().post(new ReceiveWatchMsgEvent(action, codeWapper));
    }

    public static void postReceiveMsgToHomepage(boolean hadNew, String watchId) {
        LogUtil.v("postReceiveMsgToHomepage:" + hadNew);
        EventBus.getDefault().post(new ReceiveWatchMsgRedPointEvent(hadNew, watchId));
    }
}
