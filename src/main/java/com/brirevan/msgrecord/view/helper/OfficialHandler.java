/*
 * Turns an official push message into a stored notice and an alert for the user.
 * handleOfficialMessage drops a message that has no body, or whose extras carry an expiry time
 * that has already passed. It then hands the message to OfficialMsgControl.parsePushNotice, which
 * parses and saves it on an IO thread, and observes the result on the main thread.
 * showOfficialNotice posts a system notification through a broadcast intent when
 * OfficialMsgActivity is not in front; otherwise it only plays the default notification sound
 * and/or vibrates, following the user's NotifyHelper settings.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.watch.third.behavior.notice.ActivityNoticeBeh;
import com.brirevan.common.push.bean.ImExtras;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.view.activity.OfficialMsgActivity;
import com.brirevan.p_msgrecord.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 处理官方消息
 * 1、官方 发给 手表 消息
 * {@link OfficialHandler#handleOfficialMessage(Context, ImMessageData)}
 * 2、弹出 官方消息通知栏
 * {@link OfficialHandler#showOfficialNotice(Context, PushNotice, long, long)}
 * 3、存储官方消息 到 OfficeMsg 表。
 * {@link OfficialMsgControl#parsePushNotice(ImMessageData)}
 * **/
public class OfficialHandler {
    private static final String TAG = "OfficialHandler";
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * 处理平台推送的官方消息
     * @param imMessageData 推送消息
     *
     */
    public static void handleOfficialMessage(final Context context, final ImMessageData imMessageData) {
        // 源消息为空 直接 return
        if (imMessageData.getMessage() == null) {
            LogUtil.d(TAG,"imMessage is null");
            return;
        }
        // 过期时间不为空，且当前时间已超过过期时间，直接return
        if (isMessageOutOfDate(imMessageData)) {
            LogUtil.d(TAG,"imMessage is outOfDate");
            return;
        }

        //解析官方公告，并弹出通知
        OfficialMsgControl.getInstance(context).parsePushNotice(imMessageData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PushNotice>() {
                    @Override
                    public void onNext(PushNotice pushNotice) {
                        // parsePushNotice returns without emitting for content type 4 or missing
                        // extras, so in those cases this never runs and the user sees no notice.
                        showNotice(pushNotice);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Any error raised while parsing or saving arrives here and is only
                        // logged, so the user gets no alert.
                        LogUtil.d(TAG,"解析官方推送消息错误："+e);
                    }
                    @Override
                    public void onCompleted() {
                    }


                    private void showNotice(PushNotice pushNotice) {
                        LogUtil.d(TAG,"平台推送的公告弹出通知栏");
                        // dialogId and syncKey come from the original message, not from the parsed
                        // notice.
                        showOfficialNotice(context,pushNotice, imMessageData.getDialogId(),imMessageData.getSyncKey());
                    }
                });



    }



    /**
     * 显示公告，传递获得的公告信息
     * @param context
     * @param pushNotice 公告消息
     * @param dialogId
     * @param syncKey
     */
    private static void showOfficialNotice(Context context,PushNotice pushNotice, long dialogId, long syncKey) {
        if (pushNotice == null) {
            return;
        }

        // The foreground check uses the activity's simple class name. When the official message
        // screen is already showing, no status-bar entry is made and the user is alerted only by
        // sound or vibration.
        if (!ActivityUtil.isSpecifyActivity(OfficialMsgActivity.class.getSimpleName())) {//官方消息activity不在前台时，发送通知
            //添加通知
            postOfficialNotification(context, pushNotice, dialogId, syncKey);
        }else{
            notifyUser(context);
        }

    }



    /**
     * Each flag ends up equal to its own NotifyHelper setting: with both settings on, both fire,
     * and with neither on, the method does nothing.
     */
    public static void notifyUser(Context context) {
        boolean voice = false;
        boolean vibrate = false;

        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            voice = true;
            vibrate = true;
        } else if (NotifyHelper.isVoiceNotify(context)) {
            voice = true;
            vibrate = false;
        } else if (NotifyHelper.isVibrateNotify(context)) {
            voice = false;
            vibrate = true;
        }

        if (voice) {
            playRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        }
        if (vibrate) {
            vibrateDevice(context);
        }
    }

    /**
     * 播放提示音
     */
    public static void playRingtone(Context PhoneCallActivity, Uri uri) {
        // A new player is created on each call and is released only from its completion listener.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // This seek-to-start listener is replaced by releasePlayerOnComplete before playback
        // starts, because a MediaPlayer holds a single completion listener.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.seekTo(0);
            }
        });
        try {
            mediaPlayer.setDataSource(PhoneCallActivity, uri);
            mediaPlayer.setVolume(1.0f, 1.0f);
            // prepare() is synchronous, so start() runs only once the source is ready; a failure
            // in setDataSource or prepare goes to the catch block.
            mediaPlayer.prepare();
            releasePlayerOnComplete(mediaPlayer);
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e(e);
            releasePlayerOnComplete(mediaPlayer);
        }
    }

    /**
     * Installs a completion listener that releases the player when playback ends, replacing any
     * listener set earlier.
     */
    private static void releasePlayerOnComplete(final MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();

                }
            }
        });
    }

    /**
     * 震动
     */
    public static void vibrateDevice(Context context) {
        // Waveform timings in milliseconds: start at once, vibrate 350, pause 250, vibrate 350.
        // The repeat index -1 below plays the pattern once.
        long[] pattern = {0, 350, 250, 350};
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // API 26 and later take a VibrationEffect; older versions use the pattern overload
            // with the same timings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern,-1));
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * 弹出 官方消息 通知栏
     *
     * @param pushNotice 原始消息体
     * @param dialogId 消息畅连id
     * @param syncKey 消息畅连syncKey
     */
    public static void postOfficialNotification(Context context, PushNotice pushNotice, long dialogId, long syncKey) {
        // The pushId and the posting time are reported through ActivityNoticeBeh before the
        // notification is built.
        HashMap<String, String> fpddata = new HashMap<>();
        fpddata.put("pushId", pushNotice.getPushId());
        fpddata.put("timestamp", String.valueOf(System.currentTimeMillis()));
        ActivityNoticeBeh.customEvent(context, 4, fpddata);

        // The intent carries the notice's fields as extras and is passed to NotifyUtil together
        // with the notification's title and text.
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_OFFICIAL_MSG");
        // 设置component，只能是在自己的receiver
        intent.setComponent(new ComponentName(
                context.getApplicationContext(), "com.brirevan.watch.receiver.NotificationReceiver"));
        // 设置数据
        intent.putExtra("type", pushNotice.getType());
        intent.putExtra("watchId", pushNotice.getWatchId());
        intent.putExtra("title", pushNotice.getTitle());
        intent.putExtra("mobileId", pushNotice.getMobileId());
        intent.putExtra("pushId", pushNotice.getPushId());
        //手机内部页面名称  安卓
        intent.putExtra("androidVcName", pushNotice.getAndroidVcName());
        //跳转页面url
        intent.putExtra("url", pushNotice.getUrl());
        intent.putExtra("devices", pushNotice.getDevices());

        //设置桌面消息角标
        DesktopMsgCountTipManager
                .getInstance()
                .setAppBadgeCount(context.getApplicationContext(),
                        WeichatApi.getUnreadMsgTotalCount());
        // The notification title is the app name followed by the official-message string, and its
        // text is the notice title. The watchId and the fixed id 100 are passed along with it.
        NotifyUtil.showBroadcastIntentNotification(
                100,
                pushNotice.getWatchId(),
                AppFunSupportUtil.getAppName(context)
                        + context.getString(R.string.xtc_office_msg),
                pushNotice.getTitle(),
                intent
        );

    }



    /**
     * 跳转到 H5页面 或 安卓原生页面
     * @param pushNotice 原始信息
     * @return
     */
    public static int getJumpType(PushNotice pushNotice) {
        // Returns 1 when the notice names an Android page or a URL to open, and 0 when both are
        // empty, null or blank.
        if (!StringUtils.isEmptyOrNullOrBlank(pushNotice.getAndroidVcName())) {
            return 1;
        }
        if (pushNotice != null) {
            if (!StringUtils.isEmptyOrNullOrBlank(pushNotice.getUrl())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 源消息(服务端推送的原始消息) 判断是否过期
     *
     * @param msg 畅连数据源消息
     * @return  true 过期消息
     *          false 源消息或extras为空、过期时间无效 或 未过期消息
     */
    private static boolean isMessageOutOfDate(ImMessageData msg) {
        // Returns true only when the extras hold an expTime that parses as a number, is not -1,
        // and is earlier than now in milliseconds. A missing level of the message tree, an empty
        // string or an unparsable value each count as not expired. For example, expTime "1500"
        // with a current time of 2000 gives true, while "abc" is logged and gives false.
        Long currentTime = System.currentTimeMillis();
        Long messageExpTime = -1L;
        //判断源消息 null
        if (msg == null) {
            return false;
        }
        if (msg.getMessage() == null) {
            return false;
        }
        if (msg.getMessage().getNotification() == null) {
            return false;
        }
        if (msg.getMessage().getNotification().getAndroid() == null) {
            return false;
        }
        //判断 源消息 过期字段
        ImExtras extras = msg.getMessage().getNotification().getAndroid().getExtras();
        if (extras == null) {
            return false;
        }

        if (StringUtils.isEmptyOrNull(extras.getExpTime())) {
            return false;
        }
        try {
            messageExpTime = Long.valueOf(extras.getExpTime());
        } catch (NumberFormatException e) {
            LogUtil.e(TAG,"官方消息过期时间转换异常 extras.getExpTime() : "+extras.getExpTime());
            return false;
        }
        // -1 is read as "no expiry".
        if (messageExpTime == -1L) {
            LogUtil.w(TAG,"messageExpTime == -1");
            return false;
        }
        // Equal times count as not expired because the comparison is strict.
        if (currentTime > messageExpTime) {
            LogUtil.d(TAG,"out of date message");
            return true;
        }
        return false;
    }

}
