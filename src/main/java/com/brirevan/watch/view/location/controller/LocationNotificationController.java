/*
 * Builds and posts a system notification for an incoming location push message. showNotification
 * walks the nested ImMessageData, ImMessage, ImNotification and ImAndroid objects and returns
 * silently if any of them, or the watch id, is missing. It fills a blank title or text from string
 * resources and parses optional pushId, androidVcName and type from the message's JSON content. It
 * then attaches a broadcast PendingIntent carrying these values, posts through
 * SyncNotificationManager, and finally signals NewMessageControl.
 */
package com.brirevan.watch.view.location.controller;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.base.NotificationIdManager;
import com.brirevan.watch.view.message.helper.NewMessageControl;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位Notification控制
 */
public class LocationNotificationController {

    public static void showNotification(Context context, ImMessageData imMessageData) {
        if (imMessageData == null) {
            return;
        }
        ImMessage imMessage = imMessageData.getMessage();
        if (imMessage == null) {
            return;
        }

        /**  这个字段用来区分不同的手表*/
        String watchId = imMessage.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        ImNotification imNotification = imMessage.getNotification();
        if (imNotification == null) {
            return;
        }
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            return;
        }
        // 获取默认资源
        Resources resources = context.getResources();
        //标题
        String title = imAndroid.getTitle();
        // A blank title falls back to the location screen title resource, but the "title" intent
        // extra below still carries the raw, possibly empty, title.
        if (TextUtils.isEmpty(title)) {
            title = resources.getString(R.string.location_activity_title);
        }
        //内容
        String alert = imAndroid.getAlert();
        if (TextUtils.isEmpty(alert)) {
            alert = resources.getString(R.string.location_data);
        }
        // 获取图标
        Bitmap iconDefult = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon5);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(alert)
                .setLargeIcon(iconDefult)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon5)
                .setTicker(context.getString(R.string.app_ticker))// 提醒条
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)// 使用默认的声音、震动
                .setWhen(System.currentTimeMillis());// 设置通知时间

        // These defaults survive when the content is empty or parsing fails.
        String pushId = null;
        int type = -1;
        String androidVcName = null;
        String content = imMessage.getContent();
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                // getString and getInt throw JSONException on a missing key, so reading stops at
                // the first missing key. For example, content with pushId but no androidVcName
                // keeps pushId, leaves androidVcName null and leaves type at -1.
                pushId = json.getString("pushId");
                androidVcName = json.getString("androidVcName");
                type = json.getInt("type");
            }
        } catch (JSONException e) {
            LogUtil.i("没有找到pushId" + e.toString());
        }

        // The notification id also serves as the PendingIntent request code. With
        // FLAG_UPDATE_CURRENT, a later message with the same id updates the extras of the existing
        // pending intent instead of creating a second one.
        int notificationId = getNotificationId(context,imMessage.getWatchId(),imMessage.getType(),type);
        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        intent.putExtra("strType", imMessage.getType());
        intent.putExtra("type", type);//类型
        intent.putExtra("watchId", imMessage.getWatchId());
        intent.putExtra("title", imAndroid.getTitle());
        intent.putExtra("mobileId", AccountUtil.getMobileId(context));
        intent.putExtra("pushId", pushId);
        intent.putExtra("androidVcName", androidVcName);
        // A tap on the notification is delivered as a broadcast with this action.
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD");
        builder.setContentIntent(PendingIntent.getBroadcast(context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The user's sound and vibration settings replace the defaults set on the builder above.
        // When both are off, only DEFAULT_LIGHTS applies.
        if (NotifyHelper.isVoiceNotify(context)
                && NotifyHelper.isVibrateNotify(context)) {
            //声音和震动
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (NotifyHelper.isVoiceNotify(context)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);//只有声音
        } else if (NotifyHelper.isVibrateNotify(context)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);//只有震动
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);//静音模式
        }
        Notification notification = builder.build();
        // Assigning flags replaces every flag the builder set, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        SyncNotificationManager.getSyncNotificationManager().showNotification(context,
                new NotificationInfo(notificationId, imMessageData.getDialogId(),
                        imMessageData.getSyncKey(), notification));
        // Runs only after the notification has been handed to SyncNotificationManager. The
        // argument is null.
        NewMessageControl.getInstance(context).hasNewRecord(null);

    }


    /**
     * Starts from a layout resource id as the shared default id. strType 40 gives the manager id
     * plus 500, and type 6 or 7 gives the id plus 400. The type check runs second, so it wins when
     * both hold. For example, a manager id of 3 with strType 40 and type 6 gives 403.
     */
    private static int getNotificationId(Context context, String watchId, int strType, int type) {
        int notifyid = R.layout.activity_msg_center;

        if (strType == 40) {
            int id = NotificationIdManager.getInstance().getNotificationId(context, watchId);
            notifyid = id + 500;
        }

        if (type == 6 || type == 7) {
            int id = NotificationIdManager.getInstance().getNotificationId(context, watchId);
            notifyid = id + 400;
        }
        return notifyid;

    }



}
