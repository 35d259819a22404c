/*
 * Keeps one persistent integer notification ID per watch ID in a SharedPreferences file and
 * allocates new IDs from a stored "MaxIndex" counter. getNotificationId returns the saved ID or
 * falls back to setNotificationId, and getAllNotificationId runs every bound watch from
 * AccountManager through it. The single instance is built lazily under a class lock, and the ID
 * methods synchronize on it so a counter read and its increment do not interleave.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.menu.msgrecord.utils.MsgConstants;

import java.util.List;

public class NotificationIdManager {
    private Context context;
    private SharedPreferences sharedPreferences;
    private static NotificationIdManager mInstance;

    private NotificationIdManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(
                MsgConstants.SHARED_PREFERENCES_NOTIFICATION_ID_CONFIG,
                Context.MODE_APPEND);
    }

    /**
     * Only the first caller's context is kept; later calls get the existing instance whatever
     * context they pass.
     */
    public static NotificationIdManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NotificationIdManager.class) {
                if (mInstance == null) {
                    mInstance = new NotificationIdManager(context);
                }
            }

        }
        return mInstance;
    }

    public synchronized int getNotificationId(String watchId) {
        if (watchId == null) {
            return -1;
        }
        // -1 marks an unassigned watch, and stored IDs start at 1, so the first watch on an empty
        // file gets 1.
        int id = sharedPreferences.getInt(watchId, -1);
        if (id == -1) {
            return setNotificationId(watchId);
        }
        return id;
    }

    /**
     * Returns null when AccountManager gives no list; any watch not seen before gets a new ID as a
     * side effect.
     */
    public synchronized int[] getAllNotificationId() {
        AccountManager accountManager = AccountManager.getManager(context);
        List<WatchAccount> watchAccountList = accountManager.getAllBindWatch();
        if (watchAccountList != null) {
            int size = watchAccountList.size();
            int[] ids = new int[size];
            for (int i = 0; i < size; i++) {
                String watchId = watchAccountList.get(i).getId();
                int id = getNotificationId(watchId);
                ids[i] = id;
            }
            return ids;
        } else {
            return null;
        }

    }

    /**
     * Example: with MaxIndex at 3, this watch is saved as 4 and MaxIndex becomes 4.
     */
    private synchronized int setNotificationId(String watchId) {
        int maxIndex = sharedPreferences.getInt("MaxIndex", 0);
        maxIndex += 1;
        sharedPreferences.edit().putInt(watchId, maxIndex).commit();
        sharedPreferences.edit().putInt("MaxIndex", maxIndex).commit();
        return maxIndex;
    }

    /**
     * The counter is left as is, so asking for this watch again assigns a fresh, higher ID.
     */
    public synchronized void deleteNotificationId(String watchId) {
        sharedPreferences.edit().remove(watchId).commit();
    }
}
