/*
 * Reports chat message send and receive events to BehaviorUtil.countEvent under the shared weichat
 * category, each carrying its event's fields as the property map.
 */
package com.brirevan.wechat.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemDateUtil;

public class ChatMsgBeh {

    private static final String CATEGORY              = "weichat";
    private static final String SEND_EVENT_NAME       = "weichat_send";
    private static final String RECEIVE_EVENT_NAME    = "weichat_receiver";

    /**
     * 统计微聊_发送的信息
     */
    public static void recordSendMsg(Context context, SendMsgEvent eventBean) {
        // The label is the current time from SystemDateUtil in milliseconds as a decimal string,
        // read when this call runs rather than taken from the event. eventBean must not be null,
        // because toMap is called on it.
        BehaviorUtil.countEvent(context,
                                SEND_EVENT_NAME,
                                CATEGORY,
                                String.valueOf(SystemDateUtil.getCurrentDate().getTime()),
                                eventBean.toMap());
    }

    /**
     * 统计微聊_接收到的信息
     */
    public static void recordReceiveMsg(Context context, ReceiveMsgEvent eventBean) {
        BehaviorUtil.countEvent(context,
                                RECEIVE_EVENT_NAME,
                                CATEGORY,
                                String.valueOf(SystemDateUtil.getCurrentDate().getTime()),
                                eventBean.toMap());
    }
}
