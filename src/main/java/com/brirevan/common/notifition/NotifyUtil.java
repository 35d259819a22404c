/*
 * Builds and shows the app's notifications from shared static state. init must run first, because
 * every other path reads the static context. A builder method picks sound, vibration and lights
 * from NotifyHelper's settings and caches the large icon. On Android O and above it maps the
 * feature id to a channel and registers a versioned channel whose sound and vibration match the
 * current settings. The finished builder is later posted through notify, which hands the
 * notification to SyncNotificationManager together with any callback recorded by the last no-id
 * build.
 */
package com.brirevan.common.notifition;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.notifition.Builder.BaseBuilder;
import com.brirevan.common.notifition.NotificationConstant.NOTIFICAION_CHANNEL;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.settings.constant.NotifyType;

public class NotifyUtil {
    /**
     * Set by every call to buildPendingNotificationWithNoId, where a null argument clears it, and
     * read by notify. Only the most recent builder's callback is used.
     */
    private static SyncNotificationManager.NotificationCallback mCallback;
    // 记录默认的通知图片，避免重复解析消耗时间
    public static Bitmap notifyBitmap;
    private static NotificationManager notificationManager;
    private static SyncNotificationManager syncNotificationManager =
            SyncNotificationManager.getSyncNotificationManager();
    public static Context context;

    /**
     * The lazy path needs context to be set already. Before init has run, context is null and this
     * call throws.
     */
    public static NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            synchronized (NotificationManager.class) {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }
        }
        return notificationManager;
    }

    /**
     * 获取NotificationManager对象，需要在其它的调用之前调
     *
     * @param context app上下文
     */
    public static void init(Context context) {
        // Only the first context is kept, and its application context is stored so that no
        // Activity is held statically. The manager is fetched again on every call.
        if (NotifyUtil.context == null) {
            NotifyUtil.context = context.getApplicationContext();
        }
        notificationManager = (NotificationManager) NotifyUtil.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 唯一id，标题，内容，点击启动接收器。
     *
     * @param baseNotificationID 通知唯一ID
     * @param title              通知标题
     * @param content            通知内容
     */
    public static void showBroadcastIntentNotification(int baseNotificationID, String watchID, String title,
                                                       String content, Intent intent) {
        // Builds the notification for this feature and watch, then hands it to the builder's show.
        BaseBuilder builder = buildBaseBroadcastIntentNotification(baseNotificationID, watchID, title, content,
                intent);
        builder.show();
    }

    /** The id that a notification of this feature base and watch is posted under. */
    public static int getNotificationId(int baseNotificationID, String watchID) {
        // Example: WETCHAT (100) for a watch whose stored index is 3 gives 103, so each watch gets
        // its own notification for the same feature.
        return baseNotificationID + NotificationIdManager.getInstance().getNotificationId(context, watchID);
    }

    public static BaseBuilder buildBaseBroadcastIntentNotification(int baseNotificationID, String watchID, String
            title, String content, Intent intent) {
        int notificationId = getNotificationId(baseNotificationID, watchID);
        // The notification id is also the request code, so each feature/watch pair has its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one with those of
        // the new intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent
                        .FLAG_UPDATE_CURRENT);
        NotifyType notifyType = NotifyHelper.getNotifyType(context);
        int defaults = 0;
        // Only the All, Voice and Vibrate settings set the sound or vibrate bits. None maps to
        // lights only, so neither bit is set.
        if (notifyType == NotifyType.All) {
            defaults = Notification.DEFAULT_ALL;
        } else if (notifyType == NotifyType.Voice) {
            defaults = Notification.DEFAULT_SOUND;
        } else if (notifyType == NotifyType.Vibrate) {
            defaults = Notification.DEFAULT_VIBRATE;
        } else if (notifyType == NotifyType.None) {
            defaults = Notification.DEFAULT_LIGHTS;
        }
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), AppFunSupportUtil.getIcon());
        }
        String channelId = NOTIFICAION_CHANNEL.DEFAULT_CHANNEL_ID;
        // Below O the channel id stays the default key, and no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getChannelId(baseNotificationID);
            // Set when the defaults include vibration or sound. Despite the names, true is passed
            // on to enable vibration and sound on the channel.
            boolean closeVibrate = (defaults & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE;
            boolean closeSound = (defaults & Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND;
            int leve = getChannelPriority(Notification.PRIORITY_MAX);
            // Replaces the key with the versioned id, such as "friend_2", that the channel was
            // actually registered under.
            channelId = createNotificationChannel(channelId, getChannelName(channelId),
                    closeVibrate, closeSound, leve);
        }
        BaseBuilder builder = new BaseBuilder();
        builder.setSmallIcon(AppFunSupportUtil.getSmallIcon())
                .setChannelId(channelId)
                .setDefaults(defaults)
                .setPriority(Notification.PRIORITY_MAX)
                .setNotificationId(notificationId)
                .setLargeIcon(notifyBitmap)
                .setTitle(title)
                .setTickerText(title)
                .setContent(content)
                .setIntent(pendingIntent);
        return builder;
    }

    /**
     * 没有id的唯一通知
     */
    public static BaseBuilder buildPendingNotificationWithNoId(int baseNotificationID, String title, String content,
                                                               PendingIntent intent, SyncNotificationManager.NotificationCallback callback) {
        // Always overwrites the shared callback, so a call with null removes a callback set by an
        // earlier call.
        if (callback != null) {
            mCallback = callback;
        } else {
            mCallback = null;
        }
        NotifyType notifyType = NotifyHelper.getNotifyType(context);
        int defaults = 0;
        if (notifyType == NotifyType.All) {
            defaults = Notification.DEFAULT_ALL;
        } else if (notifyType == NotifyType.Voice) {
            defaults = Notification.DEFAULT_SOUND;
        } else if (notifyType == NotifyType.Vibrate) {
            defaults = Notification.DEFAULT_VIBRATE;
        } else if (notifyType == NotifyType.None) {
            defaults = Notification.DEFAULT_LIGHTS;
        }
        //default bitmap
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), AppFunSupportUtil.getIcon());
        }
        String channelId = NOTIFICAION_CHANNEL.DEFAULT_CHANNEL_ID;
        // The same channel selection as the broadcast builder: the base id chooses the channel and
        // PRIORITY_MAX becomes IMPORTANCE_MAX.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getChannelId(baseNotificationID);
            boolean closeVibrate = (defaults & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE;
            boolean closeSound = (defaults & Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND;
            int leve = getChannelPriority(Notification.PRIORITY_MAX);
            channelId = createNotificationChannel(channelId, getChannelName(channelId),
                    closeVibrate, closeSound, leve);
        }
        BaseBuilder builder = new BaseBuilder();
        builder.setSmallIcon(AppFunSupportUtil.getSmallIcon())
                .setDefaults(defaults)
                .setLargeIcon(notifyBitmap)
                .setPriority(Notification.PRIORITY_MAX)
                .setChannelId(channelId)
                .setIntent(intent)
                .setNotificationId(NotificationId.XTC_DEFAULT)
                .setTitle(title)
                .setTickerText(title)
                .setContent(content);
        return builder;
    }

    /**
     * 创建默认渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createDefaultNotificationChannel(boolean closeVibrate, boolean closeSound, int priority) {
        // The channel is named after the app instead of using getChannelName.
        createNotificationChannel(NOTIFICAION_CHANNEL.DEFAULT_CHANNEL_ID, AppFunSupportUtil.getAppName(context),
                closeVibrate, closeSound, priority);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String createNotificationChannel(
            String channelID, String channelNAME, boolean closeVibrate, boolean closeSound, int priority) {
        //check vibrate and sound
        int soundMode = ShareToolManger.getDefaultInstance(context).getInt(channelID);

        String newChannelId = channelID + "_" + soundMode;
        // The app cannot change the sound or vibration of an existing channel after creation. When
        // the settings differ, the old channel has already been deleted, and a new id is formed.
        // Example: counter 0 gives "sos_0"; after sound is turned off, "sos_0" (which has sound)
        // is deleted, the counter becomes 1, and "sos_1" is created.
        boolean isDifferent = clearSoundOrVibration(newChannelId, closeVibrate, closeSound);
        if (isDifferent) {
            //yes it need new channel change sound
            soundMode += 1;
            newChannelId = channelID + "_" + soundMode;
            ShareToolManger.getDefaultInstance(context).saveInt(channelID, soundMode);
        }
        // The importance given here is replaced by setImportance below, before the channel is
        // registered.
        NotificationChannel channel = new NotificationChannel(newChannelId, channelNAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(closeVibrate);
        // Only the WEICHAT channel shows a launcher badge.
        if ((NOTIFICAION_CHANNEL.WEICHAT).equals(channelID)) {
            channel.setShowBadge(true);
        } else {
            channel.setShowBadge(false);
        }
        // With sound on, the channel also gets lights in the orange color resource and the system
        // default notification sound. With sound off, both are cleared.
        if (closeSound) {
            channel.enableLights(true);
            channel.setLightColor(ResUtil.getColor(context, R.color.orange));
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            channel.enableLights(false);
            channel.setSound(null, null);
        }
        channel.setImportance(priority);
        // Registering again under an id that already exists does not reset its sound or vibration,
        // which is why the version suffix above is needed.
        getNotificationManager().createNotificationChannel(channel);
        return newChannelId;
    }

    /**
     * 对比通道消息设置是否有改动
     */
    @TargetApi(26)
    private static boolean clearSoundOrVibration(String channelId, boolean closeVibrate, boolean closeSound) {
        NotificationChannel channel = getNotificationManager().getNotificationChannel(channelId);
        // A missing channel counts as unchanged, so a first registration keeps the current
        // counter.
        if (channel == null) {
            return false;
        }
        // Any mismatch in vibration, or in whether a sound is set, deletes the channel and reports
        // true. The caller then moves to the next version.
        if (closeVibrate != channel.shouldVibrate()) {
            getNotificationManager().deleteNotificationChannel(channelId);
            return true;
        }
        if (closeSound && channel.getSound() == null) {
            getNotificationManager().deleteNotificationChannel(channelId);
            return true;
        }
        if (!closeSound && channel.getSound() != null) {
            getNotificationManager().deleteNotificationChannel(channelId);
            return true;
        }
        return false;
    }

    /**
     * get notify nums
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int getNotificationNumbers(String channelId) {
        // Returns -1 for a null or empty id. Otherwise it counts this app's active notifications
        // whose channel matches exactly.
        if (TextUtils.isEmpty(channelId)) {
            return -1;
        }
        StatusBarNotification[] notifications = getNotificationManager().getActiveNotifications();
        int result = 0;
        for (StatusBarNotification sbn : notifications) {
            Notification item = sbn.getNotification();
            // The match is on the full registered id, including its version suffix.
            if (item != null && channelId.equals(item.getChannelId())) {
                result++;
            }
        }
        return result;
    }

    /**
     * 获取渠道的名称
     */
    private static String getChannelName(String channelID) {
        // Expects the unversioned channel key, which it gets because callers pass the output of
        // getChannelId. Unknown keys get the default name.
        switch (channelID) {
            case NOTIFICAION_CHANNEL.DEFAULT_CHANNEL_ID:
                return ResUtil.getString(context, R.string.channel_name_default);
            case NOTIFICAION_CHANNEL.WEICHAT:
                return ResUtil.getString(context, R.string.channel_name_weichat);
            case NOTIFICAION_CHANNEL.GUARD:
                return ResUtil.getString(context, R.string.channel_name_guard);
            case NOTIFICAION_CHANNEL.FRIEND:
                return ResUtil.getString(context, R.string.channel_name_friend);
            case NOTIFICAION_CHANNEL.TARIFFE:
                return ResUtil.getString(context, R.string.channel_name_tariffe);
            case NOTIFICAION_CHANNEL.SOS:
                return ResUtil.getString(context, R.string.channel_name_sos);
            case NOTIFICAION_CHANNEL.VIDEO:
                return ResUtil.getString(context, R.string.channel_name_video);
            default:
                return ResUtil.getString(context, R.string.channel_name_default);
        }
    }

    /**
     * 开始显示通知
     *
     * @param notification   通知
     * @param notificationID 通知id
     */
    public static void notify(Notification notification, int notificationID, long expire, long intervalTime, boolean isNeedInterval) {
        // Passes the callback from the last no-id build if there is one; otherwise it uses the
        // overload without a callback.
        if (mCallback != null) {
            syncNotificationManager.showNotification(context, notification, notificationID, expire, intervalTime, isNeedInterval, mCallback);
        } else {
            syncNotificationManager.showNotification(context, notification, notificationID, expire, intervalTime, isNeedInterval);
        }
    }

    private static String getChannelId(int baseNotificationID) {
        // Unknown base ids fall through to the default channel, and XTC_DEFAULT maps there too.
        switch (baseNotificationID) {
            case NotificationId.XTC_DEFAULT:
                return NOTIFICAION_CHANNEL.DEFAULT_CHANNEL_ID;
            case NotificationId.WETCHAT:
                return NOTIFICAION_CHANNEL.WEICHAT;
            case NotificationId.FRIEND:
                return NOTIFICAION_CHANNEL.FRIEND;
            case NotificationId.SCHOOL_GUARD:
                return NOTIFICAION_CHANNEL.GUARD;
            case NotificationId.TRAFFIC_FLOW:
                return NOTIFICAION_CHANNEL.TARIFFE;
            case NotificationId.VIDEO:
                return NOTIFICAION_CHANNEL.VIDEO;
            case NotificationId.SOS:
                return NOTIFICAION_CHANNEL.SOS;
            default:
                return NOTIFICAION_CHANNEL.DEFAULT_CHANNEL_ID;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static int getChannelPriority(int priority) {
        // Converts a legacy priority to a channel importance. PRIORITY_DEFAULT and any other value
        // give IMPORTANCE_DEFAULT.
        switch (priority) {
            case Notification.PRIORITY_MAX:
                return NotificationManager.IMPORTANCE_MAX;
            case Notification.PRIORITY_HIGH:
                return NotificationManager.IMPORTANCE_HIGH;
            case Notification.PRIORITY_LOW:
                return NotificationManager.IMPORTANCE_LOW;
            case Notification.PRIORITY_MIN:
                return NotificationManager.IMPORTANCE_MIN;
            default:
                return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }

}
