/*
 * Request body naming, for one mobile account, the message ids marked read and those deleted.
 * MsgManager.modifyMsg converts it to JSON through MessageRecordParseTool and sends it in a PUT to
 * "notice".
 */
package com.brirevan.watch.menu.msgrecord.entity;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/** 
 * @ClassName:NetModifyEntity 
 * @Description:修改服务器的实体
 */

public class NetModifyEntity {
	
	private String mobileId;

	private List<String> readedList;
	
	private List<String> deleteList;

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public List<String> getReadedList() {
		return readedList;
	}

	public void setReadedList(List<String> readIdList) {
		this.readedList = readIdList;
	}

	public List<String> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(List<String> deleteIdList) {
		this.deleteList = deleteIdList;
	}

	/**
	 * Renders the entity as JSON through JSONUtil, so logging it shows the field values.
	 */
	@Override
	public String toString() {
		return JSONUtil.toJSON(this);
	}
	
	
}
