/*
 * Stand-in for Umeng push's com.umeng.message.UmengMessageHandler: turns a received message into a notification and shows it.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage message) {
        return new Notification.Builder(context)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, message);
        if (manager != null && notification != null) {
            manager.notify(message.getRaw().optString("msg_id", String.valueOf(message.hashCode())).hashCode(), notification);
        }
    }

    public void handleMessage(Context context, UMessage message) {
        dealWithNotificationMessage(context, message);
    }
}
