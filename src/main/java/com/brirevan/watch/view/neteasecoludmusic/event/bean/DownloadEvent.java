package com.brirevan.watch.view.neteasecoludmusic.event.bean;

/**
 * The download service's report to the music page: a status code and, where the code needs one,
 * its detail (the url waiting for a Wi-Fi answer, or the failure's cause).
 */
public class DownloadEvent {

    private int msgCode;

    private Object msg;

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DownloadEvent{msgCode=" + msgCode + ", msg=" + msg + '}';
    }
}
