/*
 * Posts receive-message notifications through NotifyUtil and keeps a static map from notification
 * id to tag, so notifications can be cancelled by id or by tag. getNotificationId reuses the id
 * already mapped to a tag. Otherwise it issues the next id from a counter that wraps back to 1000
 * after 9999. showNotification records the id that NotifyUtil uses, and both cancel methods drop
 * entries from the map.
 */
package com.brirevan.receivemsg;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.brirevan.common.notifition.NotifyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 手机信息通知类
 */
public class ReceiveMsgNotification {

    /**
     * Starts at 1000, so the first new id issued is 1001.
     */
    private static AtomicInteger notificationIdCounter = new AtomicInteger(1000);

    private static SparseArray<String> notificationTags = new SparseArray<String>();

    public static Bitmap notifyBitmap;

    public static int getNotificationId(String tag) {
        for (int i = 0; i < notificationTags.size(); i++) {
            if (notificationTags.valueAt(i).equals(tag)) {
                return notificationTags.keyAt(i);
            }
        }
        // From 9999 the increment gives 10000, so the counter is reset and 1000 is returned.
        if (notificationIdCounter.incrementAndGet() > 9999) {
            notificationIdCounter.set(1000);
        }
        return notificationIdCounter.get();
    }

    public static void showNotification(Context context, Intent intent, int notificationId,
                                        String tickerMsg, String title, String body, String tag) {
        // NotifyUtil posts under the base id 1000 plus the watch's notification index, so that id
        // is kept for cancel() and cancelByTag().
        NotifyUtil.showBroadcastIntentNotification(1000, tag, title, body,
                intent);
        // Recording that id lets getNotificationId return it for the same tag next time.
        notificationTags.put(NotifyUtil.getNotificationId(1000, tag), tag);
    }

    public static void cancel(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        // The mapping is dropped even when no NotificationManager is available.
        notificationTags.remove(notificationId);
    }

    public static void cancelByTag(Context context, String tag) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> keyList = new ArrayList<Integer>();
        for (int i = 0; i < notificationTags.size(); i++) {
            String cachedTag = notificationTags.valueAt(i);
            if (cachedTag != null && cachedTag.equals(tag)) {
                int key = notificationTags.keyAt(i);
                keyList.add(key);
                if (notificationManager != null) {
                    notificationManager.cancel(key);
                }
            }
        }
        // Keys are removed after the scan, because removing them inside the loop would shift the
        // indexes used by keyAt and valueAt.
        for (Integer key : keyList) {
            notificationTags.remove(key);
        }
        keyList.clear();
    }

}
