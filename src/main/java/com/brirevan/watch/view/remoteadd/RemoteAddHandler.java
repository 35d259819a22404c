/*
 * Turns three kinds of remote friend-request IM messages (apply, agree and refuse) into effects in
 * the app. Each handler parses the message content as JSON into its push bean. When parsing yields
 * an object, it posts an EventBus event of type 16 whose RemoteAddData type tells subscribers the
 * case: 0 for apply, 3 for agree, 4 for refuse. Incoming applications also pick between a message
 * record, an in-app dialog and a system notification, and replace the requester's cached head
 * image before downloading a new one.
 */
package com.brirevan.watch.view.remoteadd;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.RemoteAddData;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.message.helper.MsgDeal;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.view.remoteadd.bean.FriendApplyPush;
import com.brirevan.watch.view.remoteadd.bean.HeadHelper;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.watch.view.remoteadd.util.ApplyUtil;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;
import com.brirevan.watch.view.setting.notifition.NotifyType;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：远距离加人处理类
 *       处理远距离加人相关IM事件处理
 * 类型：外部调用类
 * 注意点：
 *      1.调用类型：接收申请、同意、拒绝 三种调用
 */
public class RemoteAddHandler {

	/**
	 * 远程朋友申请。本地手表接收到远程手表朋友关系申请
	 * @param context
	 * @param data
	 */
	public static void receiveApply(Context context, ImMessageData data) {
		ImMessage message = data.getMessage();
		LogUtil.d("remote:" + message.getContent());
		// Empty content ends the call here, with no UI, no event and no head handling.
		if (!TextUtils.isEmpty(message.getContent())) {
			ActivityManager manager = (ActivityManager) context
					.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // When this module switch exists and its display flag is 1, every branch below stores
            // the message through MsgDeal instead of alerting the user.
            ModuleSwitch moduleSwitch = ModuleSwitchServiceImpl.getInstance(context)
                    .getModuleSwitchByModuleFromDB(42, context);
			// Asks for at most the top task; the app counts as foreground only when that task's
			// top activity belongs to this package.
			List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
			if (list != null && list.size() > 0) {
				if (list.get(0).topActivity .getPackageName().equals("com.brirevan.watch")) {
                    // 应用在前台
				    if (moduleSwitch != null && moduleSwitch.getDisplay() == 1) {
				        MsgDeal.dealWithMessageRecord(context, data);
				    } else {
				        ApplyUtil.alertDialog(message.getContent());
				    }
				} else {
                    // 应用在后台
				    if (moduleSwitch != null && moduleSwitch.getDisplay() == 1) {
				        MsgDeal.dealWithMessageRecord(context, data);
				    } else {
	                    // Background case: the raw content goes to showNotification as its
	                    // friendId argument.
	                    showNotification(context, message.getContent(), data);
	                }
				}
			} else {
                // 无法获取前台任务
                if (moduleSwitch != null && moduleSwitch.getDisplay() == 1) {
                    // If no task list is available, the code treats this like the background case.
                    MsgDeal.dealWithMessageRecord(context, data);
                } else {
                    showNotification(context, message.getContent(), data);
                }
			}
			// Reached after whichever UI branch ran, so subscribers are told in all three routing
			// cases.
			EventBusData eventBusData = new EventBusData();
			eventBusData.setType(16);
			RemoteAddData remoteAddData = new RemoteAddData();
			remoteAddData.setType(0);
			FriendApplyPush friendApplyPush = JSONUtil.fromJSON(
					message.getContent(), FriendApplyPush.class);
			// A parse that yields null skips the event and the head image work, though the UI step
			// above has already happened.
			if (friendApplyPush != null) {
				remoteAddData.setData(friendApplyPush);
				eventBusData.setData(remoteAddData);
				// The old head is cleared from disk and cache first, so a later download is not
				// masked by a stale image.
				deleteRemoteFriendHead(friendApplyPush.getFriendId());
				// 收到远程手表的朋友信息后，下载头像
				if (!TextUtils.isEmpty(friendApplyPush.getIcon())) {
					HeadHelper.downRemoteFriendHead(context,
							friendApplyPush.getFriendId(),
							friendApplyPush.getBindNumber());
				}
				EventBus.getDefault().post(eventBusData);
			}
		}
	}

	/** 通知消息默认ID */
	private static final int NOTIFICATION_DEFAULT_ID = 150;

	/**
	 * 显示通知
	 * 
	 * @param context
	 */
	private static void showNotification(Context context, String friendId,ImMessageData messageData) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon5));
		mBuilder.setSmallIcon(R.drawable.icon5);
		mBuilder.setAutoCancel(true);
		NotifyType type = NotifyHelper.getNotifyType(XtcApplication.getContext());
		// 默认
		if (type == NotifyType.All) {
			mBuilder.setDefaults(Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE);
		}
		// 声音
		else if (type == NotifyType.Voice) {
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}
		// 震动
		else if (type == NotifyType.Vibrate) {
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		// 静音
		else if (type == NotifyType.None) {
			mBuilder.setDefaults(0xFFFFFF00);
		}
		mBuilder.setContentTitle(context.getString(R.string.remote_add_friend_apply));
		mBuilder.setTicker(context.getString(R.string.app_name));
		Intent intent = new Intent("com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD");
		// The friendId parameter receives the message content from receiveApply, so this extra
		// carries that JSON string.
		intent.putExtra("friendApplyPush", friendId);
		// FLAG_UPDATE_CURRENT replaces the extras of a pending broadcast with the same request
		// code, and FLAG_ONE_SHOT lets it fire only once.
		mBuilder.setContentIntent(PendingIntent.getBroadcast(context,NOTIFICATION_DEFAULT_ID,intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
		SyncNotificationManager manager=SyncNotificationManager.getSyncNotificationManager();
		// The dialog id and sync key from the message are handed along with the built notification
		// under the fixed id 150.
		NotificationInfo info=new NotificationInfo(NOTIFICATION_DEFAULT_ID, messageData.getDialogId(), messageData.getSyncKey(), mBuilder.build());
		manager.showNotification(context, info);
	}

	/**
	 * 
	 * [远距离加人：同意加人]
	 * 
	 * @param context
	 * @param message
	 */
	public static void agreeApply(Context context, ImMessage message) {
		LogUtil.d("remote:" + message.getContent());
		// An accepted request is posted as type 3 and then flags the guide dialog for the watch in
		// the push.
		AgreePush agreePush = JSONUtil.fromJSON(message.getContent(),AgreePush.class);
		if (agreePush != null) {
			EventBusData eventBusData = new EventBusData();
			eventBusData.setType(16);
			RemoteAddData remoteAddData = new RemoteAddData();
			remoteAddData.setType(3);
			remoteAddData.setData(agreePush);
			eventBusData.setData(remoteAddData);
			EventBus.getDefault().post(eventBusData);
			// Runs after the event is posted and only when parsing succeeded, marking that this
			// watch still needs the baby-name guide.
			Guide2SetBabyName guide2setbabyname = new Guide2SetBabyName(context);
			guide2setbabyname.saveNeedShowGuideDialog(agreePush.getWatchId(), true);
		}
	}

	/**
	 * 
	 * [远距离加人：拒绝加人]
	 * 
	 * @param context
	 * @param message
	 */
	public static void refuseApply(Context context, ImMessage message) {
		LogUtil.d("remote:" + message.getContent());
		// A refusal is posted as type 4 with no other side effect.
		RefusePush refusePush = JSONUtil.fromJSON(message.getContent(),RefusePush.class);
		if (refusePush != null) {
			EventBusData eventBusData = new EventBusData();
			eventBusData.setType(16);
			RemoteAddData remoteAddData = new RemoteAddData();
			remoteAddData.setType(4);
			remoteAddData.setData(refusePush);
			eventBusData.setData(remoteAddData);
			EventBus.getDefault().post(eventBusData);
		}
	}

	private static void deleteRemoteFriendHead(String friendId) {
		if (friendId != null) {
			// The file path is the head image directory plus friendId plus the saved JPG
			// extension.
			StringBuffer remoteFilePath = new StringBuffer();
			remoteFilePath.append(PhoneFolderManager.getHeadImageDir()).append(friendId)
					.append(FileConstants.IFileName.SAVED_JPG_EXTENSION);
			// The cache entry is evicted before the containment check, so it is cleared even when
			// the file deletion is refused below.
			FrescoUtil.evictFromCache(remoteFilePath.toString());
			
			LogUtil.d("remoteFilePath::" + remoteFilePath.toString());
			File file = new File(remoteFilePath.toString());
			// A friendId whose segments, such as "..", resolve outside the head directory is
			// refused, and nothing is deleted.
			if (!isInsideDir(new File(String.valueOf(PhoneFolderManager.getHeadImageDir())), file)) {
				LogUtil.w("remote friend head image path is outside head image dir");
				return;
			}
			if (file.exists()) {
				file.delete();
			} else {
				// A missing file is only logged; the cache eviction above has already happened.
				LogUtil.w("remote friend head image is not exist");
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve "." and ".." segments and symbolic links before the prefix
			// comparison.
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator keeps sibling folders from matching: with base /a/heads the prefix is
			// /a/heads/, so /a/heads/7.jpg passes and /a/headsX/7.jpg fails.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			LogUtil.w("remote friend head image path check failed");
			return false;
		}
	}
}
