package com.brirevan.im.core.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Raises a service to the foreground, as a service started with startForegroundService must do
 * at once: it gets a low-importance notification on the IM channel.
 */
public class ForegroundUtil {
    private static final String CHANNEL_ID = "im_foreground";
    private static final int NOTIFICATION_ID = 0x1001;

    public static void raisePriority(Service service) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        service.getApplicationInfo().loadLabel(service.getPackageManager()),
                        NotificationManager.IMPORTANCE_MIN));
            }
            notification = new Notification.Builder(service, CHANNEL_ID)
                    .setSmallIcon(service.getApplicationInfo().icon)
                    .build();
        } else {
            notification = new Notification();
        }
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
