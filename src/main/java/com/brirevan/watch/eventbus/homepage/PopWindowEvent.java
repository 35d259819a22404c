package com.brirevan.watch.eventbus.homepage;

/**
 * 首页弹窗事件：type 为要做的事，data 为其参数（如手表 id）。
 */
public class PopWindowEvent {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
