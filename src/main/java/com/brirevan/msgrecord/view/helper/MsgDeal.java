/*
 * Filters incoming push messages and routes them to the watch message-record features. A message
 * is dropped if its sync key repeats the last accepted one or if its expiry time has passed.
 * Otherwise its type, and a subtype read from its JSON content, decide what happens next: a
 * new-message check, an incoming-call handler, a status-bar notification, or only a sound and
 * vibration reminder. One type/subtype pair also resyncs the watch account and then the module
 * switches. Static helpers classify stored message records into display kinds, look for a
 * phone-number pattern, and choose which location string to show.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.watch.third.behavior.notice.ActivityNoticeBeh;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImExtras;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.component.api.omnibearingguard.AllGuardApi;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.msgrecord.view.adapter.WatchMsgAdapter;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MsgDeal {

    private static final String TAG = "MsgDeal";
    /**
     * Display kinds returned by getMessageCategory.
     */
    public static final int KIND_PLAIN = 2;
    public static final int KIND_RICH = 3;
    public static final int KIND_VOICE = 4;
    public static final int KIND_PICTURE = 5;
    public static final int KIND_ALARM = 6;
    public static final int KIND_FEEDBACK = 7;
    public static final int KIND_OTHER = 8;
    /**
     * Holds the sync key of the most recently accepted message. It is shared by all calls, and
     * only the immediately previous key is remembered, so a repeat that arrives after a different
     * message is not caught.
     */
    private static long lastSyncKey;

    /**
     * @param imMessageData 推送的通知
     */
    public static void dealWithMessageRecord(final Context context, final ImMessageData imMessageData) {
        LogUtil.d(TAG, "dealWithMessageRecord");
        long syncKey = imMessageData.getSyncKey();
        // A repeated key is dropped before the expiry check, so a duplicate never reaches
        // handleMessage.
        if (syncKey == lastSyncKey) {
            LogUtil.d("repeat message");
            return;
        } else {
            if (isMessageOutOfDate((imMessageData))) {
                LogUtil.d(TAG, "isMessageOutOfDate = true");
                return;
            } else {
                // The key is stored only for messages that pass the expiry check, so an expired
                // message does not replace the last accepted key.
                lastSyncKey = syncKey;
            }
        }
        handleMessage(context, imMessageData);
    }

    /**
     * 消息是否过期
     * @return true 表示消息已过期
     */
    private static boolean isMessageOutOfDate(ImMessageData imMessageData) {
        // Any missing link in the chain message → notification → android → extras → expTime
        // returns false. A message without expiry data is therefore treated as still valid.
        Long timeNow = System.currentTimeMillis();
        Long messageExpTime = -1L;
        if (imMessageData == null) {
            return false;
        }
        if (imMessageData.getMessage() == null) {
            return false;
        }
        if (imMessageData.getMessage().getNotification() == null) {
            return false;
        }
        if (imMessageData.getMessage().getNotification().getAndroid() == null) {
            return false;
        }
        ImExtras extras = imMessageData.getMessage().getNotification().getAndroid().getExtras();
        if (extras == null) {
            return false;
        }
        if (StringUtils.isEmptyOrNull(extras.getExpTime())) {
            return false;
        }
        try {
            // expTime is parsed as milliseconds and compared with System.currentTimeMillis(). For
            // example, expTime "1000" with now 2000 gives true (expired), and now 1000 gives
            // false, because equality still counts as valid.
            messageExpTime = Long.valueOf(extras.getExpTime());
            if (messageExpTime != -1) {
                if (timeNow <= messageExpTime) {
                    return false;
                } else {
                    LogUtil.d(TAG, "out of date message");
                    return true;
                }
            } else {
                // A value of -1 means no expiry, so the message is kept.
                LogUtil.w(TAG, "messageExpTime == -1");
                return false;
            }
        } catch (NumberFormatException e) {
            // Unparseable expiry text is logged and the message is kept rather than dropped.
            LogUtil.e(TAG, "消息过期时间转换异常 extras.getExpTime() : " + extras.getExpTime());
            return false;
        }
    }

    /**
     * 处理消息
     */
    private static void handleMessage(Context context, ImMessageData imMessageData) {
        ImMessage imMessage = imMessageData.getMessage();
        if (imMessage == null) {
            LogUtil.d(TAG, "imMessage is null");
            return;
        }
        int imMessageType = imMessage.getType();
        // Stays -1 when the content is absent, is not JSON, or has no integer "type". It is passed
        // on to later checks as the subtype.
        int msgType = -1;
        if (imMessageType == 20 || imMessageType == 21 || imMessageType == 34 || imMessageType == 36
                || imMessageType == 38 || imMessageType == 40 || imMessageType == 47 || imMessageType == 490
                || imMessageType == 89 || imMessageType == 90 || imMessageType == 104 || imMessageType == 112
                || imMessageType == 132 || imMessageType == 88 || imMessageType == 14 || imMessageType == 290
                || imMessageType == 393 || imMessageType == 280 || imMessageType == 399 || imMessageType == 421
                || imMessageType == 473 || imMessageType == 402 || imMessageType == 468 || imMessageType == 467
                || imMessageType == 116) {
            // Runs before the notification null checks, so the new-message check still happens for
            // listed types that carry no notification payload.
            NewMessageControl.getInstance(context).checkNewMsgOrDownload();
            try {
                if (imMessage.getContent() != null) {
                    JSONObject jsonObject = new JSONObject(imMessage.getContent());
                    msgType = jsonObject.getInt("type");
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, "无消息子分类 " + e.toString());
            }

            ImNotification imNotification = imMessage.getNotification();
            if (imNotification == null) {
                LogUtil.d(TAG, "通知为空");
                return;
            }
            ImAndroid imAndroid = imNotification.getAndroid();
            if (imAndroid == null) {
                LogUtil.d(TAG, "通知imAndroid为空");
                return;
            }
            // A notification needs at least a title or an alert; with both empty, the message is
            // discarded before any reminder.
            if (StringUtils.isEmptyOrNull(imAndroid.getTitle()) && StringUtils.isEmptyOrNull(imAndroid.getAlert())) {
                LogUtil.d(TAG, "通知内容为空");
                return;
            }

            // These subtypes go to the call reminder handler whatever screen is in front.
            if (msgType == 222 || msgType == 223 || msgType == 224) {
                // 处理来电请求
                CallsToRemindHandler.handlePushRemind(context, imAndroid, imMessage, imMessageData);
            } else if ((!ActivityUtil.isSpecifyActivity(WatchMsgController.activityTag)
                    && !FragmentUtil.isSpecifyFragment("message")) || imMessageType == 40) {
                if (msgType == 64 || msgType == 61 || msgType == 65 || msgType == 62 || msgType == 66
                        || msgType == 63) {
                    // Guard subtypes are passed to AllGuardApi first, then notified exactly as
                    // other messages.
                    AllGuardApi.handleAllGuardImMessage(context, imMessage);
                    showNotification(context, imMessageType, msgType, imAndroid, imMessageData);
                } else {
                    LogUtil.d(TAG, "显示消息记录通知栏");
                    showNotification(context, imMessageType, msgType, imAndroid, imMessageData);
                }
            } else {
                LogUtil.d(TAG, "不显示消息记录通知栏");
                // The user is already viewing messages, so only a sound or vibration is given. The
                // subtype, not the push type, decides which.
                remindByVoiceVibrate(context, msgType);
            }
        } else if (imMessageType == 46 || imMessageType == 201) {
            LogUtil.d(TAG, "拒绝陌生人消息");
            // These types only trigger the new-message check and never show a notification.
            NewMessageControl.getInstance(context).checkNewMsgOrDownload();
        } else {
            LogUtil.i(TAG, "不属于消息记录");
        }
        // Reached only if the first branch did not return early. For types outside the first list,
        // msgType is still -1, so no sync happens.
        syncWatchAccounts(context, imMessage.getWatchId(), imMessageType, msgType);

    }

    private static void syncWatchAccounts(Context context, final String watchId, int imMessageType, int msgType) {
        // Only type 38 with subtype 11 starts the resync.
        if (imMessageType == 38 && 11 == msgType) {
            LogUtil.i("同步手表账户数据");
            // flatMap chains the module-switch load after the account sync. loadModuleSwitch
            // ignores the account and only needs the context, so the chain serves to order the two
            // requests. Results are observed on the main thread.
            AccountInfoApi.syncWatchAccountByIdAsync(context, watchId)
                    .flatMap(new Func1<WatchAccount, Observable<String>>() {
                        @Override
                        public Observable<String> call(WatchAccount watchAccount) {
                            return loadModuleSwitch(watchAccount);
                        }
                        public Observable<String> loadModuleSwitch(WatchAccount watchAccount) {
                            return ModuleSwitchApi.initModuleSwitch(context);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                            super.onHttpError(exception, codeWapper);
                            LogUtil.i(TAG, "syncWatchVersion" + " onHttpError -->  e: " + exception);
                        }
                    });

        }
    }

    //显示通知
    public static void showNotification(Context context, int imMessageType, int msgRecordType, ImAndroid imAndroid, ImMessageData imMessageData) {
        ImMessage imMessage = imMessageData.getMessage();
        String pushId = null;
        String androidVcName = null;
        // Both fields are read in one try, and getString throws when a key is missing. A missing
        // pushId therefore leaves both values null, while a missing androidVcName keeps the pushId
        // already read.
        try {
            if (imMessage.getContent() != null) {
                JSONObject jsonObject = new JSONObject(imMessage.getContent());
                pushId = jsonObject.getString("pushId");
                androidVcName = jsonObject.getString("androidVcName");
            }
        } catch (JSONException e) {
            LogUtil.i(TAG, "没有找到pushId" + e.toString());
        }
        HashMap<String, String> props = new HashMap<>();
        props.put("pushId", pushId);
        props.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Records a behavior event with the pushId, which may be null, and the current time.
        ActivityNoticeBeh.customEvent(context, 4, props);

        Intent intent = new Intent();
        // Type 34 gets no action at all. Type 393 gets the feedback action, and every other type
        // gets the message-record action.
        if (imMessage.getType() != 34) {
            if (imMessage.getType() == 393) {
                LogUtil.d(TAG, "跳转到问题反馈：showNotificationNotOnActivity");
                intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_ABROAD_MY_FEED_BACK");
            } else {
                intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD");
            }
        }
        // The explicit component sends the broadcast to the receiver class named here, however the
        // action was set.
        intent.setComponent(new ComponentName(context.getApplicationContext(),
                "com.brirevan.watch.receiver.NotificationReceiver"));
        // The "strType" extra carries the integer push type, while "type" carries the parsed
        // subtype.
        intent.putExtra("strType", imMessage.getType());
        intent.putExtra("type", msgRecordType);
        intent.putExtra("watchId", imMessage.getWatchId());
        intent.putExtra("title",imAndroid.getTitle());
        intent.putExtra("mobileId", AccountInfoApi.getMobileId(context));
        intent.putExtra("pushId",pushId);
        intent.putExtra("androidVcName", androidVcName);

        // The branch order matters because a message can match more than one case. For example,
        // type 40 with subtype 6 plays the alarm and uses 400, not 500. Every branch filters
        // duplicate notifications by dialog id and sync key.
        if (imMessageType == 473) {
            NotifyUtil.buildBaseBroadcastIntentNotification(600, imMessage.getWatchId(),
                    imAndroid.getTitle(), imAndroid.getAlert(), intent)
                    .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                    .show();
        } else if (msgRecordType == 6 || msgRecordType == 7) {
            // The alarm sound starts before the notification is posted.
            playRawSound(context, com.brirevan.p_msgrecord.R.raw.alarm);
            NotifyUtil.buildBaseBroadcastIntentNotification(400, imMessage.getWatchId(),
                    imAndroid.getTitle(), imAndroid.getAlert(), intent)
                    .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                    .show();

        } else if (msgRecordType == 222 || msgRecordType == 224) {
            NotifyUtil.buildBaseBroadcastIntentNotification(200, imMessage.getWatchId(),
                    imAndroid.getTitle(), imAndroid.getAlert(), intent)
                    .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                    .show();
        } else if (imMessageType == 40) {
            NotifyUtil.buildBaseBroadcastIntentNotification(500,
                    imMessage.getWatchId(), imAndroid.getTitle(), imAndroid.getAlert(), intent)
                    .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                    .show();
        } else {
            NotifyUtil.buildBaseBroadcastIntentNotification(1000, imMessage.getWatchId(),
                    imAndroid.getTitle(), imAndroid.getAlert(),intent)
                    .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                    .show();
        }
    }

    private static void remindByVoiceVibrate(Context context, int imMessageType) {
        // Sound and vibration each default to on and are switched off only by their own notify
        // setting.
        boolean playSound = true;
        boolean vibrate = true;
        if (!NotifyHelper.isVoiceNotify(context) || !NotifyHelper.isVibrateNotify(context)) {
            if (!NotifyHelper.isVoiceNotify(context)) {
                playSound = false;
            }
            if (!NotifyHelper.isVibrateNotify(context)) {
                vibrate = false;
            }
        }

        // Subtypes 6 and 7 play the alarm sound regardless of the voice setting, and they never
        // vibrate.
        if (imMessageType == 6 || imMessageType == 7) {
            playRawSound(context, com.brirevan.p_msgrecord.R.raw.alarm);
        } else {
            if (playSound) {
                // Plays the system default notification sound when the voice setting allows it.
                playUriSound(context, Settings.System.DEFAULT_NOTIFICATION_URI);
            }
            if (vibrate) {
                vibrateDevice(context);
            }
        }
    }

    /**
     * 播放R.raw里面的铃声资源
     * @param rawSoundId   铃声资源id
     */
    private static void playRawSound(Context context, int rawSoundId) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The descriptor is closed once setDataSource has taken the file range, and prepare()
        // loads the sound synchronously before start().
        AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(rawSoundId);
        try {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.setVolume(1,1);
            mediaPlayer.prepare();
            mediaPlayer.start();
            releaseOnCompletion(mediaPlayer);
        } catch (Exception e) {
            LogUtil.e(e);
            // On failure the same completion listener is attached, so the player is handled the
            // same way as on success.
            releaseOnCompletion(mediaPlayer);
        }
    }

    /**
     * 播放完毕回收MediaPlayer
     */
    private static void releaseOnCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        // The player releases itself when playback ends, so callers keep no reference to it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.release();
                }
            }
        });
    }

    private static void playUriSound(Context context, Uri uri) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setVolume(1,1);
            mediaPlayer.prepare();
            // Here the listener is attached before start(), unlike in playRawSound, where it
            // follows start().
            releaseOnCompletion(mediaPlayer);
            mediaPlayer.start();

        } catch (Exception e) {
            LogUtil.e(e);
            releaseOnCompletion(mediaPlayer);

        }
    }

    private static void vibrateDevice(Context context) {
        // The pattern means no delay, 350 ms on, 250 ms off, then 350 ms on. The -1 repeat index
        // plays it once.
        long[] pattern = {0, 350, 250, 350};
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator!=null) {
            // From API 26 the waveform is wrapped in a VibrationEffect; older devices use the
            // pattern overload.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    public static boolean containsPattern(MsgRecord msgRecord) {
        if (msgRecord == null || TextUtils.isEmpty(msgRecord.getContent())) {
            return false;
        }
        // Spaces are stripped so that a number typed with gaps still matches. For example, "138
        // 0013" becomes "1380013". find() then matches anywhere in the text.
        String content = msgRecord.getContent().replaceAll(" ", "");  //去空格
        return WatchMsgAdapter.PHONE_PATTERN.matcher(content).find();
    }

    /** 获取消息分类 */
    public static int getMessageCategory(MsgRecord msgRecord) {
        // The checks run in a fixed order, and the first match wins: picture extra, Android class,
        // picture tips, push-notice URL, androidVcName, type 22, location, and finally plain.
        int msgType = msgRecord.getType();
        String msgExtra = msgRecord.getExtra();

        if (!TextUtils.isEmpty(msgExtra)) {
            Extra content = JSONUtil.fromJSON(msgExtra, Extra.class);
            if (content != null && !TextUtils.isEmpty(content.getPictureContent())) {
                // Applies only when the extra has non-empty picture content. Type 5 gives picture,
                // types 7, 14 and 16 give alarm, types 13 and 15 give feedback, and any other
                // type, such as 9, gives other.
                if (msgType == 5)
                    return KIND_PICTURE;
                else if (msgType == 7 || msgType == 14 || msgType == 16)
                    return KIND_ALARM;
                else if (msgType == 13 || msgType == 15)
                    return KIND_FEEDBACK;
                else
                    return KIND_OTHER;
            }

            if (content != null && null != content.getAndroidClass()) {
                return KIND_RICH;
            }

            // Requires the picture content to be exactly null. An empty picture string with tips
            // fails both this check and the first one.
            if (content != null && null == content.getPictureContent() && null != content.getPictureTips()) {
                return KIND_RICH;
            }
        }

        PushNotice pushNotice = JSONUtil.fromJSON(msgRecord.getPushNotice(), PushNotice.class);
        if (pushNotice != null && !StringUtils.isEmptyOrNullOrBlank(pushNotice.getUrl())) {
            return KIND_RICH;
        }

        String theString = msgRecord.getPushNotice();
        // Any non-blank androidVcName in the raw push-notice JSON makes the record rich, even
        // without a URL.
        if (!StringUtils.isEmptyOrNullOrBlank(theString)
                && !StringUtils.isEmptyOrNullOrBlank((String) JSONUtil.get(theString, "androidVcName"))) {
            return KIND_RICH;
        }

        if (msgType == 22) {
            return KIND_RICH;
        }

        // A record that has a location to show is displayed as rich.
        if (!StringUtils.isEmptyOrNullOrBlank(getRecordLocation(msgRecord))) { // 显示坐标
            return KIND_RICH;
        }

        return KIND_PLAIN;
    }

    public static String getRecordLocation(MsgRecord msgRecord) {
        if (msgRecord == null) {
            LogUtil.w("MsgDeal", "obtainRealY: circle is null");
            return null;
        }

        WatchAccount watchAccount;
        // With no watch id on the record, the current watch's settings are used instead.
        if (TextUtils.isEmpty(msgRecord.getWatchId())) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        } else {
            watchAccount = AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(), msgRecord.getWatchId());
        }

        if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
            // Watches that support switching maps return the plain location when map type is 3,
            // and the Baidu location otherwise. Other watches always get the plain location.
            return FunSupportUtil.getMapType(watchAccount) == 3 ? msgRecord.getLocation() : msgRecord.getBaiduLocation();
        } else {
            return msgRecord.getLocation();
        }
    }
}
