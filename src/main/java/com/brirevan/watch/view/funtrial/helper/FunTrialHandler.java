/*
 * Turns a function-trial push message into a status-bar notification. dealMessage checks the
 * message, notification and Android parts in turn, then parses the content JSON into
 * FunFeedBackBean. Only type 2 produces a notification. That notification is built with the shared
 * large-icon bitmap and a broadcast PendingIntent carrying the watch id. It is handed to
 * SyncNotificationManager together with the message's dialog id and sync key.
 */
package com.brirevan.watch.view.funtrial.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.watch.view.funtrial.bean.FunFeedBackBean;
import com.brirevan.common.notifition.NotifyHelper;

/**
 * @describe 功能试用相关的推送消息处理
 */
public class FunTrialHandler {

  /**
   * Shared across calls and decoded once; it is decoded again only if null or recycled.
   */
  public static Bitmap notifyBitmap;

  public static void dealMessage(final Context context, ImMessageData imMessageData) {
    ImMessage imMessage = imMessageData.getMessage();
    LogUtil.i("dealwithMessage = " + imMessage);
    // Any missing level of the message stops processing without showing anything.
    if (imMessage == null) {
      LogUtil.d("imMessage is null");
      return;
    }
    ImNotification imNotification = imMessage.getNotification();
    if (imNotification == null) {
      LogUtil.d("通知为空");
      return;
    }
    ImAndroid imAndroid = imNotification.getAndroid();
    if (imAndroid == null) {
      LogUtil.d("通知imAndroid为空");
      return;
    }
    // Returns only when both title and alert are empty; one of them is enough to continue.
    if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
      LogUtil.d("通知内容为空");
      return;
    }
    // Unparseable or empty content yields null and is ignored.
    FunFeedBackBean feedBackBean = JSONUtil.fromJSON(imMessage.getContent(), FunFeedBackBean.class);
    if (feedBackBean == null) {
      return;
    }
    // Feedback types other than 2 are ignored.
    if (feedBackBean.getType() == 2) {
      SyncNotificationManager manager = SyncNotificationManager.getSyncNotificationManager();
      if (notifyBitmap == null || notifyBitmap.isRecycled()) {
        notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
      }
      //这里设置状态栏通知信息
      long when = System.currentTimeMillis();
      Notification notification = new Notification();

      notification.icon = R.drawable.icon5;

      String tickerText = context.getResources().getString(R.string.baby_funcation_frial);
      notification.tickerText = tickerText;
      notification.when = when;
      notification.flags = Notification.FLAG_AUTO_CANCEL;

      notification.largeIcon = notifyBitmap;
      // 给状态栏通知设置Intent
      int notificationId = NotificationIdManager.getInstance().getNotificationId(context, imMessage.getWatchId());
      // The per-watch id is shifted by 300; for example, id 5 gives 305. The same number is the
      // PendingIntent request code. With FLAG_UPDATE_CURRENT, a later message for the same watch
      // updates the extras of the existing intent instead of creating a new one.
      int notifyId = notificationId + 300;
      Intent notifyIntent = new Intent();
      notifyIntent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_FUN_TRIAL");
      notifyIntent.putExtra("watchId", imMessage.getWatchId());
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
          notifyId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      notification.setLatestEventInfo(context, imAndroid.getTitle(), imAndroid.getAlert(), pendingIntent);
      // Both preferences on give sound and vibration, one gives just that one, and neither falls
      // back to lights only.
      if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
      } else if (NotifyHelper.isVoiceNotify(context)) {
        notification.defaults = Notification.DEFAULT_SOUND;
      } else if (NotifyHelper.isVibrateNotify(context)) {
        notification.defaults = Notification.DEFAULT_VIBRATE;
      } else {
        notification.defaults = Notification.DEFAULT_LIGHTS;
      }
      NotificationInfo notificationInfo = new NotificationInfo(notifyId,
          imMessageData.getDialogId(),
          imMessageData.getSyncKey(), notification);
      manager.showNotification(context, notificationInfo);
    }
  }
}
