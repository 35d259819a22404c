/*
 * Message status codes stored in the status column of ChatDatabase. Codes 1 and 2 describe the
 * watch side, and codes 3 to 8 track phone-side sending, receiving and reading.
 */
package com.brirevan.watch.weichat.common;

public class MsgState {

    private MsgState() {
    }


    /**
     * 消息状态
     */
    public static final int WATCH_RECEIVED = 1;            // 手表端接收到

    public static final int WATCH_READED = 2;              // 手表端已读

    public static final int PHONE_SEND_ING = 3;             // 手机端正在发送

    public static final int PHONE_SEND_FAILED = 4;          // 手机端发送失败

    public static final int PHONE_SEND_SUCCESS = 5;         // 手机端发送成功

    public static final int PHONE_UNREAD = 6;               // 手机端未读消息

    public static final int PHONE_READED = 7;               // 手机端已读消息

    public static final int PHONE_RECEIVE_FAILED = 8;               //手机接收失败
}
