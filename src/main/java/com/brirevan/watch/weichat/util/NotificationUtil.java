/*
 * Raises chat alerts through one NotificationManager cached from the application context. When the
 * chat main screen is showing, notifyOnChatMainScreen posts a bare notification under DEFAULT_ID
 * that carries only the alert defaults for the user's NotifyType. Otherwise
 * notifyNotOnChatMainScreen builds a titled notification for the dialog; tapping it opens
 * TransferActivity for that watch. clearNotification cancels by id through the same cached
 * manager.
 */
package com.brirevan.watch.weichat.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brirevan.watch.R;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.network.NotificationIdManager;
import com.brirevan.watch.menu.setting.notify.NotifyHelper;
import com.brirevan.watch.menu.setting.notify.NotifyType;
import com.brirevan.watch.weichat.main.TransferActivity;
import com.brirevan.watch.weichat.main.TransferType;
import com.brirevan.watch.weichat.model.ChatItem;

/**
 * 类描述：聊天信息提示的工具类
 */
public class NotificationUtil {

    /**
     * Filled on first use from the application context, so the manager does not hold on to an
     * activity.
     */
    private static NotificationManager manager = null;
    public static final int DEFAULT_ID = 1;

	private NotificationUtil(){}

	/**
	 * 功能描述：初始化管理对象
	 * 参数以及返回值说明：
	 */
	private static NotificationManager initManager(Context context) {
		if (manager == null) {
			manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return manager;
	}
	
	public static NotificationManager getManager(Context context) {
		return initManager(context);
	}

	/**
	 * 功能描述：语音提示消息--只针对于在聊天主界面的情况
	 * 参数以及返回值说明：
	 */
	public static void notifyOnChatMainScreen(Context context) {

		initManager(context);

		NotifyType notifyType = NotifyHelper.getNotifyType(context);
		// For any other NotifyType, defaults stays 0, so the notification has no sound or
		// vibration defaults.
		Notification notification = new Notification();
		//手机方式接受提示
		if (notifyType == NotifyType.All)
			notification.defaults = Notification.DEFAULT_ALL;
		//语音提示接受提示
		if (notifyType == NotifyType.Voice)
			notification.defaults = Notification.DEFAULT_SOUND ;
		//震动接受提示
		if (notifyType == NotifyType.Vibrate)
			notification.defaults = Notification.DEFAULT_VIBRATE ;

		// Reusing DEFAULT_ID replaces the previous alert of this kind instead of adding another.
		manager.notify(DEFAULT_ID, notification);
	}

	/**
	 * 功能描述：消息提示-只针对于不在聊天主界面的情况
	 * 参数以及返回值说明：
	 */
	public static void notifyNotOnChatMainScreen(Context context,ChatItem item) {
		NotifyType type = NotifyHelper.getNotifyType(context);

		LogUtil.d("type:" + type.toString());
		initManager(context);

		// Adds 100 to the id for the dialog, so 3 becomes 103. The same number is the
		// PendingIntent request code, so each dialog has its own notification and its own pending
		// intent.
		int notificationId = NotificationIdManager.getInstance(context)
				.getNotificationId(item.getChatEntity().getDialogId()) + 100;
		// 获取手表的序号
		int watchIndex = UserInfoUtil.getWatchIndexByWatchId(context,item.getChatEntity().getDialogId());
		PendingIntent contentItent = createPendingIntent(context, notificationId, watchIndex);
		Notification notification = createNotification(context, item, contentItent, type);

		manager.notify(notificationId, notification);
	}


	/**
	 * 功能描述：创建通知
	 * 参数以及返回值说明：
	 */
	private static Notification createNotification(Context context,ChatItem item,PendingIntent contentItent,NotifyType type) {
		// 获取客户端名称
		String watchName = getWatchName(context,item);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon5;
		notification.tickerText = "小助手";
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// The title is the name from getWatchName; the body always names a voice message, whatever
		// the item contains.
		notification.setLatestEventInfo(context, watchName, "发来一条[" + "语音" + "]", contentItent);

		//手机方式接受提示
		if (type == NotifyType.All)
			notification.defaults = Notification.DEFAULT_ALL;
		//语音提示接受提示
		if (type == NotifyType.Voice)
			notification.defaults = Notification.DEFAULT_SOUND ;
		//震动接受提示
		if (type == NotifyType.Vibrate)
			notification.defaults = Notification.DEFAULT_VIBRATE;
		return notification;
	}

	/**
	 * 功能描述：创建点击通知事件
	 * 参数以及返回值说明：
	 */
	private static PendingIntent createPendingIntent(Context context,int notificationId, int watchIndex) {
		//点击通知时创建PendingIntent事件，打开对应的微聊界面
		Intent intent = new Intent(context, TransferActivity.class);

		intent.putExtra("index", watchIndex);
		LogUtil.d( "Intent放入的手表的序号:"+notificationId );

		//确定是微聊模块
		intent.putExtra("type", TransferType.WeiChat);
		// FLAG_UPDATE_CURRENT, combined with the request code for the dialog, replaces the extras
		// of an existing intent for that dialog, so the latest watch index is the one that opens.
		PendingIntent contentItent = PendingIntent.getActivity(context.getApplicationContext(), notificationId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		return contentItent;
	}

	/**
	 * 功能描述：获取手表的名称
	 * 参数以及返回值说明：
	 */
	private static String getWatchName(Context context,ChatItem item) {
		String watchName = null;
		// 根据用户类型获取客户名称
		if (item.getChatEntity().getAccountType().intValue() == 0) {
			watchName = UserInfoUtil.getUserNameById(context,item.getChatEntity().getAccountId(),
					item.getChatEntity().getDialogId());
		} else {
			watchName = UserInfoUtil.getWatchNameById(context,item.getChatEntity().getDialogId());
		}
		return watchName;
	}


	/**
	 * 功能描述：获取手表的序号
	 * 参数以及返回值说明：
	 */
	private static int getWatchIndex(Context context,ChatItem item) {
        return UserInfoUtil.getWatchIndexByWatchId(context,item.getChatEntity().getDialogId());
	}

    public static void clearNotification(int notificatinId) {
        // Does nothing if no notify or getManager call has run yet in this process.
        if (manager == null) {
            return;
        }
        manager.cancel(notificatinId);
    }
	
}
