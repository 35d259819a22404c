package com.brirevan.h5.bean;

/**
 * A log line a page writes through the app: level (0 debug, 1 error, 2 warning, 3 info), tag and text.
 */
public class JsLog {

    private int type;

    private String tag;

    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "JsLog{" +
                "type=" + type +
                ", tag=" + tag +
                ", msg=" + msg +
                '}';
    }
}
