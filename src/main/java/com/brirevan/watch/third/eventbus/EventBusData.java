/*
 * Carries one message with an int type code from the constants below, an optional watch id and an
 * untyped payload. It has getters and setters, a JSON form produced by JSONUtil and a readable
 * toString.
 */
package com.brirevan.watch.third.eventbus;

import com.brirevan.watch.util.JSONUtil;

public class EventBusData {

    /**
     * The type codes are not contiguous, so a new code must be checked against all existing values
     * rather than assigned by counting.
     */
    public static final int BATTERY = 1;//电量
    public static final int UPDATE_NEW_VERSION = 7;//手表有新版本更新
    public static final int UPDATE_CONTACTS_SUCCESS = 9;//更新短名单成功
    public static final int UPDATE_CONTACTS_FAIL = 10;//更新短名单失败
    public static final int SYSTEM_MINUTE = 11;//系统每一分钟扫描
    public static final int SYSTEM_HOME_KEY = 12;//监听系统home键
    public static final int WATCH_UNBIND = 13;//手表解绑
    public static final int CONTACT_AUTO_CALL = 15;//自动接听
    public static final int REMOTE_ADD = 16;//远程添加短名单
    public static final int FORCE_UPDATE = 17;//强制更新
    public static final int FUNCTION_STATUS = 26;//功能状态变更的消息

    private int type;//类型
    private String watchId;//手表Id
    private Object data;//发送的数据

    public EventBusData(){

    }

    /**
     * Leaves watchId null; callers that need it set it through setWatchId.
     */
    public EventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String toJSON(){
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "EventBusData{" +
                "type=" + type +
                ", watchId='" + watchId + '\'' +
                ", data=" + data +
                '}';
    }
}
