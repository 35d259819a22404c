/*
 * Gives each watch a positive notification id kept in SharedTool under "notification_id_" plus the
 * watch id. New ids come from a stored "MaxIndex" counter, and one instance is shared through
 * getInstance. Every public method is synchronized on that instance, so the counter read and write
 * in setNotificationId cannot interleave between callers in this process.
 */
package com.brirevan.watch.view.base;

import android.content.Context;

import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;

import java.util.List;

public class NotificationIdManager {

    // 单例
    private static NotificationIdManager mInstance;

    private NotificationIdManager() {
    }

    public static NotificationIdManager getInstance() {
        if (mInstance == null) {
            synchronized (NotificationIdManager.class) {
                if (mInstance == null) {
                    mInstance = new NotificationIdManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized int getNotificationId(Context context, String watchId) {
        // A null watch id gets -1, and nothing is stored for it.
        if (watchId == null) {
            return -1;
        }
        SharedTool sharedtool = SharedTool.getInstance(context);
        int notificationId = sharedtool.getInt("notification_id_" + watchId);
        // A stored value of zero or less is taken as unassigned, so a new id is allocated and
        // saved.
        if (notificationId <= 0) {
            notificationId = setNotificationId(context, watchId);
        }
        return notificationId;
    }

    public synchronized int[] getAllNotificationId(Context context) {
        // The ids follow the list order; a null list returns null.
        List<WatchAccount> watchAccountList = StateManager.getStateManager().getAllWatches(context);
        if (watchAccountList != null) {
            int length = watchAccountList.size();
            int[] arrayNotificationId = new int[length];
            int index = 0;
            for (WatchAccount watchAccount : watchAccountList) {
                arrayNotificationId[index] = getNotificationId(context, watchAccount.getWatchId());
                index++;
            }
            return arrayNotificationId;
        }
        return null;
    }

    private synchronized int setNotificationId(Context context, String watchId) {
        SharedTool sharedtool = SharedTool.getInstance(context);
        int nMaxIndex = sharedtool.getInt("MaxIndex");
        // Example: a stored MaxIndex of 4 gives this watch id 5 and raises MaxIndex to 5, so ids
        // keep growing and are not handed out twice.
        int newIndex = nMaxIndex + 1;
        sharedtool.saveInt("notification_id_" + watchId, newIndex);
        sharedtool.saveInt("MaxIndex", newIndex);
        return newIndex;
    }

    public synchronized void deleteNotificationId(Context context, String watchId) {
        SharedTool sharedtool = SharedTool.getInstance(context);
        // Only the mapping is removed; MaxIndex is untouched, so a later request for this watch
        // gets a new, higher id.
        sharedtool.remove("notification_id_" + watchId);
    }

}
