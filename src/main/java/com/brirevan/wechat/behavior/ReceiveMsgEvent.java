/*
 * Carries the fields of one received chat message for statistics and flattens them into a string
 * map that ChatMsgBeh.recordReceiveMsg reports.
 */
package com.brirevan.wechat.behavior;

import java.util.HashMap;

public class ReceiveMsgEvent {

    /**
     *  消息ID
     *  */
    public String msgId;
    /**
     *  消息类型
     *  */
    public String msgType;
    /**
     *  消息接收时间
     *  */
    public long receiveTime;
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
     *  消息发送时间
     *  */
    public long createTime;

    /**
     * The numbers and the boolean become decimal text or true/false. The String fields are put in
     * as they are, so an unset field yields a null value under its key, and eight keys result.
     */
    public HashMap<String, String> toMap() {
        HashMap<String,String> map = new HashMap<>();
        map.put("imStatus", String.valueOf(imStatus));
        map.put("isNetConnected", String.valueOf(isNetConnected));
        map.put("networkType", networkType);
        map.put("host", host);
        map.put("msgId", msgId);
        map.put("msgType", msgType);
        map.put("receiveTime", String.valueOf(receiveTime));
        map.put("createTime", String.valueOf(createTime));
        return map;
    }
}
