package com.brirevan.sync.bean;

import android.app.Notification;

/**
 * A notification for a received message, with the dialog and sync key it stands for, so that the
 * same message is notified once.
 */
public class NotificationInfo {
    private int notificationId;
    private long dialogId;
    private long syncKey;
    private Notification notification;

    public NotificationInfo(int notificationId, long dialogId, long syncKey, Notification notification) {
        this.notificationId = notificationId;
        this.dialogId = dialogId;
        this.syncKey = syncKey;
        this.notification = notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public Notification getNotification() {
        return notification;
    }
}
