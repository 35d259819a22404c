/*
 * Posts system notifications, chiefly for school guard warnings that arrive as push JSON. It keeps
 * a one-slot static record of the latest warning text with a read flag. handleSchoolGuard parses
 * the payload, stores the text and marks it unread whenever it posts a notification. It posts
 * unless the warning is for the current watch and the guard screen is already on top. readMsg
 * returns the text and marks it read. The other methods build, show or cancel notifications by id,
 * including a custom-layout one for offline map downloads.
 */
package com.brirevan.watch.homepage;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.brirevan.watch.R;
import com.brirevan.watch.common.tools.ActivityDispatcher;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.schoolguard.SchoolGuardMainActivity;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.watch.weichat.main.TransferActivity;
import com.brirevan.watch.weichat.main.TransferType;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import java.util.List;

public class NotifitionHandler {

    /**
     * Static and unsynchronized; each new warning overwrites the previous text.
     */
    private static String notifitionMsg;
    /**
     * Starts true, so isMsgRead reports nothing pending before any warning arrives.
     */
    private static boolean read = true;

    public static String readMsg() {
        // The message is marked read even when the stored text is null.
        read = true;
        return notifitionMsg;
    }

    public static boolean isMsgRead() {
        return read;
    }

    /**
     * Looks only at the first SchoolGuardMainActivity found in the observer's pool. Returns false
     * when none is tracked or when that instance is not the top activity.
     */
    private static boolean isOnSchoolGuardMainActivity() {
        boolean visible = false;
        ActivityObserver ao = ActivityObserver.getInstance();
        List<ActivityDispatcher> list = ao.getActivityPool();
        for (ActivityDispatcher ad : list) {
            if (ad instanceof SchoolGuardMainActivity) {
                visible = AndroidUtil.isTopActivity(((Activity) ad));
                break;
            }
        }

        return visible;
    }

    public static void handleSchoolGuard(Context context, String info) {
        boolean visible = isOnSchoolGuardMainActivity();
        // The data and extra values are themselves JSON strings nested in info. They are cast to
        // String before being parsed again.
        String data = (String) JSONUtil.get(info, "data");
        String extraStr = (String) JSONUtil.get(info, "extra");
        JpushExtralEntity extra = JSONUtil.fromJSON(extraStr, JpushExtralEntity.class);
        SchoolGuardWarn guardWarn = JSONUtil.fromJSON(data, SchoolGuardWarn.class);
        if (guardWarn != null) {
            // The push title and alert from extra overwrite the payload's own values. Without
            // extra, the payload's values stay.
            if (extra != null) {
                guardWarn.setTitle(extra.getTitle());
                guardWarn.setAlert(extra.getAlert());
            }
            notifitionMsg = null;
            // The stored text prefers the alert and falls back to content. The notification body
            // below still passes getAlert, even when it is null.
            if (guardWarn.getAlert() != null) {
                notifitionMsg = guardWarn.getAlert();
            } else {
                notifitionMsg = guardWarn.getContent();
            }
            String watchId = guardWarn.getWatchId();
            // The watch's position in the bound list. It is sent as the index extra only in the
            // other-watch branch.
            int index = UserInfoUtil.getWatchIndexByWatchId(context, watchId);
            if (UserInfoUtil.isCurrentWatch(context, watchId)) {
                // For the current watch, a visible guard screen gets no notification, and read and
                // the stored text keep their values.
                if (!visible) {
                    read = false;
                    Intent intent = new Intent(context, SchoolGuardMainActivity.class);
                    showSGNotification(context, 0, "上学守护", guardWarn.getTitle(), guardWarn.getAlert(), intent);
                }
            } else {
                Intent intent;
                // For another watch, while the guard screen is on top the tap opens
                // TransferActivity tagged SchoolGuard; otherwise it opens the guard screen
                // directly.
                if (visible) {
                    intent = new Intent(context, TransferActivity.class);
                    intent.putExtra("type", TransferType.SchoolGuard);
                } else {
                    intent = new Intent(context, SchoolGuardMainActivity.class);
                }
                intent.putExtra("index", index);
                read = false;
                showSGNotification(context, 0, "上学守护", guardWarn.getTitle(), guardWarn.getAlert(), intent);
            }
        }
    }

    public static void showSGNotification(Context context, int id, String ticker, String title,
                                          String content, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.icon5;
        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = ticker;
        notification.when = when;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equivalent intents
        // and replaces its extras. Every guard warning also uses id 0, so a newer warning replaces
        // the old notification and its tap target.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, content, contentIntent);
        mNotificationManager.notify(id, notification);
    }

    /**
     * Builds the notification but does not post it; showNotification and cancelNotification act on
     * it by id.
     */
    public static Notification createOLMapNotification(Context context, int id, String ticker) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = ticker;
        notification.when = when;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The content intent wraps an empty Intent with no component.
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 离线地图下载通知的自定义布局
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.offline_map_download_notification);
        // The custom RemoteViews replaces the standard layout, so ticker is the only text set on
        // the notification itself.
        notification.contentView = view;
        return notification;
    }

    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Cancelling an id with no active notification does nothing.
        mNotificationManager.cancel(id);
    }
}
