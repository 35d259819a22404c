/*
 * Carries the outcome of one sent message in public fields that the caller sets, including elapsed
 * time and a result code. getData turns these into a string map for ChatMsgBeh.sendEvent and logs
 * the message id each time the map is built.
 */
package com.brirevan.watch.third.behavior.weichat;

import com.brirevan.log.LogUtil;

import java.util.HashMap;

public class SendMsgEvent {
    private static final String TAG = "SendMsgEvent";
    /**
     * Intended values for code, though the field accepts any string, and an unset code is stored
     * as null.
     */
    public static final String CODE_SEND_SUCCESS = "Success";
    public static final String CODE_SEND_FAILURE = "Failure";

    public int contentType;
    public String mobileId;
    public String watchId;
    public int imStatus;
    public boolean isNetConnected;
    public String networkType;
    public String host;
    public String msgId;
    public String msgType;
    /**
     * The unit is whatever the caller measured; it is reported as a decimal string.
     */
    public long timeSpend;
    public String code;

    public HashMap<String, String> getData() {

        HashMap<String, String> map = new HashMap<>();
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
        // Logging happens on every getData call, so building the map twice logs twice.
        LogUtil.d(TAG,"Message is -->>"+ msgId);
        return map;
    }
}
