/*
 * Turns an incoming Alipay push message into a system notification and an EventBus event for the
 * Alipay screens. handle is the entry point and forwards to notifyH5ToRefresh, which drops
 * messages meant for a watch other than the current one. For a matching watch it shows a
 * notification built from the message's Android payload, then posts either a bind/unbind result
 * carrying the parsed bind status or a reset-password success. The large notification icon is
 * cached in a static field shared across calls.
 */
package com.brirevan.watch.view.alipay.event;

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
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.alipay.bean.BindStatusBean;

/**
 * Description :  接收ImMessage , 然后获取到type字段的值，通知支付宝单独处理
 *
 */
public class AlipayHandler {

    /**
     * Decoded lazily from the icon5 drawable and reused; it is decoded again only while still null
     * or after it has been recycled.
     */
    public static Bitmap notifyBitmap;// 通知的大图标

    public static void handle(Context context, ImMessage message) {
        LogUtil.info("receive alipay message : " + message);
        notifyH5ToRefresh(context, message);
    }

    /**
     * 通知当前的h5页面,刷新数据
     */
    private static void notifyH5ToRefresh(Context context, ImMessage message) {
        // 先判断当前的watchId与message中的watchId是否一致
        String imMessageWatchId = message.getWatchId();
        String currentWatchId = AccountUtil.getCurrentWatchId();

        // Both ids must be non-empty and equal; an empty id on either side counts as a mismatch,
        // so nothing is shown or posted.
        if (!StringUtils.isEmpty(imMessageWatchId) && !StringUtils.isEmpty(currentWatchId)
                && imMessageWatchId.equals(currentWatchId)) {
            // The notification is shown before the type is inspected, so it still appears when the
            // bind branch later fails to parse its content.
            showNotificationNotOnActivity(context, message);
            // Any type other than 33003 falls into the reset-password branch, so every other type
            // is reported as a reset success.
            if (message.getType() == 33003) {// 绑定支付宝推送
                LogUtil.info("处理支付宝绑定相关的推送");
                BindStatusBean bean = JSONUtil.toBean(message.getContent(), BindStatusBean.class);
                if (bean == null) {
                    LogUtil.error("json 转换异常,无法获取绑定状态值");
                    return;
                }
                // The parsed bind status becomes the event's status value.
                AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_BIND_UNBIND_ALIPAY_SUCCESS,
                        bean.getBindStatus());
            } else {// 重置密码的推送
                LogUtil.info("处理支付宝重置密码相关的推送");
                AlipayEventManager.postAlipayEvent(AlipayEvent.ACTION_RESET_PASSWORD_SUCCESS);
            }
        } else {
            LogUtil.info("应用商城推送的watchId与当前watchId不匹配,不需要刷新h5页面");
        }
    }

    private static void showNotificationNotOnActivity(Context context, ImMessage imMessage) {
        ImNotification notification = imMessage.getNotification();
        if (notification == null) {
            LogUtil.debug("通知为空");
        } else {
            ImAndroid imAndroid = notification.getAndroid();
            if (imAndroid == null) {
                LogUtil.debug("通知imAndroid为空");
            } else {
                LogUtil.info("imAndroid=" + imAndroid);
                // A notification is built only when the title or the alert is non-empty; either
                // one alone is enough.
                if (StringUtils.isEmpty(imAndroid.getTitle()) && StringUtils
                        .isEmpty(imAndroid.getAlert())) {
                    LogUtil.debug("通知内容为空");
                } else {
                    if (notifyBitmap == null || notifyBitmap.isRecycled()) {
                        notifyBitmap = BitmapFactory
                                .decodeResource(context.getResources(), R.drawable.icon5);
                    }
                    // The PendingIntent wraps an empty Intent. FLAG_IMMUTABLE exists only from API
                    // 23, so older versions pass no flags.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
                            Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setSmallIcon(R.drawable.icon5);
                    builder.setLargeIcon(notifyBitmap);
                    builder.setContentTitle(imAndroid.getTitle());
                    builder.setContentText(imAndroid.getAlert());
                    builder.setContentIntent(contentIntent);
                    builder.setTicker(context.getString(R.string.app_ticker));
                    builder.setAutoCancel(true);
                    builder.setDefaults(
                            Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    // Because the id is fixed, each new Alipay notification replaces the previous
                    // one instead of stacking.
                    notificationManager.notify(Integer.MAX_VALUE, builder.build());
                }
            }
        }
    }
}
