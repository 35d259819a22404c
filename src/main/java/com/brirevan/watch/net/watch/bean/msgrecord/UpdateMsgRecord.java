package com.brirevan.watch.net.watch.bean.msgrecord;

/**
 * 服务端同步下来的消息状态变化：status 1 未读，2 已读，3 已删除。
 */
public class UpdateMsgRecord {
    private String id;
    private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
