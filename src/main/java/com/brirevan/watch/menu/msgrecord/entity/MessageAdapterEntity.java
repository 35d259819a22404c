/*
 * Holds a Boolean state flag together with a list of message records, as a plain bean built empty
 * or with both values and read or replaced through getters and setters.
 */
package com.brirevan.watch.menu.msgrecord.entity;

import java.util.ArrayList;

/**
 * Desc:消息中心界面上的数据适配器
 */
public class MessageAdapterEntity {

	/**
	 * Stays null after the no-argument constructor until set, and unboxing it while null throws
	 * NullPointerException.
	 */
	private Boolean state;

	private ArrayList<MessageEntity> dataList;

	public MessageAdapterEntity() {
	}

	public MessageAdapterEntity(Boolean state, ArrayList<MessageEntity> dataList) {
		this.state = state;
		this.dataList = dataList;
	}


	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	public ArrayList<MessageEntity> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<MessageEntity> dataList) {
		this.dataList = dataList;
	}

}
