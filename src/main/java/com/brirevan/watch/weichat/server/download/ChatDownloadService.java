/*
 * An IntentService that receives one ChatItem, or a list of them, as JSON. Each item is handed to
 * a DownloadThread on a shared pool, and the service reacts through DownloadCallback. On success
 * the item is stored in ChatDatabase, and the dialog's last-access index may be reported through
 * ServerConnector.updateDialogInfo. Broadcasts then refresh the open chat, update unread counts
 * for the home and baby-center screens, and raise notifications. For a list, the add and notify
 * broadcasts go out as soon as the tasks are submitted, without waiting for downloads. Messages
 * with a latitude are reverse-geocoded on a HandlerThread, and the stored item is updated with the
 * address.
 */
package com.brirevan.watch.weichat.server.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.HandlerThread;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatMessage;
import com.brirevan.watch.weichat.server.ServerConnector;
import com.brirevan.watch.weichat.util.ChatComparator;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.NotificationUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息下载服务
 * 
 * 
 */
public class ChatDownloadService extends IntentService {

	/**
	 * The pool is static, so every instance in the process shares these 10 threads.
	 * closeThreadPool shuts it down for all later submissions too.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(10);
	private ChatDatabase database;
	/**
	 * Read once in onCreate and not refreshed afterwards. singleDownloadSuccess reads the account
	 * id again instead of using this field.
	 */
	private String curAccountId, curDialogId;

	@Override
	public void onCreate() {
		super.onCreate();
		database = new ChatDatabase(ChatDownloadService.this);
		curAccountId = UserInfoUtil.getCurrentUserId(this);
		curDialogId = UserInfoUtil.getCurrentWatchId(this);
	}

	public ChatDownloadService() {
		super("ChatDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.d("收到下载广播");
		// Any action other than the two handled below is ignored.
		String action = intent.getAction();
		if ("weichat.ACTION_DOWN_SINGLE_VOICE".equals(action)) {
			String singleItem = intent
					.getStringExtra("single_chat_item");
			downloadSingleMessage(singleItem);
		} else if ("weichat.ACTION_DOWN_MULTI_VOICE".equals(action)) {
			String multiItem = intent
					.getStringExtra("multi_chat_item");
			downloadMultiMessage(multiItem);
		}
	}

	/**
	 * 下载一条消息
	 * 
	 * @param singleItem
	 */
	private void downloadSingleMessage(String singleItem) {

		LogUtil.v("单条消息");
		// If parsing yields null, nothing is submitted.
		ChatItem chatItem = JSONUtil.fromJSON(singleItem, ChatItem.class);

		if (chatItem != null) {
			// The index 1 is never read by this callback, and a failed single download triggers
			// nothing.
			DownloadThread downloadThread = new DownloadThread(this, chatItem,
					new DownloadCallback() {

						@Override
						public void onSuccess(ChatItem chatItem, int index) {
							singleDownloadSuccess(chatItem);
							
						}

						@Override
						public void onFailed(ChatItem chatItem, int index) {
						}
					}, 1);
			// submit returns at once, so onHandleIntent finishes before the download. The
			// callbacks later run on whichever thread DownloadThread reports from.
			pool.submit(downloadThread);
			
		}
	}

	/**
	 * 单条消息下载成功
	 * 
	 * @param chatItem
	 */
	private void singleDownloadSuccess(ChatItem chatItem) {
		// The broadcasts and the server update happen only when the insert reports true.
		boolean result = database.insert(chatItem);
		if (result) {
			
			String dialogId = chatItem.getChatEntity().getDialogId();

			// Only the dialog equal to the watch id captured in onCreate gets the live add-item
			// broadcast.
			if (dialogId.equals(curDialogId)) {
				sendAddSingleMessageBroadcast(chatItem);
			}

			String accountId = UserInfoUtil.getCurrentUserId(this);
			int serialNo = chatItem.getChatEntity().getSerialNo();
			int lastAccessIndex = ChatXmlUtil.getLastAccessIndex(this,
					dialogId, accountId);
			// The serial number is sent to the server only when it equals the locally stored
			// last-access index.
			if (serialNo == lastAccessIndex) {
				ServerConnector.updateDialogInfo(this, dialogId, accountId,
						chatItem.getChatEntity().getSerialNo(), null);
			}
			sendNotifyBroadcast(chatItem, 1);
		}
	}

	/**
	 * 单条消息下载失败
	 * 
	 * @param chatItem
	 */
	@SuppressWarnings("unused")
	private void singleDownloadFailed(ChatItem chatItem) {

		boolean result = database.insert(chatItem);
		if (result) {
			// Re-reads the newest stored item of the dialog and broadcasts that, rather than the
			// item passed in.
			ChatItem latestItem = database.getLastChatItem(chatItem
					.getChatEntity().getDialogId());
			String dialogId = latestItem.getChatEntity().getDialogId();
			if (dialogId.equals(curDialogId)) {
				sendAddSingleMessageBroadcast(latestItem);
			}
			sendNotifyBroadcast(latestItem, 1);
		}
	}

	/**
	 * 下载多条消息
	 * 
	 * @param multiItem
	 */
	private void downloadMultiMessage(String multiItem) {
		LogUtil.v("多条消息:");
		List<ChatItem> chatItems = (List<ChatItem>) JSONUtil.toCollection(
				multiItem, List.class, ChatItem.class);

		if (chatItems != null) {
			LogUtil.d("list:" + chatItems.size());
			// Sorting first means index i refers to the sorted order. With 3 items, the task given
			// index 2 reports isLast true, although tasks run in parallel and may finish in any
			// order.
			ChatComparator.sortChatItem(chatItems);
			final int size = chatItems.size();
			for (int i = 0; i < size; i++) {

				DownloadThread downloadThread = new DownloadThread(this,
						chatItems.get(i), new DownloadCallback() {

							@Override
							public void onSuccess(ChatItem chatItem, int index) {
								if (index == size - 1) {
									multipleDownloadSuccess(chatItem, true);
								} else {
									multipleDownloadSuccess(chatItem, false);
								}
							}

							@Override
							public void onFailed(ChatItem chatItem, int index) {
								multipleDownloadFailed(chatItem);
							}
						}, i);
				pool.submit(downloadThread);
			}

			// The first sorted item's dialog decides whether the open chat screen gets the whole
			// list.
			String dialogId = chatItems.get(0).getChatEntity().getDialogId();
			if (dialogId.equals(curDialogId)) {
				sendAddMultipleMessageBroadcast(chatItems);
			}

			// Notifies using the last sorted item and the list size as the new-message count.
			sendNotifyBroadcast(chatItems.get(chatItems.size() - 1),
					chatItems.size());
		}
	}

	/**
	 * 关闭当前线程池
	 */
	public void closeThreadPool() {
		// shutdown lets queued tasks finish. Any later submit on this static pool is rejected.
		if (!pool.isShutdown()) {
			pool.shutdown();
		}
	}

	/**
	 * 发送单条消息更新广播
	 * 
	 * @param chatItem
	 */
	private void sendAddSingleMessageBroadcast(ChatItem chatItem) {
		LogUtil.d("发送新增消息广播");
		Intent intent = new Intent();
		intent.setAction("weichat.ACTION_ADD_SINGLE_ITEM");
		String singleItem = JSONUtil.toJSON(chatItem);
		intent.putExtra("single_chat_item", singleItem);
		sendBroadcast(intent);
	}

	/**
	 * 发送批量消息更新广播
	 * 
	 * @param list
	 */
	private void sendAddMultipleMessageBroadcast(List<ChatItem> list) {
		LogUtil.d("发送新增消息广播");
		Intent intent = new Intent();
		intent.setAction("weichat.ACTION_ADD_MULTI_ITEM");
		String singleItem = JSONUtil.toJSON(list);
		intent.putExtra("multi_chat_item", singleItem);
		sendBroadcast(intent);
	}

	/**
	 * 发送通知
	 * 
	 */
	private void sendNotifyBroadcast(ChatItem latestChatItem, int n) {
		// Reads the stored unread count for the dialog and the account captured in onCreate.
		String dialogId = latestChatItem.getChatEntity().getDialogId();
		int unreadCount = ChatXmlUtil.getUnreadCount(this, dialogId,
				curAccountId);
		LogUtil.w("unreadCount:" + unreadCount);
		LogUtil.w("count:" + n);
		if (UserInfoUtil.isCurrentWatch(this, dialogId)) {
			// While the chat main screen is showing, no count is saved; only that screen's
			// notification is raised.
			if (SystemUtil.isOnChatMainScreen(this)) {
				NotificationUtil.notifyOnChatMainScreen(this);
			} else {
				// Both branches add n. For example, a stored 2 and n 3 save 5 and send 5 to the
				// home screen.
				if (unreadCount != 0) {
					unreadCount += n;
				} else {
					unreadCount = n;
				}
				ChatXmlUtil.saveUnreadCount(this, dialogId, curAccountId,
						unreadCount);
				NotificationUtil.notifyNotOnChatMainScreen(this,latestChatItem);
				sendBroadcastToHome(unreadCount);
				sendBroadcastToBabyCenter(dialogId, unreadCount + n);
			}
		} else {
			// For a dialog that is not the current watch, the count is added and saved without
			// checking the screen.
			unreadCount += n;
			ChatXmlUtil.saveUnreadCount(this, dialogId, curAccountId,
					unreadCount);
			NotificationUtil.notifyNotOnChatMainScreen(this, latestChatItem);
			sendBroadcastToBabyCenter(dialogId, unreadCount);
		}

	}

	/**
	 * The extras carry only a have-unread flag and the watch index looked up from dialogId.
	 */
	private void sendBroadcastToBabyCenter(String dialogId, int unreadCount) {
		Intent intent = new Intent();
		intent.setAction("action_weichat_unread_count_to_babycenter");
		intent.putExtra("isHaveUnread", true);
		intent.putExtra("watchIndex", UserInfoUtil
				.getWatchIndexByWatchId(this, dialogId));
		sendBroadcast(intent);
	}

	private void sendBroadcastToHome(int unreadCount) {
		LogUtil.w("count:" + unreadCount);
		Intent intent = new Intent();
		intent.setAction("action_weichat_unread_count_homepage");
		intent.putExtra("unreadCount", unreadCount);
		sendBroadcast(intent);
	}

	/**
	 * 批量消息下载成功
	 * 
	 * @param chatItem
	 * @param isLast
	 * 
	 */
	private void multipleDownloadSuccess(ChatItem chatItem, boolean isLast) {

		boolean result = database.insert(chatItem);
		if (result) {
			String dialogId = chatItem.getChatEntity().getDialogId();
			int serialNo = chatItem.getChatEntity().getSerialNo();
			int lastAccessIndex = ChatXmlUtil.getLastAccessIndex(this,
					dialogId, curAccountId);
			LogUtil.d("serialNo:" + serialNo);
			LogUtil.d("lastAccessIndex:" + lastAccessIndex);
			// The same last-access rule as singleDownloadSuccess applies, but with the account
			// captured in onCreate.
			if (serialNo == lastAccessIndex) {
				ServerConnector.updateDialogInfo(this,
						chatItem.getChatEntity().getDialogId(), curAccountId,
						chatItem.getChatEntity().getSerialNo(), null);
			}
			String message = chatItem.getChatEntity().getMessage();
			ChatMessage messageItem = JSONUtil
					.fromJSON(message, ChatMessage.class);
			// Location data comes from the message JSON. A null or zero latitude skips geocoding.
			Double latitude = messageItem.getLatitude();
			Double longitude = messageItem.getLongitude();

			if (latitude != null && latitude != 0) {
				// This thread gets a Looper so the async geocode can run; it quits once the geocode
				// answers.
				new HandlerThread("RegeocodeThread") {
					@Override
					protected void onLooperPrepared() {
						getWatchLocation(chatItem, latitude, longitude, this);
					}
				}.start();
			}
		}

	}

	/**
	 * 获取手表位置信息
	 * 
	 * @param item
	 * @param latitude
	 * @param longitude
	 * @param thread
	 */
	private void getWatchLocation(final ChatItem item, Double latitude,
			Double longitude, final HandlerThread thread) {

		// The coordinates and a 200.0f value are passed to AMapUtil's asynchronous reverse
		// geocode.
		final LatLng llp = new LatLng(latitude, longitude);
		AMapUtil.regeocodeAddressAsyn(ChatDownloadService.this, llp, 200.0f,
				new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int code) {
						// The thread is quit before the result code is checked, so it ends
						// whatever the outcome.
						thread.quit();
						// Only code 0 is handled; on any other code the item keeps its location
						// unchanged.
						if (code == 0) {
							RegeocodeAddress regeocodeAddress = result
									.getRegeocodeAddress();
							StringBuilder location = new StringBuilder();
							// A null address sets an empty location but neither writes it to the
							// database nor broadcasts it.
							if (regeocodeAddress == null) {
								item.setLocation("");
							} else {
								String townShip = regeocodeAddress
										.getTownship();
								if (townShip != null) {
									location.append(townShip);
									LogUtil.v("townShip:" + townShip);
								}
								StreetNumber streetNumber = regeocodeAddress
										.getStreetNumber();
								String number = null;
								if (streetNumber != null) {
									location.append(streetNumber.getStreet());
									number = streetNumber.getNumber();
								}
								// A number already ending in "号" is appended as is; otherwise "号"
								// is added. For example, "12" becomes "12号", following the
								// township and street.
								if (number != null) {
									if (number.endsWith("号")) {
										location.append(streetNumber
												.getNumber());
									} else {
										location.append(streetNumber
												.getNumber());
										location.append("号");
									}
								}
								item.setLocation(location.toString());
								// The updated item is saved first and then broadcast, so listeners
								// and the database agree.
								database.update(item);
								sendUpdateLocationBraocast(item);
							}

						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult result, int code) {
					}
				});

	}

	/**
	 * 发送位置信息更新广播
	 * 
	 * @param chatItem
	 */
	private void sendUpdateLocationBraocast(ChatItem chatItem) {
		Intent intent = new Intent();
		intent.setAction("weichat_ACTION_UPDATE_LOCATION");
		String singleItem = JSONUtil.toJSON(chatItem);
		intent.putExtra("single_chat_item", singleItem);
		sendBroadcast(intent);
	}

	/**
	 * 批量消息下载失败
	 * 
	 * @param chatItem
	 */
	private void multipleDownloadFailed(ChatItem chatItem) {
		// A failed download is still inserted, so the message is kept even without its file; no
		// broadcast follows.
		boolean result = database.insert(chatItem);
		if (result) {
			ChatItem latestItem = database.getLastChatItem(chatItem
					.getChatEntity().getDialogId());
		}
	}

	public interface DealResult {
		void onSuccess();
	}

}
