/*
 * Posts and cancels refused-stranger-call notifications and reuses one notification id per watch.
 * Static state is shared by all callers: an id counter, a rotating PendingIntent request code, a
 * cached large-icon bitmap, and notificationArray, which maps each posted notification id to its
 * watch id. Callers get an id from getNotificationId, then post with showNotification, which
 * records the pair. The cancel methods drop map entries as they clear notifications, so later
 * calls for that watch get a fresh id.
 */
package com.brirevan.watch.view.refusestra.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;
import com.brirevan.watch.view.setting.notifition.NotifyType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 拒接陌生来电通知栏提示
 */
public class RefuseStraNotification {

    /**
     * Incremented before each new id is handed out, so the first id is 1001; after passing 9999 it
     * resets to 1000.
     */
    private static AtomicInteger id = new AtomicInteger(1000);
    /**
     * Cycles through 1 to 1000; the first call returns 2.
     */
    private static int requestCode = 1;
    /**
     * Shared large icon, decoded again whenever it is null or has been recycled.
     */
    public static Bitmap notifyBitmap;

    /**
     * Maps notification id to watch id; only showNotification adds entries.
     */
    private static SparseArray<String> notificationArray = new SparseArray<>();

    /**
     * 获取通知id。如果该手表已经分配过通知id，则复用该id，不再重新分配。
     *
     * @param watchId
     * @return
     */
    public static int getNotificationId(String watchId) {
        // Looks up an existing id for the watch first. A new id is not recorded here, so two calls
        // made before showNotification return two different ids.
        for (int i = 0; i < notificationArray.size(); i++) {
            String notifyWatchId = notificationArray.valueAt(i);
            if (notifyWatchId.equals(watchId)) {
                return notificationArray.keyAt(i);
            }
        }

        // Example: a counter at 9999 increments to 10000, is reset, and 1000 is returned, so ids
        // stay within 1000 to 9999.
        int incrementAndGet = id.incrementAndGet();
        if (incrementAndGet > 9999) {
            id.set(1000);
        }
        return id.get();
    }

    public static int getRequestCode() {
        // Example: at 1000 the increment gives 1001, which exceeds the limit, so 1 is returned.
        if (++requestCode > 1000) {
            requestCode = 1;
        }
        return requestCode;
    }

    /**
     * 根据指定数据创建通知
     *
     * @param context
     * @param intent
     * @param ticker
     * @param title
     * @param content
     * @return
     */
    @SuppressWarnings("deprecation")
    private static Notification createNotification(Context context, Intent intent, String ticker, String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(XtcApplication.getContext());
        // Sound and vibration defaults follow the user's NotifyType; any other type leaves no
        // defaults set.
        NotifyType notifyType = NotifyHelper.getNotifyType(XtcApplication.getContext());

        if (notifyType == NotifyType.All) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (notifyType == NotifyType.Voice) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (notifyType == NotifyType.Vibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        builder.setSmallIcon(R.drawable.icon5);
        builder.setLargeIcon(notifyBitmap);
        builder.setTicker(ticker);
        builder.setAutoCancel(true);
        // Priority is applied only on API 16 and above.
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        // Each notification gets a new request code, so its PendingIntent differs from earlier
        // ones and keeps its own watch id extra. FLAG_UPDATE_CURRENT replaces the extras if a
        // matching PendingIntent still exists, as can happen once the code wraps.
        builder.setContentIntent(PendingIntent.getBroadcast(context, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    /**
     * 快速显示一条通知栏消息
     *
     * @param context
     * @param intent
     * @param notificationId
     * @param ticker
     * @param title          标题
     * @param message        信息
     * @param watchId        手表id
     */
    public static void showNotification(Context context, Intent intent, int notificationId, String ticker, String title, String message, String watchId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use replaces that notification. The map entry is written
        // afterwards, pairing the id with this watch.
        manager.notify(notificationId, createNotification(context, intent, ticker, title, message));
        notificationArray.put(notificationId, watchId);
    }

    /**
     * 清除指定的通知消息
     *
     * @param context
     * @param notificationId
     */
    public static void cancel(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        // Removing the map entry makes the next getNotificationId for that watch allocate a new
        // id.
        notificationArray.remove(notificationId);
    }

    /**
     * 根据watchId清除消息。
     *
     * @param context
     * @param watchId
     */
    public static void cancelByWatchId(Context context, String watchId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> cancelList = new ArrayList<>();

        // Ids are collected here and removed after the loop, because removing inside this index
        // loop would shift entries and skip some.
        for (int i = 0; i < notificationArray.size(); i++) {
            String notifyWatchId = notificationArray.valueAt(i);
            if (notifyWatchId != null && notifyWatchId.equals(watchId)) {
                int notificationId = notificationArray.keyAt(i);
                cancelList.add(notificationId);
                manager.cancel(notificationId);
            }
        }

        for (Integer i : cancelList) {
            notificationArray.remove(i);
        }
        cancelList.clear();
    }

    /**
     * 清空所有消息
     *
     * @param context
     */
    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll clears every notification of the app, not only those posted here, and the map
        // is emptied to match.
        manager.cancelAll();
        notificationArray.clear();
    }

}
