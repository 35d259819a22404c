/*
 * Receives a DownloadThread's outcome for one ChatItem, along with the index its caller assigned.
 */
package com.brirevan.watch.weichat.server.download;

import com.brirevan.watch.weichat.model.ChatItem;

/**
 * 下载的回调
 * 
 * 
 */
public interface DownloadCallback {

	void onSuccess(ChatItem chatItem, int index);

	void onFailed(ChatItem chatItem, int index);

}
