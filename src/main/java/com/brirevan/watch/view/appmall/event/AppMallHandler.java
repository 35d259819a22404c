/*
 * Handles an app mall push message. When the message's watch id matches the currently selected
 * watch, it shows a system notification built from the message's Android payload and then posts an
 * AppMallEvent through AppMallEventManager. handle is the entry point and passes the message to
 * notifyH5ToRefresh, which does the id check and calls the other two steps in that order. The
 * notification's large icon is decoded once into the static notifyBitmap and reused across calls.
 */
package com.brirevan.watch.view.appmall.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.StringUtils;

/**
 * 应用商城消息处理
 * 推送的watchId与当前watchId一致时，在通知栏显示通知，
 * 并发送事件通知应用商城页面刷新
 */
public class AppMallHandler{

    /**
     * Cached large-icon bitmap shared by all notifications; it is decoded lazily and decoded again
     * if it is null or has been recycled.
     */
    public static Bitmap notifyBitmap;

    /**
     * 处理应用商城推送消息
     */
    public static void handle(Context context, ImMessage imMessage) {
        LogUtil.debug("receive app mall message : " + imMessage);
        notifyH5ToRefresh(context, imMessage);
    }

    /**
     * 发送事件通知H5页面刷新
     */
    private static void notifyH5ToRefresh(Context context, ImMessage imMessage) {
        String pushWatchId = imMessage.getWatchId();
        String watchId = AccountUtil.getCurrentWatchId();

        // Both ids must be non-empty and equal; an empty push id or no current watch goes to the
        // else branch.
        if (!StringUtils.isEmpty(pushWatchId) && !StringUtils.isEmpty(watchId) && pushWatchId.equals(watchId)) {
            showNotificationNotOnActivity(context, imMessage);
            // The event is posted even when the notification step returned early because of a
            // missing or empty payload.
            AppMallEventManager.postAppMallEvent();
        } else {
            LogUtil.debug("应用商城推送的watchId与当前watchId不匹配,不需要刷新h5页面");
        }
    }

    /**
     * 直接将通知消息显示在通知栏
     */
    private static void showNotificationNotOnActivity(Context context, ImMessage imMessage) {

        ImNotification notification = imMessage.getNotification();
        if (notification == null) {
            LogUtil.debug("通知为空");
            return;
        }

        ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.debug("通知imAndroid为空");
            return;
        } else {
            LogUtil.info("imAndroid=" + imAndroid);
            // The method stops here only when both title and alert are empty; a message with just
            // one of them still shows, with the other line empty.
            if (StringUtils.isEmpty(imAndroid.getTitle()) && StringUtils.isEmpty(imAndroid.getAlert())) {
                LogUtil.debug("通知内容为空");
                return;
            }

            if (notifyBitmap == null || notifyBitmap.isRecycled()) {
                notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
            }

            // The PendingIntent wraps an empty Intent; FLAG_IMMUTABLE exists only from API 23, so
            // older versions pass no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(),
                    Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.icon5);
            builder.setLargeIcon(notifyBitmap);
            builder.setContentTitle(imAndroid.getTitle());
            builder.setContentText(imAndroid.getAlert());
            builder.setContentIntent(pendingIntent);
            builder.setTicker(context.getString(R.string.app_ticker));
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Because the id is always Integer.MAX_VALUE, each new app mall notification replaces
            // the previous one instead of stacking.
            notifyManager.notify(Integer.MAX_VALUE, builder.build());
        }
    }

}
