/*
 * Holds the state of one received message in public fields that the caller sets, and turns it into
 * a string map for ChatMsgBeh.receiveEvent.
 */
package com.brirevan.watch.third.behavior.weichat;

import java.util.HashMap;

public class ReceiveMsgEvent {

    public int imStatus;
    public boolean isNetConnected;
    public String networkType;
    public String host;
    public String msgId;
    public String msgType;
    public long recvTime;

    /**
     * Primitives go through String.valueOf, while unset String fields are stored as null values,
     * which HashMap accepts.
     */
    public HashMap<String,String> getData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("imStatus",String.valueOf(imStatus));
        map.put("isNetConnected",String.valueOf(isNetConnected));
        map.put("networkType",networkType);
        map.put("host",host);
        map.put("msgId",msgId);
        map.put("msgType", msgType);
        map.put("recvTime",String.valueOf(recvTime));
        return map;
    }

}
