/*
 * Turns pushed message-center messages about daily exercise into app actions. A type 111 message
 * is parsed into DailyExerciseData, labeled with the watch name and the message timestamp, and
 * posted on the EventBus only when it belongs to the currently selected watch. A type 113 message
 * with an Android title or alert becomes a system notification; tapping it broadcasts an action
 * carrying the watch id. notifyBitmap is a static large icon, decoded lazily and shared by both
 * notification builders, and notification ids are the per-watch id plus 300.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.base.NotificationIdManager;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEventManager;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;

/**
 * 处理推送的运动数据
 */
public class DailyExerciseHandle {

    /**
     * Shared across calls and by both notification builders; it is decoded again only when null or
     * recycled.
     */
    public static Bitmap notifyBitmap;

    /**
     * 处理手表运动数据
     * @param context context
     * @param mMessage 消息中心下发单条消息
     */
    public static void handleDailyExerciseData(Context context, ImMessage mMessage){
        ImMessage message = mMessage;
        // 111：每日运动最新数据更新
        if(111 == message.getType()){
            LogUtil.d("接收到每日运动最新数据更新推送");
            // If parsing the content yields null, nothing else happens apart from the log line.
            DailyExerciseData exerciseData = JSONUtil.fromJSON(message.getContent(), DailyExerciseData.class);
            LogUtil.d("DailyExerciseHandle","---EventBusData---dailyExerciseData----->"+exerciseData);
            if(exerciseData != null){
                WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, message.getWatchId());
                // Falls back to the default watch name when no account is stored for this watch
                // id.
                String watchName;
                if(account != null){
                    watchName = account.getName();
                }else {
                    watchName = context.getResources().getString(R.string.watch_default_name);
                }
                exerciseData.setTitle(context.getResources().getString(R.string.daily_exercise));
                // The alert is the watch name, a localized phrase and the total step count joined
                // directly.
                exerciseData.setAlert(watchName + context.getResources().getString(R.string.daily_exercise_curtotal_step) + exerciseData.getCurTotalSteps());
                exerciseData.setWatchId(message.getWatchId());
                // The message timestamp is used as both the latest sport-log time and the creation
                // time.
                exerciseData.setLastestSportLogTime(message.getTimestamp());
                exerciseData.setCreateTime(message.getTimestamp());
                showDENotification(context,exerciseData);
            }
        }
    }

    /**
     * This overload only posts a TYPE_SYNC_DATA event and shows no notification; data for any
     * watch other than the current one is dropped.
     */
    private static void showDENotification(Context context, DailyExerciseData dailyExerciseData){
        String watchId = dailyExerciseData.getWatchId();
        if(isCurrentWatch(context, watchId)){
            DailyExerciseEventManager.postDailyExerciseEvent(watchId, dailyExerciseData, DailyExerciseEvent.TYPE_SYNC_DATA);
        }
    }

    /**
     * Builds a system notification with the same settings as the target-complete path, but from
     * explicit title and alert strings.
     */
    private static void showDENotification(Context context, String watchId, String title, String alert, ImMessageData imMessageData){
        SyncNotificationManager syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
        long nowTime = System.currentTimeMillis();
        if(notifyBitmap == null || notifyBitmap.isRecycled()){
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        Notification notification = new Notification();
        notification.icon = R.drawable.icon5;
        notification.largeIcon = notifyBitmap ;
        notification.tickerText = context.getResources().getString(R.string.daily_exercise);
        notification.when = nowTime;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Adding 300 shifts the per-watch id, so id 2 becomes 302. This value is both the
        // notification id and the PendingIntent request code, and FLAG_UPDATE_CURRENT makes a
        // repeated request for the same watch refresh the existing intent's extras.
        int notifiId = NotificationIdManager.getInstance().getNotificationId(context, watchId);
        notifiId = 300 + notifiId;
        Intent intent =new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE");
        intent.putExtra("watchId",watchId);
        // Tapping the notification sends a broadcast carrying the watch id rather than starting an
        // activity.
        notification.setLatestEventInfo(context, title,alert, PendingIntent.getBroadcast(context, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Sound and vibration follow the user's notify settings; when both are off, only the
        // default lights are used.
        if(NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)){
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }else if(NotifyHelper.isVoiceNotify(context)){
            notification.defaults = Notification.DEFAULT_SOUND;
        }else if(NotifyHelper.isVibrateNotify(context)) {
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }else{
            notification.defaults = Notification.DEFAULT_LIGHTS;
        }
        // The dialog id and sync key from the message travel with the notification to
        // SyncNotificationManager.
        syncNotificationManager.showNotification(context, new NotificationInfo(notifiId, imMessageData.getDialogId(), imMessageData.getSyncKey(), notification));
    }

    /**
     * 处理手表完成每日目标推送响应
     * */
    public static void handelTargetComplete(Context context,ImMessageData mImMessageData){
        // The message is taken from the wrapper, whose dialog id and sync key are still needed for
        // the notification.
        ImMessage message = mImMessageData.getMessage();
        // 113：每日运动目标完成
        if(113 == message.getType()){
            ImNotification imNotification = message.getNotification();
            // At each missing level (notification, Android part, or both title and alert empty)
            // the case is logged and nothing is shown.
            if(imNotification == null){
                LogUtil.e("exercise_dev","通知为空");
            }else {
                ImAndroid imAndroid = imNotification.getAndroid();
                if(imAndroid==null){
                    LogUtil.d("exercise_dev","通知imAndroid为空");
                }else {
                    // A title or an alert alone is enough; the other may be empty.
                    if(TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())){
                        LogUtil.d("exercise_dev","通知内容为空");
                    }else{
                        SyncNotificationManager synNotificationManager = SyncNotificationManager.getSyncNotificationManager();
                        if(notifyBitmap == null || notifyBitmap.isRecycled()){
                            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
                        }
                        long nowTime = System.currentTimeMillis();
                        Notification notification =new Notification();
                        notification.icon=R.drawable.icon5;
                        notification.tickerText= context.getResources().getString(R.string.daily_exercise);
                        notification.when=nowTime;
                        notification.flags=Notification.FLAG_AUTO_CANCEL;
                        notification.largeIcon = notifyBitmap ;
                        // Uses the same 300 offset as the other builder, so both kinds of
                        // notification for one watch get the same id.
                        int notifiId = NotificationIdManager.getInstance().getNotificationId(context, message.getWatchId());
                        notifiId = 300 + notifiId;
                        Intent intent =new Intent();
                        // A separate action from the sync path lets the receiver tell a
                        // target-complete tap apart.
                        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE");
                        intent.putExtra("watchId",message.getWatchId());
                        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.setLatestEventInfo(context ,imAndroid.getTitle(),imAndroid.getAlert(), mPendingIntent);
                        if(NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)){
                            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                        }else if(NotifyHelper.isVoiceNotify(context)){
                            notification.defaults = Notification.DEFAULT_SOUND;
                        }else if(NotifyHelper.isVibrateNotify(context)) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                        }else{
                            notification.defaults = Notification.DEFAULT_LIGHTS;
                        }
                        synNotificationManager.showNotification(context,new NotificationInfo(notifiId,mImMessageData.getDialogId(),mImMessageData.getSyncKey(),notification));
                    }
                }
            }
        }
    }

    /**
     * 是否是当前监护关系手表
     * @param context context
     * @param watchId 手表id
     * @return true为是，false为否
     */
    private static boolean isCurrentWatch(Context context, String watchId){
        // An empty or null id is never current; otherwise an exact string match with the current
        // watch id decides.
        if(TextUtils.isEmpty(watchId)){
            return false;
        }else {
            String curWatchId = StateManager.getStateManager().getCurrentWatchId(context.getApplicationContext());
            if(watchId.equals(curWatchId)){
                return true;
            }else {
                return false;
            }
        }
    }

}
