/*
 * Pairs an int hint type, for which two constants are defined, with an untyped payload object.
 */
package com.brirevan.wechat.observe.evententity;

/**
 * Desc ${消息获取}
 *
 */
public class ChatHint {

    public static final int HINT_TYPE_0 = 0;
    public static final int HINT_TYPE_1 = 1;

    private int hintType;
    private Object data;

    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
