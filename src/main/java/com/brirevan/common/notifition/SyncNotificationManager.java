package com.brirevan.common.notifition;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseLongArray;

import com.brirevan.log.LogUtil;

/**
 * Shows the app's notifications: a notification may expire (it is taken away after the given
 * time), and one of the same id that comes again within the interval is shown without sound or
 * vibration.
 */
public class SyncNotificationManager {

    private static final String TAG = "SyncNotificationManager";

    private static final SyncNotificationManager INSTANCE = new SyncNotificationManager();

    /**
     * A caller's last say on a notification before it is shown.
     */
    public interface NotificationCallback {
        void onNotification(@NonNull Notification notification);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When each notification id last sounded.
     */
    private final SparseLongArray lastSoundTimes = new SparseLongArray();

    /**
     * The pending expiry of each notification id, if any.
     */
    private final SparseArray<Runnable> pendingCancels = new SparseArray<>();

    private SyncNotificationManager() {
    }

    public static SyncNotificationManager getSyncNotificationManager() {
        return INSTANCE;
    }

    public boolean showNotification(Context context, Notification notification, int notificationId,
                                    long expire, long intervalTime, boolean isNeedInterval) {
        return showNotification(context, notification, notificationId, expire, intervalTime, isNeedInterval, null);
    }

    /**
     * @param expire         milliseconds after which the notification is taken away; 0 or less keeps it
     * @param intervalTime   milliseconds within which the same id does not sound twice
     * @param isNeedInterval whether that quiet interval applies
     * @return whether it was shown
     */
    public boolean showNotification(final Context context, Notification notification, final int notificationId,
                                    long expire, long intervalTime, boolean isNeedInterval,
                                    NotificationCallback callback) {
        if (context == null || notification == null) {
            LogUtil.w(TAG, "no context or notification");
            return false;
        }
        long now = System.currentTimeMillis();
        synchronized (lastSoundTimes) {
            long last = lastSoundTimes.get(notificationId, 0L);
            if (isNeedInterval && last > 0 && now - last < intervalTime) {
                notification.defaults = 0;
                notification.sound = null;
                notification.vibrate = null;
            } else {
                lastSoundTimes.put(notificationId, now);
            }
        }
        if (callback != null) {
            callback.onNotification(notification);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.notify(notificationId, notification);
        synchronized (pendingCancels) {
            Runnable old = pendingCancels.get(notificationId);
            if (old != null) {
                handler.removeCallbacks(old);
                pendingCancels.remove(notificationId);
            }
            if (expire > 0) {
                final Context appContext = context.getApplicationContext();
                Runnable expiry = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pendingCancels) {
                            if (pendingCancels.get(notificationId) != this) {
                                return;
                            }
                            pendingCancels.remove(notificationId);
                        }
                        cancel(appContext, notificationId);
                    }
                };
                pendingCancels.put(notificationId, expiry);
                handler.postDelayed(expiry, expire);
            }
        }
        return true;
    }

    public void cancel(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
