/*
 * Posts and cancels call notifications and keeps a static map from notification id to tag; the
 * callers shown pass a watchId as the tag. getNotificationId returns the id already mapped to a
 * tag, or takes a new one from a counter. showIntentNotification records the pair. cancel and
 * cancelByTag remove entries and cancel the notification through NotifyUtil's id for the tag.
 */
package com.brirevan.refusestra.helper;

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
 * Description :  消息通知处理
 */
public class RefuseStraNotification {

    /**
     * Counter for new ids; incrementAndGet makes the first id 1001.
     */
    private static AtomicInteger idCounter = new AtomicInteger(1000);

    public static Bitmap notifyBitmap;
    private static SparseArray<String> notificationTags = new SparseArray<>();

    public static int getNotificationId(String tag) {
        for (int i = 0; i < notificationTags.size(); i++) {
            if (notificationTags.valueAt(i).equals(tag)) {
                return notificationTags.keyAt(i);
            }
        }
        // Past 9999 the counter wraps to 1000 and that value is returned. Example: a counter at
        // 9999 becomes 10000, so it is reset and 1000 is returned, and the next new tag gets 1001.
        int tempInt = idCounter.incrementAndGet();
        if (tempInt > 9999) {
            idCounter.set(1000);
            return idCounter.get();
        }
        return tempInt;
    }

    public static void showIntentNotification(final Context context,
                                              final Intent targetIntent,
                                              final int id,
                                              final String notificationTitle,
                                              final String reminderTitle,
                                              final String reminderMsg, String tag) {
        // The display uses the fixed base id 1000 and the tag's watch: NotifyUtil posts it under
        // 1000 plus the watch's notification index, which cancel removes; the id stored below is
        // used for lookup.
        NotifyUtil.showBroadcastIntentNotification(1000, tag, reminderTitle, reminderMsg, targetIntent);
        // Storing the tag under this id lets later calls with the same tag get this id back and
        // lets cancel find the tag.
        notificationTags.put(id, tag);
    }

    public static void cancel(Context context, int id) {
        // This cancels the id that the stored tag's notification was posted under.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NotifyUtil.getNotificationId(1000, notificationTags.get(id)));
        }
        // The map entry is removed even when no NotificationManager is available.
        notificationTags.remove(id);
    }

    public static void cancelByTag(Context context, String tag) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> deleteKeyList = new ArrayList<>();
        for (int i = 0; i < notificationTags.size(); i++) {
            String tempTag = notificationTags.valueAt(i);
            if (tempTag != null && tempTag.equals(tag)) {
                int key = notificationTags.keyAt(i);
                deleteKeyList.add(key);
                if (nm != null) {
                    nm.cancel(NotifyUtil.getNotificationId(1000, tempTag));
                }
            }
        }
        // Keys are collected first and removed after the scan, because removing inside the index
        // loop would shift later entries and skip some of them.
        for (Integer key : deleteKeyList) {
            notificationTags.remove(key);
        }
        deleteKeyList.clear();
    }

}
