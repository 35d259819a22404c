/*
 * Gives each watch a stable positive index, kept in the default shared store under
 * "notification_id_" plus the watch id. A counter stored under "MaxIndex" holds the last index
 * handed out. Reading an unassigned watch triggers assignment. The public methods and the private
 * setter all lock the single instance, so a read-then-assign runs as one step and two watches
 * cannot receive the same index.
 */
package com.brirevan.common.notifition;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

public class NotificationIdManager {

    private static NotificationIdManager mInstance;

    private NotificationIdManager() {

    }

    /**
     * Creates the one shared instance lazily, with a second null check inside the lock so that
     * racing first callers still build only one.
     */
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

    /**
     * 根据手表Id获取对应的通知Id
     *
     * @param watchId 手表Id
     * @return 通知Id
     */
    public synchronized int getNotificationId(Context context, String watchId) {
        // A null watch gives -1, so a caller adding this to a base id gets base minus one (for
        // example 100 becomes 99).
        if (watchId == null) {
            return -1;
        }
        int notificationId =
            ShareToolManger.getDefaultInstance(context).getInt("notification_id_" + watchId);
        // A stored value of zero or less counts as unassigned, so the first read for a new watch
        // allocates an index and persists it.
        if (notificationId <= 0) {
            return setNotificationId(context, watchId);
        }
        return notificationId;
    }

    /**
     * 获取所有手表对应的通知Id的数组
     *
     * @return 通知Id的数组
     */
    public synchronized int[] getAllNotificationId(Context context) {

        // Stays null when the account list is null. An empty list gives an empty array, and each
        // watch in the list gets an index, assigning one if needed.
        int[] notificationIds = null;
        List<WatchAccount> watchAccounts =
            AccountInfoApi.getAllWatches(context);
        if (watchAccounts != null) {
            int size = watchAccounts.size();
            notificationIds = new int[size];
            for (int i = 0; i < size; i++) {
                String watchId = watchAccounts.get(i).getWatchId();
                notificationIds[i] = getNotificationId(context, watchId);
            }
        }
        return notificationIds;
    }

    /**
     * 将当前手表Id对应的通知Id保存在sharedTool中
     *
     * @param watchId 手表Id
     * @return 当前手表Id对应的通知Id, 同时也是MaxIndex的值
     */
    private synchronized int setNotificationId(Context context, String watchId) {
        int notificationId;
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        // Example: if "MaxIndex" holds 3, this watch gets 4, and 4 becomes the new counter. The
        // per-watch key is written before the counter is advanced.
        notificationId = sharedTool.getInt("MaxIndex") + 1;
        sharedTool.saveInt("notification_id_" + watchId, notificationId);
        sharedTool.saveInt("MaxIndex", notificationId);
        return notificationId;
    }

    /**
     * 删除对应手表的通知Id
     *
     * @param watchId 手表Id
     */
    public synchronized void deleteNotificationId(Context context, String watchId) {
        // Only the watch's own key is removed; "MaxIndex" is not lowered, so a later request for
        // this watch allocates a fresh, higher index instead of reusing the old one.
        ShareToolManger.getDefaultInstance(context).remove("notification_id_" + watchId);
    }

}
