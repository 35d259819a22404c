/*
 * Carries one server poll result: the server's access time, the records whose status changed and
 * the records that are new. It is filled from JSON by MsgRecordJsonParser, and its toString
 * renders it back to JSON through JSONUtil.
 */
package com.brirevan.watch.menu.msgrecord.entity;

import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;

/**
 * Desc:从服务器拉下来的消息列表的实体类，它转成json使用
 */
public class MessageFromNetEntity {

	/**
	 * Saved per account by MsgRecordJsonParser and sent back as the start time of the next poll in
	 * MsgManager.getAllMsg.
	 */
	private long lastAccessTime;

    /**
     * Applied by MsgManager.insertToDatabase: status 1 or 2 is written to the stored record and
     * status 3 deletes it.
     */
    private ArrayList<MessageUpdateEntity> updatedList;

    private ArrayList<MessageEntity> newList;

    public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

    public ArrayList<MessageUpdateEntity> getUpdatedList() {
		return updatedList;
	}

	public void setUpdatedList(ArrayList<MessageUpdateEntity> updatedList) {
		this.updatedList = updatedList;
	}

	public ArrayList<MessageEntity> getNewList() {
		return newList;
	}

	public void setNewList(ArrayList<MessageEntity> newList) {
		this.newList = newList;
	}

	@Override
	public String toString() {
		return JSONUtil.toJSON(this);
	}
}
