/*
 * Turns incoming instant messages about holiday guarding into either a local notification or an
 * EventBus refresh, and re-syncs guard settings for a watch. A record message of type 95 is parsed
 * into a HolidayGuardWarn and filled with title, alert, watch id and timestamp from the message.
 * If the holiday guard main screen is in front for the current watch, it is posted as a
 * TYPE_SYNC_DATA event; otherwise it is shown as a notification. A settings update posts the same
 * event under that condition and then always fetches the guard lists from HolidayGuardService. The
 * static notifyBitmap is shared by every notification built here.
 */
package com.brirevan.watch.view.holidayguard.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.base.NotificationIdManager;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEvent;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEventManager;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;

import java.util.List;

/**
 * 接受im,假期守护同步，假期守护记录通知处理
 *
 */
public class HolidayGuardHandle {

    /**
     * Large icon cached across calls: it is decoded once and reused, and decoded again only when
     * it is null or has been recycled.
     */
    public static Bitmap notifyBitmap;

    /**
     * 假期守护记录推送
     *
     * @param context
     * @param imMessage
     */
    public static void handleHolidayGuardRecord(Context context,ImMessage imMessage) {
        // Only messages of type 95 are handled, and any other type returns without logging.
        if (95 == imMessage.getType()) {
            LogUtil.d("接收到假期守护记录推送");
            // A null parse result ends handling with nothing shown or logged.
            HolidayGuardWarn holidayGuardWarn = JSONUtil.fromJSON(imMessage.getContent(),HolidayGuardWarn.class);
            if(holidayGuardWarn != null) {
                ImNotification imNotification = imMessage.getNotification();
                if (imNotification == null) {
                    LogUtil.d("通知为空");
                    return;
                }
                ImAndroid imAndroid = imNotification.getAndroid();
                if (imAndroid == null) {
                    LogUtil.d("通知imAndroid为空");
                    return;
                }
                String title = imAndroid.getTitle();
                String alert = imAndroid.getAlert();
                // The message is dropped only when both title and alert are empty, so either one
                // alone is enough to go on.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(alert)) {
                    LogUtil.d("通知内容为空");
                    return;
                }
                holidayGuardWarn.setTitle(imAndroid.getTitle());
                holidayGuardWarn.setAlert(imAndroid.getAlert());
                holidayGuardWarn.setWatchId(imMessage.getWatchId());
                // The message timestamp becomes the record's creation time, and the watch id comes
                // from the message rather than from the parsed content.
                holidayGuardWarn.setCreateTime(imMessage.getTimestamp());
                showHgRecordNotification(context,holidayGuardWarn);
                // Geocoding starts after the notification is posted. The address found later is
                // written onto this same object in the callback and is not part of the
                // notification text.
                getAddress(context,holidayGuardWarn);
            }
        }
    }

    private static void getAddress(final Context context,final HolidayGuardWarn holidayGuardWarn) {
        // No lookup is made unless both coordinates are present.
        if (holidayGuardWarn == null || holidayGuardWarn.getLatitude() == null || holidayGuardWarn.getLongitude() == null) {
            return;
        }
        MapUtil.newRegeocodeAddress(context, new BaseMapLatLng(holidayGuardWarn.getLatitude(),holidayGuardWarn.getLongitude()), new BaseSearchListener.GeocoderCallback() {
            @Override
            public void onSuccess(BaseReCodeResult baseReCodeResult) {
                holidayGuardWarn.setAddress(baseReCodeResult.getAddress());
            }

            @Override
            public void onFail(int i, String s) {
                LogUtil.w("佩戴记录逆地理编码失败");
            }
        });
    }

    /**
     * 处理假期守护记录推送
     *
     * @param context
     * @param holidayGuardWarn
     */
    private static void showHgRecordNotification(Context context,HolidayGuardWarn holidayGuardWarn) {
        String watchId = holidayGuardWarn.getWatchId();
        // The screen check goes by activity name, and both it and the watch match must hold to
        // skip the notification. For example, a record for a non-current watch still notifies even
        // while that screen is open.
        boolean isTop = ActivityUtil.isSpecifyActivity("HolidayGuardMainActivity");
        boolean isCurrentWatch = isCurrentWatch(context,watchId);
        if (isTop && isCurrentWatch) {
            LogUtil.d("当前表，假期守护主界面,不需要显示通知，通知更新界面");
            HolidayGuardEventManager.postHolidayGuardEvent(watchId, HolidayGuardEvent.TYPE_SYNC_DATA, 0);
            return;
        }
        LogUtil.d("显示通知");
        showHGNotification(context,watchId, holidayGuardWarn.getTitle(), holidayGuardWarn.getAlert());
    }

    /**
     * 显示假期守护记录推送通知
     *
     * @param context
     * @param watchId 手表Id
     * @param title   头
     * @param ticker  内容
     */
    private static void showHGNotification(Context context, String watchId, String title, String ticker) {
        //通知
        NotificationManager notificationNotice = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }

        Intent intent = new Intent();
        // Tapping the notification sends a broadcast with this action and the watch id, rather
        // than starting an activity directly.
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD");
        intent.putExtra("watchId", watchId);
        // The id serves as both the PendingIntent request code and the notification id; a manager
        // value of 5 gives 305. When the manager returns the same value for a watch, a new record
        // replaces that watch's earlier notification, and FLAG_UPDATE_CURRENT swaps in the new
        // extras.
        int id = NotificationIdManager.getInstance().getNotificationId(context, watchId) + 300;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.icon5)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(ticker)
                .setContentIntent(pendingIntent)
                .setLargeIcon(notifyBitmap);

        // Sound and vibration follow the user's notify settings. With both off, no defaults are
        // applied to the builder.
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        } else if (NotifyHelper.isVoiceNotify(context)) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        } else if (NotifyHelper.isVibrateNotify(context)) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        }
        notificationNotice.notify(id, builder.build());
    }

    /**
     * 当前表
     *
     * @param context
     * @param compareId
     * @return
     */
    private static boolean isCurrentWatch(Context context, String compareId) {
        // An empty or null id never counts as the current watch.
        if (TextUtils.isEmpty(compareId)) {
            return false;
        }
        String currentId = StateManager.getStateManager().getCurrentWatchId(context.getApplicationContext());
        // Calling equals on compareId means a null current id simply yields false.
        return compareId.equals(currentId);
    }

    /**
     * 更新护航状态
     *
     * @param context
     * @param imMessage
     */
    public static void updateHolidayGuard(Context context, ImMessage imMessage) {
        String watchId = imMessage.getWatchId();
        boolean isTop = ActivityUtil.isSpecifyActivity("HolidayGuardMainActivity");
        boolean isCurrentWatch = isCurrentWatch(context,watchId);
        // Unlike the record path, posting the event does not return early, so the sync below runs
        // in every case.
        if (isTop && isCurrentWatch) {
            LogUtil.d("当前表，非当前mobileId，假期守护主界面,不需要显示通知，通知更新界面");
            HolidayGuardEventManager.postHolidayGuardEvent(watchId, HolidayGuardEvent.TYPE_SYNC_DATA,0);
        }
        dealSyncHolidayGuard(context, watchId);
    }

    /**
     * 同步假期守护
     *
     * @param context
     * @param watchId
     */
    public static void dealSyncHolidayGuard(final Context context, final String watchId) {
        // The fetch runs asynchronously, so this method returns before any result arrives.
        HolidayGuardService holidayGuardService = HolidayGuardServiceImpl.getInstance(context.getApplicationContext());
        holidayGuardService.getHolidayGuardsByWatchIdAsync(watchId, new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {
            @Override
            public void onSuccess(List<HolidayGuardSet> holidayGuardSets, List<HolidayGuardWarn> holidayGuardWarns) {
                // On success, the fetched sets are applied for this watch first, and only then
                // does the status-change check run. The warn list is not used here.
                new HolidayGuardHelper(context).setIsOpenHolidayGuard(holidayGuardSets, watchId);
                HolidayGuardHelper.checkIfHolidayGuardStatusChange(context);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {

            }
        });
    }
}
