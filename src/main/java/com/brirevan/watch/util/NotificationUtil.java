/*
 * Builds and posts notifications whose sound and vibration follow the user's NotifyType setting,
 * each firing a broadcast PendingIntent when tapped. showNotification builds through
 * createNotification and posts under the caller's id, and cancel and cancelAll remove
 * notifications. A shared counter supplies ids through getNotificationId, and createNotification
 * also draws from it for request codes.
 */
package com.brirevan.watch.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;
import com.brirevan.watch.view.setting.notifition.NotifyType;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 保证id是全局唯一的，防止后面的通知覆盖前面的通知。
 */
public class NotificationUtil {

    /**
     * Shared large-icon bitmap, decoded once and reused across notifications until it is recycled.
     */
    public static Bitmap notifyBitmap;

    /**
     * Starts at 0, so the first id handed out is 1. incrementAndGet keeps ids distinct across
     * threads.
     */
    private static AtomicInteger id = new AtomicInteger(0);

    public static int getNotificationId() {
        return id.incrementAndGet();
    }

    /**
     * Fixed id, so posting with it again replaces the earlier notification instead of adding
     * another.
     */
    public static int getTelinqNotificationId() {
        return 998;
    }

    private static Notification createNotification(Context context, Intent intent, String contentTitle, String contentText) {
        // The builder and NotifyHelper use the application context, while the bitmap and ticker
        // string come from the passed context.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(XtcApplication.getContext());
        NotifyType notifyType = NotifyHelper.getNotifyType(XtcApplication.getContext());
        // Each of the four NotifyType values sets its own defaults. Any other value leaves the
        // builder's defaults unset.
        if (notifyType == NotifyType.All) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (notifyType == NotifyType.Voice) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (notifyType == NotifyType.Vibrate) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (notifyType == NotifyType.None) {
            mBuilder.setDefaults(-256);
        }
        // Re-decoded only when missing or recycled, so a recycled bitmap is never handed to the
        // builder.
        if(notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        mBuilder.setSmallIcon(R.drawable.icon5);
        mBuilder.setLargeIcon(notifyBitmap);
        mBuilder.setTicker(context.getString(R.string.telinq_notification_ticker));
        mBuilder.setAutoCancel(true);

        // setPriority is applied only on Jelly Bean and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(Notification.PRIORITY_MAX);
        }
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        // A unique request code gives every notification its own PendingIntent, so each one
        // keeps its own intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        return mBuilder.build();
    }

    public static void showNotification(Context context, Intent intent,
                                        int notificationId, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = createNotification(context, intent, title, message);
        // Posting under an id that is already showing replaces that notification. Pass
        // getNotificationId() to add a new one instead.
        notificationManager.notify(notificationId, notification);
    }

    public static void cancel(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}
