package com.brirevan.h5.event;

/**
 * Progress of the Alipay apk download that AlipayApkService posts: the event type, its message
 * (the download url when the page must confirm a download off Wi-Fi) and the error code.
 */
public class AlipayApkEvent {

    private int type;

    private String msg;

    private int errorCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "AlipayApkEvent{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
