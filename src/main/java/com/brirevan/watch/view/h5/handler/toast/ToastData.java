/*
 * JSON model of a toast request, made of the message text and a length code read by ToastApi and
 * ToastHandler.
 */
package com.brirevan.watch.view.h5.handler.toast;

import com.brirevan.watch.util.JSONUtil;

/**
 * <p>
 * <b>Description：</b>h5打开Toast提示的js数据
 */
public class ToastData {

    /**
     * ToastApi compares only against SHORT_TOAST, so this value gets a long toast in the same way
     * as any other non-2 code.
     */
    public static final int LONG_TOAST = 1;
    public static final int SHORT_TOAST = 2;

    /**
     * A freshly constructed object holds 0 here, which is neither code.
     */
    private int lengthType;
    private String msg;

    public ToastData() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLengthType() {
        return lengthType;
    }

    public void setLengthType(int lengthType) {
        this.lengthType = lengthType;
    }

    @Override
    public String toString() {
        return "ToastData{" +
                "lengthType=" + lengthType +
                ", msg='" + msg + '\'' +
                '}';
    }

    public String toJson() {
        return JSONUtil.toJSON(this);
    }
}
