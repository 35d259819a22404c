/*
 * Shows and clears the incoming-call and in-call notifications for VideoChatActivity, and ties the
 * incoming ringer to them. activeInComingCallNotification starts the ring through the
 * AVChatSoundPlayer singleton, posts a notification whose tap opens VideoChatActivity with the
 * call parameters as extras, and arms a one-minute timer that stops the ringer.
 * cancelIncomingCallNotification and cancelSoundSubscription undo the notification and the timer
 * separately, so callers normally need both. activeCallingNotification shows or cancels the
 * in-call notification through RxDebounceUtil under one key with a one-second window, and
 * cancelCallingNotifyDebounce removes that key. Notifications are posted through NotifyUtil and
 * cancelled through SyncNotificationManager under fixed ids.
 */
package com.brirevan.videocall.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.view.VideoChatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** 当前类的功能
 *
 * 1、响起来电铃音，来电通知
 * 2、取消来电铃音，清除来电通知
 * 3、通话中通知的显示与清除
 *
 */
public class AVChatNotification {
    private static final String TAG = AVChatNotification.class.getSimpleName();
    /**
     * Used both as the notification id and as the PendingIntent request code, so each new in-call
     * PendingIntent replaces the previous one.
     */
    private final static int HANGUP_NOTIFY_ID = 111;
    /**
     * Used both as the incoming notification id and as its PendingIntent request code;
     * cancelIncomingCallNotification cancels by this id.
     */
    private final static int INCOMING_NOTIFY_ID = 112;

    private Context context;
    /**
     * Built once on the first incoming notification and then reused, so its extras come from that
     * first call.
     */
    private Intent incomingIntent;
    private SyncNotificationManager syncNotificationManager;
    /**
     * Holds the one-minute ringer-stop timer from the latest incoming call; a later call
     * overwrites it without unsubscribing the earlier one.
     */
    private Subscription subscription;

    private String notificationTitle;

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not retained; notificationTitle stays null with this constructor.
     */
    public AVChatNotification(Context context) {
        this.context = context.getApplicationContext();
        syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
    }

    public AVChatNotification(Context context,String title) {
        this.context = context.getApplicationContext();
        this.notificationTitle = title;
        syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
    }

    /**
     * The tap target carries no call extras; SINGLE_TOP lets an existing top VideoChatActivity
     * receive the intent instead of a new instance.
     */
    private void showHangupNotification() {
        Intent intent = new Intent();
        intent.setClass(context, VideoChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, HANGUP_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String content = context.getString(R.string.avchat_hangup_notification);
        NotifyUtil.buildPendingNotificationWithNoId(600, notificationTitle, content, pendingIntent, null)
                .setDefaults(4)
                .setNotificationId(HANGUP_NOTIFY_ID)
                .setImmediately(true)
                .setTickerText(content)
                .show();
    }

    /**
     * If incomingIntent already exists, all call parameters except incomnigContent are ignored;
     * only the notification text follows the latest call.
     */
    private void buildIncomingCallNotification(String channelName, int uid, String token, int providers, String callerId, int callerNetStatus, String watchId, String watchName, String bindNumber, String interactUrl, String interactUuid, int framerate, int bitrate, String crop, int ecoderres, int ecoderStrategy, String incomnigContent) {
        if (incomingIntent == null) {
            incomingIntent = new Intent();
            incomingIntent.setComponent(new ComponentName(context, VideoChatActivity.class));
            incomingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // These keys are the extras VideoChatActivity reads to join the call; renaming one
            // here breaks that handoff.
            incomingIntent.putExtra("action_key_is_in_calling", true);
            incomingIntent.putExtra("action_key_channel_name", channelName);
            incomingIntent.putExtra("action_key_uid", uid);
            incomingIntent.putExtra("action_key_token", token);
            incomingIntent.putExtra("action_key_framerate", framerate);
            incomingIntent.putExtra("action_key_bitrate", bitrate);
            incomingIntent.putExtra("action_key_crop", crop);
            incomingIntent.putExtra("action_key_quality", ecoderres);
            incomingIntent.putExtra("action_key_quality_strategy", ecoderStrategy);
            incomingIntent.putExtra("action_key_providers_type", providers);
            incomingIntent.putExtra("action_key_callerid", callerId);
            incomingIntent.putExtra("action_key_caller_net_status", callerNetStatus);
            incomingIntent.putExtra("action_key_watchid", watchId);
            incomingIntent.putExtra("action_key_watchname", watchName);
            incomingIntent.putExtra("action_key_bindnumber", bindNumber);
            incomingIntent.putExtra("action_key_interact_url", interactUrl);
            incomingIntent.putExtra("action_key_interact_uuid", interactUuid);
            // The token is masked as *** so it never appears in the log.
            LogUtil.d(TAG, "buildInComingCallNotification() ----> mChannelName = " + channelName
                            +" ,uid = " + uid
                            + " ,token =" + (token == null ? null : "***")
                            + " ,mFramerate =" + framerate
                            + " ,mBitrate =" + bitrate
                            + " ,mCrop =" + crop
                            + " ,mQuality =" + ecoderres
                            + ",providers = "+providers
                            + " ,callerId = "+callerId
                            + " ,callerNetStatus= "+callerNetStatus
                            + " ,watchId = "+watchId
                            + " ,watchName = "+watchName
                            + " ,bindNumber = "+bindNumber
                            );
        }
        // FLAG_UPDATE_CURRENT with the fixed request code means repeated calls replace one
        // PendingIntent rather than adding more.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, INCOMING_NOTIFY_ID, incomingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil.buildPendingNotificationWithNoId(600, notificationTitle, incomnigContent, pendingIntent, null)
                .setDefaults(6)
                .setNotificationId(INCOMING_NOTIFY_ID)
                .setTickerText(incomnigContent)  //TICKER，即状态栏上使用小图标的显示名
                .show();
    }

    public void activeCallingNotification(Boolean active) {
        // The Boolean is handed to start under the key CALLING_NOTIFY_ID, and onNext casts the
        // delivered value back to Boolean, so start must be given a Boolean.
        RxDebounceUtil.getInstance().debounce("CALLING_NOTIFY_ID", 1L, TimeUnit.SECONDS, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // This local shadows the method parameter; the branch uses the value delivered by
                // the debounce, not the one captured at call time.
                Boolean active = (Boolean) o;
                LogUtil.d(TAG, " activeCallingNotification() ---> active = " + active);
                // true posts the in-call notification, false cancels it by HANGUP_NOTIFY_ID.
                if (syncNotificationManager != null) {
                    if (active) {
                        showHangupNotification();
                    } else {
                        syncNotificationManager.cancel(context, HANGUP_NOTIFY_ID);
                    }
                }


            }
        }).start("CALLING_NOTIFY_ID", active);
    }

    /**
     * Does nothing but log when syncNotificationManager is null: no ring, no notification and no
     * timer.
     */
    public void activeInComingCallNotification(String channelName
            , int uid, String token, int providers, String callerId, int callerNetStatus
            , String watchId, String watchName, String bindNumber, String interactUrl, String interactUuid, int framerate
            , int bitrate, String crop, int ecoderRes, int ecoderStrategy, String incomnigContent) {

        LogUtil.d(TAG, " activeInComingCallNotification() ---> " + "mChannelName = " + channelName
                + " ,uid = " + uid
                + " ,token  = " + (token == null ? null : "***")
                + " ,providers = " + providers
                + " ,callerId = " + callerId
                + " ,callerNetStatus= " + callerNetStatus
                + "watchId = " + watchId
                + " \uff0cwatchName = " + watchName
                + " ,bindNumber = " + bindNumber
        );
        if (syncNotificationManager != null){
            LogUtil.d(" activeInComingCallNotification() ---> \u901a\u77e5\u680f\u64ad\u653e\u6765\u7535\u94c3\u58f0");
            // The ring starts before the notification is posted; RING loops, so only the timer or
            // an explicit stop ends it.
            AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
            buildIncomingCallNotification(channelName, uid, token, providers, callerId, callerNetStatus, watchId, watchName, bindNumber,interactUrl,interactUuid, framerate, bitrate, crop, ecoderRes, ecoderStrategy, incomnigContent);
            // After one minute the ringer stops on the main thread, but the notification stays
            // posted.
            subscription = Observable.timer(1L, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogUtil.d(" activeInComingCallNotification() ---> \u505c\u6b62\u901a\u77e5\u680f\u64ad\u653e\u7684\u6765\u7535\u94c3\u58f0");
                            AVChatSoundPlayer.getInstance().stop();
                        }
                    });

        }
    }

    /**
     * Removes the pending debounce entry, so a queued show or cancel of the in-call notification
     * may not run.
     */
    public void cancelCallingNotifyDebounce(){
        RxDebounceUtil.getInstance().remove("CALLING_NOTIFY_ID");
    }


    /**
     * Cancels the one-minute ringer timer of the latest incoming call; it is skipped if no timer
     * was armed or it already finished.
     */
    public void cancelSoundSubscription(){
        LogUtil.d(TAG, "cancelSoundSubscription: ");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Stops the ringer even when the manager is null; the one-minute timer is left running and
     * needs cancelSoundSubscription.
     */
    public void cancelIncomingCallNotification() {
        LogUtil.d(" passiveInComingCallNotification() ---> ");
        if (syncNotificationManager != null) {
            syncNotificationManager.cancel(context, INCOMING_NOTIFY_ID);
        }
        AVChatSoundPlayer.getInstance().stop();
    }
}
