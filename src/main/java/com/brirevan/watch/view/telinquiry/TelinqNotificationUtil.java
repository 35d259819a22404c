/*
 * Builds and shows the inquiry notifications. A static SparseArray maps each shown notification id
 * to its watchId, so later messages for that watch reuse the id and can be cancelled per watch.
 * New ids come from a wrapping counter, and each PendingIntent gets its own cycling request code.
 * An id is recorded only when SyncNotificationManager reports that the notification was shown. The
 * cancel methods remove the ids they cancel from the map.
 */
package com.brirevan.watch.view.telinquiry;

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

import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;
import com.brirevan.watch.view.setting.notifition.NotifyType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TelinqNotificationUtil {
    /**
     * Incremented before use, so the first id handed out is 1001.
     */
    private static AtomicInteger id = new AtomicInteger(1000);
    /**
     * Starts at 1, so the first code returned is 2.
     */
    private static int requestCode = 1;
    /**
     * Shared large icon, decoded once and decoded again only if it is missing or recycled.
     */
    public static Bitmap notifyBitmap;
    /**
     * 记录当前正使用的对应watchId的notificationId
     */
    private static SparseArray<String> notificationArray = new SparseArray<>();

    /**
     * 得到notificationId
     */
    public static int getNotificationId(String watchId) {
        // Linear search over the mapped values; the first id already mapped to this watch wins.
        int notificationId;
        for (int i = 0; i < notificationArray.size(); i++) {
            if (notificationArray.valueAt(i).equals(watchId)) {
                notificationId = notificationArray.keyAt(i);
                return notificationId;
            }
        }
        // 未找到则分配新的id
        if (id.incrementAndGet() > 9999) {
            id.set(1000);
        }
        notificationId = id.get();
        return notificationId;
    }

    public static int getRequestCode() {
        // Cycles 2 to 1000, then 1. With FLAG_UPDATE_CURRENT, two PendingIntents with the same
        // code and equal intents (extras are not compared) would share one PendingIntent and
        // overwrite each other's watchId. Distinct codes keep them apart.
        requestCode++;
        if (requestCode > 1000) {
            requestCode = 1;
        }
        return requestCode;
    }

    /**
     * 构建Notification对象
     */
    private static Notification createNotification(Context context, Intent intent, String title, String alert) {
        // The builder is made from the application context rather than the passed context.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(XtcApplication.getContext());
        NotifyType showType = NotifyHelper.getNotifyType(XtcApplication.getContext());
        // The user's setting picks sound, vibration, both or, for None, no defaults at all.
        if (showType == NotifyType.All) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (showType == NotifyType.Voice) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (showType == NotifyType.Vibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (showType == NotifyType.None) {
        }
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        builder.setSmallIcon(R.drawable.icon5);
        builder.setLargeIcon(notifyBitmap);
        builder.setTicker(context.getString(R.string.telinq_notification_ticker));
        builder.setAutoCancel(true);
        // Priority is set only on API 16 and above.
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        builder.setContentTitle(title);
        builder.setContentText(alert);

        // Tapping sends the intent as a broadcast instead of starting an activity directly.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * 显示Notifcation
     */
    public static void showNotification(Context context, Intent intent, int notificationId, String title, String alert, String watchId, ImMessageData imMessageData) {
        SyncNotificationManager syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
        Notification notification = createNotification(context, intent, title, alert);
        // Display goes through SyncNotificationManager, which receives the id plus the message's
        // dialog id and sync key.
        final boolean setResult = syncNotificationManager.showNotification(context, new NotificationInfo(notificationId,
                imMessageData.getDialogId(), imMessageData.getSyncKey(), notification));
        // A failed show leaves no mapping, so cancelByWatchId will not find that id.
        if (setResult) {
            notificationArray.put(notificationId, watchId);
        }
    }

    /**
     * 取消Notification
     */
    public static void cancel(Context context, int notificationId) {
        // Cancels through the system service directly and then drops the id from the map.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        notificationArray.remove(notificationId);
    }

    /**
     * 根据watchId取消Notification
     */
    public static void cancelByWatchId(Context context, String watchId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> notificationIdList = new ArrayList<>();
        // Matching ids are collected and removed after the loop, because removing while iterating
        // would shift the indices used by valueAt and keyAt.
        for (int i = 0; i < notificationArray.size(); i++) {
            String watchIdStr = notificationArray.valueAt(i);
            if (watchIdStr != null && watchIdStr.equals(watchId)) {
                int notificationId = notificationArray.keyAt(i);
                notificationIdList.add(notificationId);
                nm.cancel(notificationId);
            }
        }
        for (Integer id : notificationIdList) {
            notificationArray.remove(id);
        }
        notificationIdList.clear();
    }

    /**
     * Cancels every notification this app has posted, not only inquiry ones, and empties the map.
     */
    public static void cancelAll(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        notificationArray.clear();
    }
}
