package com.brirevan.contact.event;

/**
 * 远程加好友模块的事件（EventTag 8）：type区分事件，data为事件内容
 * （1/2 同意/拒绝了别人的申请，3/4 自己的申请被同意/拒绝）
 */
public class RemoteAddData {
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
