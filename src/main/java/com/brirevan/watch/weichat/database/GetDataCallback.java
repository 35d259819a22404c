/*
 * Receives the chat item list that a GetLocalData task loads.
 */
package com.brirevan.watch.weichat.database;

import com.brirevan.watch.weichat.model.ChatItem;

import java.util.List;

/**
 * 回传数据
 */
public interface GetDataCallback {
	public void onFinish(List<ChatItem> list);
}
