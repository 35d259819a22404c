/*
 * Gives notifications stable ids per key (TelinqHandler passes a watch id) and records them in a
 * static SparseArray from id to key. A key keeps its id while its entry remains, and the cancel
 * methods use the same map to find ids and drop entries. An id is only recorded once
 * showNotification runs.
 */
package com.brirevan.telinq;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImMessageData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 手机消息通知
 *
 */
public class TelinqNotificationUtil {

    public static Bitmap notifyBitmap;
    /**
     * The counter starts at 1000, so the first new id is 1001.
     */
    private static  AtomicInteger idCounter = new AtomicInteger(1000);
    private static int requestCode = 1;
    private static SparseArray<String> notificationKeys = new SparseArray<String>();

    public static int getNotificationId(String key ){
        // Linear search by value; a key already shown reuses its id.
        for (int i = 0; i < notificationKeys.size(); i++) {
            if (notificationKeys.valueAt(i).equals(key)) {
                return notificationKeys.keyAt(i);
            }
        }

        // New ids run from 1001 to 9999; at 9999 the next increment gives 10000, the counter is
        // set back to 1000, and 1000 is returned, then 1001 follows.
        int id = idCounter.incrementAndGet();
        if (id > 9999) {
            idCounter.set(1000);
            id = idCounter.get();
        }
        return id;
    }

    public static void showNotification(Context context, Intent intent, int notificationId,
                                        String title, String contentText, String key, ImMessageData messageData){
        // The notification is built on the base id 1000 and shown under notificationId, the id
        // that the map records and cancel later uses.
        NotifyUtil.buildBaseBroadcastIntentNotification(1000, key, title, contentText, intent)
                .setSpecNotificationId(notificationId)
                .setFilterKey(messageData.getDialogId(), messageData.getSyncKey())
                .show();

        // Recorded after showing so getNotificationId and the cancel methods find this key again.
        notificationKeys.put(notificationId, key);
    }

    public static void cancel(Context context, int notificationId){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }

        notificationKeys.remove(notificationId);
    }

    public static void cancelByWatchId(Context context, String watchId){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matching ids are gathered first and removed after the loop, because removing during the
        // index walk would shift later entries.
        List<Integer> h = new ArrayList<Integer>();
        for (int i = 0; i < notificationKeys.size(); i++) {
            String key = notificationKeys.valueAt(i);
            if (null != key && key.equals(watchId)) {
                int nnottificationID = notificationKeys.keyAt(i);
                h.add(nnottificationID);
                if (manager != null) {
                    manager.cancel(nnottificationID);
                }
            }
        }
        for (Integer in : h) {
            notificationKeys.remove(in);
        }
        h.clear();;
    }

    public static void cancelAll(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }

        // Empties the whole map along with cancelling every notification of this app.
        notificationKeys.clear();
    }

}
