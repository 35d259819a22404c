/*
 * Helpers for the tel-inquiry screens: checking whether TelinqMessageActivity is on top, sorting
 * TelInquiryEntity lists in place, looking up a watch's position, name and head image, and posting
 * notifications. Both notification helpers take their sound and vibrate defaults from the user's
 * NotifyHelper settings. The helper used off the message screen posts a tappable notification that
 * sends a NOTIFY broadcast with the watch id.
 */
package com.brirevan.watch.menu.telinquiry;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.network.NotificationIdManager;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.menu.setting.notify.NotifyHelper;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class TelinquiryUtils {

	/**
	 * Compares the top activity of the most recent task with TelinqMessageActivity; at least one
	 * running task must exist, since get(0) is called directly.
	 */
	public static boolean isTelActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
				.getClassName();

		if (TelinqMessageActivity.class.getName().equals(runningActivity)) {
			return true;
		}
		return false;
	}

	/**
	 * In-place bubble sort that returns the same list. Neighbours are swapped when
	 * MsgUtils.compareDate returns true for them. An entry with a null createTime at j + 1 is
	 * always swapped one place forward, so such entries only move toward the front. A null at j
	 * with a non-null at j + 1 stays put.
	 */
	public static ArrayList<TelInquiryEntity> ascSort(
			ArrayList<TelInquiryEntity> telinquiryEntitys) {
		int nElem = telinquiryEntitys.size();
		// Each pass stops one pair earlier: for 4 entries, j runs 0..2, then 0..1, then 0.
		for (int i = nElem; i > 0; i--) {
			for (int j = 0; j < i - 1; j++) {

				if (telinquiryEntitys.get(j).getCreateTime() != null
						&& telinquiryEntitys.get(j + 1).getCreateTime() != null) {

					if (MsgUtils.compareDate(
							telinquiryEntitys.get(j).getCreateTime(),
							telinquiryEntitys.get(j + 1).getCreateTime())) {
						TelInquiryEntity keep = telinquiryEntitys.get(j);
						telinquiryEntitys.set(j, telinquiryEntitys.get(j + 1));
						telinquiryEntitys.set(j + 1, keep);
					}
				} else if (telinquiryEntitys.get(j + 1).getCreateTime() == null) {
					TelInquiryEntity keep = telinquiryEntitys.get(j);
					telinquiryEntitys.set(j, telinquiryEntitys.get(j + 1));
					telinquiryEntitys.set(j + 1, keep);
				}
			}
		}

		return telinquiryEntitys;
	}
	
	
	/**
	 * Same bubble sort by ascending watch SN: a pair swaps when the left SN is larger. Otherwise,
	 * a right-hand entry with a null createTime is moved one place forward.
	 */
	public static ArrayList<TelInquiryEntity> ascSortByWatchSN(
			ArrayList<TelInquiryEntity> telinquiryEntitys) {
		int nElem = telinquiryEntitys.size();
		for (int i = nElem; i > 0; i--) {
			for (int j = 0; j < i - 1; j++) {

				if (telinquiryEntitys.get(j).getWatchSN() > telinquiryEntitys.get(j + 1).getWatchSN()) {
					TelInquiryEntity keep = telinquiryEntitys.get(j);
					telinquiryEntitys.set(j, telinquiryEntitys.get(j + 1));
					telinquiryEntitys.set(j + 1, keep);
				} else if (telinquiryEntitys.get(j + 1).getCreateTime() == null) {
					TelInquiryEntity keep = telinquiryEntitys.get(j);
					telinquiryEntitys.set(j, telinquiryEntitys.get(j + 1));
					telinquiryEntitys.set(j + 1, keep);
				}
			}
		}

		return telinquiryEntitys;
	}
	
	/**
	 * Returns the position of watchId in the current account's bound watch list. The loop does not
	 * stop at a match, so the last duplicate wins. With no account, no list or no match, it
	 * returns 0, the same as a match at the first position.
	 */
	public static int getWatchIndex(Context context, String watchId) {
		int watchIndex = 0;
		AccountManager accountManager = AccountManager.getManager(context);
		MobileAccount currentAccount = accountManager.getCurrentAccount();
		if (currentAccount != null) {
			List<MobileWatch> watchs = accountManager
					.getBindMobileWatchs(currentAccount.getId());
			if (watchs != null) {
				for (int i = 0; i < watchs.size(); i++) {
					if (watchs.get(i).getWatchId().equals(watchId)) {
						watchIndex = i;
					}
				}
			}
		}
		return watchIndex;
	}

	public static String getName(String watchId, Context mContext) {
		WatchManager watchManager = WatchManager.getManager(mContext);
		WatchAccount watchAccount = watchManager.getWatchAccountById(watchId);
		if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
			return watchAccount.getName();

		} else {
			return "宝贝";
		}

	}
	
	/**
	 * An empty watchId gives the default head image at once. Otherwise the image is read from
	 * FileUtils.getHeadImagePath, and any exception while opening or decoding falls back to the
	 * same default. Every result gets bounds equal to its minimum size.
	 */
	public static Drawable getDrawable(Context context, String watchId) {
		Drawable drPic = null;
		if (!(watchId.equals(""))) {
			String sdcardHeadImagePath = FileUtils.getHeadImagePath(watchId);
			FileInputStream is = null;
			try {
				is = new FileInputStream(sdcardHeadImagePath);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				drPic = new BitmapDrawable(bitmap);
				drPic.setBounds(0, 0, drPic.getMinimumWidth(),
						drPic.getMinimumHeight());
			} catch (Exception e) {
				// 读取头像失败时使用默认头像
				drPic = context.getResources().getDrawable(R.drawable.bab_head);
				drPic.setBounds(0, 0, drPic.getMinimumWidth(),
						drPic.getMinimumHeight());
			} finally {

				// The stream is closed on every path; a failed close is only printed.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else
		{
			drPic = context.getResources().getDrawable(R.drawable.bab_head);
			drPic.setBounds(0, 0, drPic.getMinimumWidth(),
					drPic.getMinimumHeight());
		}
		return drPic;
	}

	public static void showNotificationNotOnActivity(String watchId,
			String title, String content, Context context) {
		// The id is also the PendingIntent request code, so each watch keeps its own notification
		// and broadcast intent. FLAG_UPDATE_CURRENT refreshes the extras on a repeat post. If
		// NotificationIdManager gives 3, the id is 203.
		int notificationId = NotificationIdManager.getInstance(context)
				.getNotificationId(watchId) + 200;
		// 设置通知栏消息
		Intent closeActivityIntent = new Intent();
		closeActivityIntent.putExtra("watchId", watchId);
		closeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		closeActivityIntent.setAction("com.brirevan.watch.menu.telinquiry.NOTIFY");

		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				notificationId, closeActivityIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.icon = R.drawable.icon5;
		notification.tickerText = "手表话费";
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, content, contentIntent);
		// 设置通知栏震动和声音
		if (NotifyHelper.isVoiceNotify(context)
				&& NotifyHelper.isVibrateNotify(context)) {
			// If both settings are off, no branch runs, defaults stays 0 and the post is silent.
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		} else if (NotifyHelper.isVoiceNotify(context)) {
			notification.defaults = Notification.DEFAULT_SOUND;
		} else if (NotifyHelper.isVibrateNotify(context)) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		LogUtil.d("NotificationId=" + notificationId);
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Posts a notification holding only the sound and vibrate defaults, with no text or tap
	 * action. It uses the fixed id R.layout.telinquiry_fragment_message, so each call replaces the
	 * previous one.
	 */
	public static void showNotificationOnActivity(Context mContext) {
		// 设置通知栏消息
		Notification notification = new Notification();
		// 设置通知栏震动和声音
		if (NotifyHelper.isVoiceNotify(mContext)
				&& NotifyHelper.isVibrateNotify(mContext)) {
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		} else if (NotifyHelper.isVoiceNotify(mContext)) {
			notification.defaults = Notification.DEFAULT_SOUND;
		} else if (NotifyHelper.isVibrateNotify(mContext)) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.telinquiry_fragment_message,
				notification);
	}
}
