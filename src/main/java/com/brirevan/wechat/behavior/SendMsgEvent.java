/*
 * Carries the fields of one sent chat message, including time spent and a failure code, and
 * flattens them into a string map that ChatMsgBeh.recordSendMsg reports.
 */
package com.brirevan.wechat.behavior;

import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 *  微聊_发送消息事件
 */
public class SendMsgEvent {
    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_FAILURE = "Failure";

    private static final String TAG = "SendMsgEvent";

    /**
     *  消息ID
     *  */
    public String msgId;
    /**
     *  消息类型
     *  */
    public String msgType;
    /**
     *  耗时
     *  */
    public long timeSpend;
    /**
     *  IM状态
     *  */
    public int imStatus;
    /**
     *  服务器域名
     *  */
    public String host;
    /**
     *  当前网络状态
     *  */
    public boolean isNetConnected;
    /**
     *  网络类型
     *  */
    public String networkType;
    /**
     *  StatusCode。失败状态码
     *  */
    public String code;
    public String mobileId;
    public String watchId;
    public int contentType;
    /**
     * This is boxed, so it may be null, and toMap then stores the text null.
     */
    public Long dialogId;

    /**
     * Builds twelve entries. dialogId goes under im_dialog_id while the rest use their field
     * names, and unset String fields become null values. Each call also writes the msgId to the
     * debug log.
     */
    public HashMap<String, String> toMap() {
        HashMap<String,String> map = new HashMap<>();
        map.put("contentType", String.valueOf(contentType));
        map.put("mobileId", mobileId);
        map.put("watchId", watchId);
        map.put("imStatus", String.valueOf(imStatus));
        map.put("isNetConnected", String.valueOf(isNetConnected));
        map.put("networkType", networkType);
        map.put("host", host);
        map.put("msgId", msgId);
        map.put("msgType", msgType);
        map.put("timeSpend", String.valueOf(timeSpend));
        map.put("code", code);
        map.put("im_dialog_id",String.valueOf(dialogId));
        LogUtil.d(TAG,"Message is -->>"+msgId);
        return map;
    }
}
