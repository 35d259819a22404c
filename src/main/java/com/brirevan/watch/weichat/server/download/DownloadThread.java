/*
 * A Runnable that fetches the voice file for one ChatItem. run checks the message JSON for a url.
 * Without one, it requests a download token through TokenManager, writes the first token into the
 * message as its url, and downloads on a new thread; with one, it downloads directly. Progress
 * reaching the total length counts as success: the serial number is reported with updateDialogInfo
 * and onSuccess is called. A 401 error starts the token request again, while other download errors
 * and token failures call onFailed. The listeners may run on other threads, which then modify the
 * same ChatItem.
 */
package com.brirevan.watch.weichat.server.download;

import android.content.Context;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.model.server.ChatMessage;
import com.brirevan.watch.weichat.server.ServerConnector;
import com.brirevan.watch.weichat.util.JsonUtil;
import com.brirevan.watch.weichat.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载类
 * 
 * 
 */
public class DownloadThread implements Runnable {

	private Context context;
	private ChatItem item;
	/**
	 * Never used here except to be passed back unchanged in every callback.
	 */
	private int index;
	private DownloadCallback callback;

	public DownloadThread(Context context, ChatItem item,
			DownloadCallback callback, int index) {
		LogUtil.v("新建下载线程");
		this.context = context;
		this.item = item;
		this.callback = callback;
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public void run() {
		// A null item returns without calling the callback at all.
		if (item != null) {
			String url = JsonUtil.parseStringFromData(item.getChatEntity()
					.getMessage(), "url");
			// A missing or empty "url" field in the message JSON means a token must be fetched
			// first.
			if (url == null || "".equals(url)) {
				getDownloadUrl();
			} else {
				downloadFile();
			}
		}
	}

	/**
	 * 获取下载链接
	 */
	private void getDownloadUrl() {
		LogUtil.v("获取下载链接");
		List<String> keyList = new ArrayList<String>();
		final ChatMessage message = JSONUtil.fromJSON(item.getChatEntity()
				.getMessage(), ChatMessage.class);
		String key = message.getKey();
		LogUtil.d("key:" + key);
		// Exactly one key is requested, so the first returned token is the one used.
		keyList.add(key);

		TokenManager.getDownloadToken(context,
				2, keyList, null, null,
				new com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener() {

					@Override
					public void onSuccess(List<String> tokenVaules) {
						// The token request answers through this listener rather than returning a
						// value.
						getUrlSuccess(message, tokenVaules);
					}

					@Override
					public void onFailure(String error) {
						getUrlFailed();
					}
				});
	}

	/**
	 * 获取下载链接成功的处理
	 * 
	 * @param message
	 * @param tokenVaules
	 */
	private void getUrlSuccess(final ChatMessage message, List<String> tokenVaules) {
		ChatEntity chatEntity = item.getChatEntity();
		// The first token value becomes the url, and the entity's message JSON is rewritten so
		// that downloadFile reads it from there.
		message.setUrl(tokenVaules.get(0));
		chatEntity.setMessage(JSONUtil.toJSON(message));
		item.setChatEntity(chatEntity);
		// The download runs on a fresh thread rather than on the thread that delivered the token.
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadFile();
			}
		}).start();
	}

	/**
	 * 获取下载链接失败的处理
	 */
	private void getUrlFailed() {
		LogUtil.d("获取下载链接失败");
		ChatEntity chatEntity = item.getChatEntity();
		// On failure the status is set to 8 and the callback is told.
		chatEntity.setStatus(8);
		item.setChatEntity(chatEntity);
		callback.onFailed(item, index);
	}

	/**
	 * 下载文件
	 * 
	 */
	private void downloadFile() {
		LogUtil.v("下载文件");
		ChatMessage message = JSONUtil.fromJSON(item.getChatEntity()
				.getMessage(), ChatMessage.class);
		String url = message.getUrl();
		// The file is saved under the item's voc path, in a fixed voice directory below the SD
		// card path.
		String fileName = item.getVocPath();

		ICloudservice.downLoadForFile(context, url, SystemUtil.getSdCardPath()
				+ "/xtcdata/telwatch/weichat/voice/", fileName,
				new ICloudManager.OnDownLoadListener() {

					@Override
					public void onProgress(long currentLength,
							long totalLength) {
						// Success is detected only from progress; onFinish does nothing.
						downloadProcess(currentLength, totalLength);
					}

					@Override
					public void onFinish(byte[] btyes) {
					}

					@Override
					public void onError(int errorcode, String error) {
						downloadFailed(errorcode);
					}
				});
	}

	/**
	 * 下载失败
	 * 
	 * @param errorCode
	 */
	private void downloadFailed(int errorCode) {
		LogUtil.v("errorcode:" + errorCode);
		// 401状态，token失效，重新请求
		if (errorCode == 401) {

			// Requests a new token and downloads again, since getDownloadUrl overwrites the url
			// with the fresh token.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getDownloadUrl();
				}
			}).start();
		} else {
			callback.onFailed(item, index);
		}
	}

	/**
	 * 下载进度，下载完成时更新会话信息并回调
	 * 
	 * @param currentLength
	 * @param totalLength
	 */
	private void downloadProcess(long currentLength, long totalLength) {
		// Only equal lengths count as finished. For example, 512 of 512 triggers success, while
		// 511 of 512 does nothing.
		if (currentLength == totalLength) {
			ChatEntity entity = item.getChatEntity();
			// Reports the serial number unconditionally, in addition to the conditional report
			// made by ChatDownloadService.
			ServerConnector.updateDialogInfo(context, entity.getDialogId(),
					entity.getAccountId(), entity.getSerialNo(), null);
			callback.onSuccess(item, index);
		}
	}

}
