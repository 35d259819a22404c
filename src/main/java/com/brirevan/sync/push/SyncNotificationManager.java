package com.brirevan.sync.push;

import android.app.NotificationManager;
import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows the notifications of received messages, each message (dialog and sync key) once, however
 * many times it arrives (over the push connection and a vendor push).
 */
public class SyncNotificationManager {
    /** How many notified messages are remembered; the oldest are forgotten first. */
    private static final int MAX_NOTIFIED = 500;
    private static final SyncNotificationManager INSTANCE = new SyncNotificationManager();

    private final Set<String> notified = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static SyncNotificationManager getSyncNotificationManager() {
        return INSTANCE;
    }

    public boolean isNotified(long dialogId, long syncKey) {
        return notified.contains(key(dialogId, syncKey));
    }

    public void onShowNotification(long dialogId, long syncKey) {
        synchronized (notified) {
            if (notified.size() >= MAX_NOTIFIED) {
                notified.remove(notified.iterator().next());
            }
            notified.add(key(dialogId, syncKey));
        }
    }

    /**
     * Shows the notification unless its message was notified already; true when it was shown.
     */
    public boolean showNotification(Context context, NotificationInfo info) {
        if (isNotified(info.getDialogId(), info.getSyncKey())) {
            LogUtil.w("SYNC-PUSH", "the msg was notified,dialogId:" + info.getDialogId() + ",syncKey:" + info.getSyncKey());
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(info.getNotificationId(), info.getNotification());
        onShowNotification(info.getDialogId(), info.getSyncKey());
        return true;
    }

    public void clear() {
        notified.clear();
    }

    private static String key(long dialogId, long syncKey) {
        return dialogId + "_" + syncKey;
    }
}
