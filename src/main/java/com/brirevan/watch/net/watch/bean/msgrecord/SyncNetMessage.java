/*
 * Holds a long access time and two lists, one of UpdateMsgRecord and one of SrvMsgRecord, as a
 * plain bean; toString passes the whole object to JSONUtil.toJSON.
 */
package com.brirevan.watch.net.watch.bean.msgrecord;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

public class SyncNetMessage {

    /**
     * Primitive long, so it reads 0 until set, while both lists stay null until their setters run.
     */
    private long lastAccessTime;
    private List<UpdateMsgRecord> updatedList;
    private List<SrvMsgRecord> newList;

    public SyncNetMessage() {
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public List<UpdateMsgRecord> getUpdatedList() {
        return updatedList;
    }

    public void setUpdatedList(List<UpdateMsgRecord> updatedList) {
        this.updatedList = updatedList;
    }

    public List<SrvMsgRecord> getNewList() {
        return newList;
    }

    public void setNewList(List<SrvMsgRecord> newList) {
        this.newList = newList;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
