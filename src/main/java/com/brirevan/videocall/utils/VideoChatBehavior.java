/*
 * Builds and sends analytics events for the video call flow: calling, receiving, handshake,
 * result, warning, interaction, voice switch and speaker/receiver toggles, plus raw pass-through
 * messages. Most report methods start from buildParams, which puts the seven shared call-identity
 * keys into a fresh HashMap. They then add event-specific keys, log the map as JSON and hand it to
 * BehaviorUtil.customEvent with the application context. reportResult also reads counters from
 * RatioCountUtil and state from VideoChatStateManager, and uses the static lastReportedCallId to
 * skip a result whose channel name matches the previous one. The nested interfaces hold the string
 * values callers pass as status and ground.
 */
package com.brirevan.videocall.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoChatBehavior {

    private static final String TAG = VideoChatBehavior.class.getSimpleName();

    /**
     * Key under which buildParams stores the provider display name that callers obtain from
     * getProviderName.
     */
    private static final String KEY_PROVIDER_NAME = "providerName";

    /**
     * Keys from here to KEY_CLICK_SHARE_PHOTO are written only by reportResult, which fills them
     * with RatioCountUtil counters and the caller's click counts.
     */
    private static final String KEY_SEND_RATE = "send_rate";
    private static final String KEY_RECEIVE_RATE = "receive_rate";
    private static final String KEY_SEND_VOICE = "send_voice";
    private static final String KEY_RECEIVE_VOICE = "receive_voice";
    private static final String KEY_WEAK_NETWORK = "weak_network";
    private static final String KEY_SWITCH_CAMERA_NOT_CONNECT = "switch_camera_not_connect";
    private static final String KEY_SWITCH_CAMERA_CONNECTED = "switch_camera_connected";
    private static final String KEY_RECEIVE_CLIP_SHARE = "key_receive_clip_share";
    private static final String KEY_CLICK_SHARE_PHOTO = "key_click_share_photo";

    /**
     * KEY_TIMESTAMP and KEY_PUSH_TIMESTAMP carry the local receive time and the message creation
     * time as decimal strings in reportReceive.
     */
    private static final String KEY_DURATION = "duration";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_PUSH_TIMESTAMP = "pushtimestamp";
    private static final String KEY_IS_PASS_THROUGH_CALL = "isPassThroughCall";

    /**
     * Event name used only by reportPassThroughMessage, whose keys are literal strings rather than
     * the constants here.
     */
    private static final String EVENT_PASS_THROUGH_MSG = "AppVideoChatPassThroughMsg";
    private static final String EVENT_RECEIVE = "videocall_receive";
    /**
     * Channel name of the last result event sent; reportResult compares against it first and
     * updates it only after a send, so back-to-back results for one channel produce a single
     * event.
     */
    private static String lastReportedCallId = "";
    private static final String EVENT_CALL = "videocall_call";
    private static final String EVENT_SHAKEHANDS = "videocall_shakehands";
    private static final String EVENT_RESULT = "videocall_result";
    private static final String EVENT_WARN = "videocall_warn";

    private static final String EVENT_INTERACT_ENTRY = "videocall_interact_entry";
    private static final String EVENT_INTERACT_SEND = "videocall_interact_send";

    private static final String EVENT_SWITCH_VOICE = "videocall_switch_voice";
    private static final String EVENT_SWITCH_HF = "videocall_switch_HF";

    private static final String KEY_NETWORK_TYPE = "videocall_networktype";
    private static final String KEY_STATUS = "status";
    private static final String KEY_GROUND = "ground";
    private static final String KEY_CODE = "code";
    private static final String KEY_UID = "uid";
    private static final String KEY_SPEAKER_CLICK_COUNT = "speakerClickCount";
    private static final String KEY_TELEPHONE_RECEIVER_CLICK_COUNT = "telephoneReceiverClickCount";

    private static final String KEY_CALLER_ID = "callerId";
    private static final String KEY_CALLEE_ID = "calleeId";
    private static final String KEY_WATCH_ID = "watchId";
    private static final String KEY_CHANNEL_NAME = "channelName";
    private static final String KEY_CHANNEL_ID = "channelId";

    /**
     * Maps the provider type code to a localized display name via ResUtil; any code other than 1
     * or 2 keeps the hard-coded fallback literal.
     */
    public static String getProviderName(Context context, int providerType) {
        String providerName = "未知提供商";
        // 2 = Agora, 1 = NetEase
        if (providerType == 2) {
            providerName = ResUtil.getString(context, R.string.provider_agora);
        } else if (providerType == 1) {
            providerName = ResUtil.getString(context, R.string.provider_netease);
        }
        return providerName;
    }

    /**
     * Sends EVENT_CALL with the shared call keys plus network type, status and code.
     */
    public static void reportCalling(Context context, String callerId, String calleeId, String watchId,
                                     int uid, String channelName, String channelId,
                                     String videoCallsProvider, String networkType, String status, String code) {
        Map<String, String> hashMap = buildParams(callerId, calleeId, watchId, uid, channelName, channelId, videoCallsProvider);
        hashMap.put(KEY_NETWORK_TYPE, networkType);
        hashMap.put(KEY_STATUS, status);
        hashMap.put(KEY_CODE, code);

        LogUtil.d(TAG, "videoCallsCalling() hashMap = " + JSONUtil.toJSON(hashMap));
        // The application context is passed on, not the caller's context, so the event call never
        // receives an Activity or receiver context.
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_CALL, hashMap);

    }

    /**
     * String values for the status argument of reportCalling.
     */
    public interface VideoCallsCallingStatus {
        String SUCCESS = "success";
        String FAIL = "fail";
        String CANCEL = "cancel";
    }

    /**
     * 应用前后台标志
     *
     * @param context .
     * @return 应用前台返回“fore”，后台返回“back”。
     */
    public static String getAppGround(Context context) {
        // Walks the running processes and stops at the first entry whose process name equals the
        // package name. Any importance other than IMPORTANCE_FOREGROUND counts as background; for
        // example, IMPORTANCE_VISIBLE returns "back". If the service or the list is null, or no
        // entry matches, the result stays "fore". Secondary processes named with a suffix after
        // the package name never match equals.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isAppOnBackground = false;
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfos != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
                    if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                        if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isAppOnBackground = true;
                        }
                        break;
                    }
                }
            }
        }
        if (isAppOnBackground) {
            return VideoCallsReceiveGround.BACK;
        } else {
            // INACTIVE is never returned here; only FORE or BACK come out of getAppGround.
            return VideoCallsReceiveGround.FORE;
        }
    }

    /**
     * Values for the ground key of reportReceive; getAppGround produces two of them.
     */
    public interface VideoCallsReceiveGround {
        String FORE = "fore";
        String INACTIVE = "inactive";
        String BACK = "back";
    }

    /**
     * Receive statuses; the receiver uses SUCCESS for a fresh pass-through call and PASS for one
     * older than a minute.
     */
    public interface VideoCallsReceiveStatus {
        String SUCCESS = "success";
        String PASS = "pass";
        String BUSY = "busy";
    }

    public static void reportReceive(Context context, String callerId, String calleeId, String watchId,
                                     int uid, String channelName, String channelId, String videoCallsProvider, String status,
                                     String ground, String timestamp, String timestampPush) {
        // Shorter overload that reports the receive with isPassThroughCall false.
        reportReceive(context, callerId, calleeId, watchId, uid, channelName, channelId, videoCallsProvider,
                      status, ground, timestamp, timestampPush, false);
    }

    public static void reportReceive(Context context, String callerId, String calleeId, String watchId,
                                     int uid, String channelName, String channelId, String videoCallsProvider, String status,
                                     String ground, String timestamp, String timestampPush, boolean isPassThroughCall) {
        Map<String, String> hashMap = buildParams(callerId, calleeId, watchId, uid, channelName, channelId,
                                                  videoCallsProvider);
        hashMap.put(KEY_STATUS, status);
        hashMap.put(KEY_GROUND, ground);
        hashMap.put(KEY_TIMESTAMP, timestamp);
        hashMap.put(KEY_PUSH_TIMESTAMP, timestampPush);
        // The flag is encoded as "1" or "0" rather than "true"/"false".
        hashMap.put(KEY_IS_PASS_THROUGH_CALL, isPassThroughCall ? "1" : "0");

        LogUtil.d(TAG, "videoCallsReceive() hashMap = " + JSONUtil.toJSON(hashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_RECEIVE, hashMap);
    }

    /**
     * Does not use buildParams. It records the package name, platform, raw message text and both
     * times as decimal strings under literal keys, and sends without logging, using the context
     * exactly as given.
     */
    public static void reportPassThroughMessage(Context context, String platform, String content, long receiveTime,
                                                long messageCreateTime) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("PACKAGE_NAME", context.getPackageName());
        hashMap.put("PLATFORM", platform);
        hashMap.put("THIRD_MSG_CONTENT", content);
        hashMap.put("THIRD_MSG_RECEIVE_TIME", String.valueOf(receiveTime));
        hashMap.put("THIRD_MSG_CREATE_TIME", String.valueOf(messageCreateTime));

        BehaviorUtil.customEvent(context, EVENT_PASS_THROUGH_MSG, hashMap);
    }

    /**
     * Status values for reportShakehands.
     */
    public interface VideoCallsShakehandsStatus {
        String SUCCESS = "success";
        String REFUSE = "refuse";
        String CELLUAR_CANCEL = "celluarcancel";
        String REFUSED_TIMEOUT = "refused_timeout";
        String REFUSED = "refused";
        String TIMEOUT = "timeout";
        String BUSY = "busy";

        String HOTWARN = "hotwarn";
    }

    /**
     * Sends EVENT_SHAKEHANDS with the shared call keys plus network type and status.
     */
    public static void reportShakehands(Context context, String callerId, String calleeId, String watchId,
                                        int uid, String channelName, String channelId, String videoCallsProvider, String networkType,
                                        String status) {
        Map<String, String> hashMap = buildParams(callerId, calleeId, watchId, uid, channelName, channelId,
                                                  videoCallsProvider);
        hashMap.put(KEY_NETWORK_TYPE, networkType);
        hashMap.put(KEY_STATUS, status);

        LogUtil.d(TAG, "videoCallsShakehands() hashMap = " + JSONUtil.toJSON(hashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_SHAKEHANDS, hashMap);
    }

    /**
     * Status values for reportResult; WARN also changes which keys are sent.
     */
    public interface VideoCallsResultStatus {
        String OFFLINE = "offline";
        String REFUSED = "refused";
        String BUSY = "busy";
        String HANGUP = "hangup";
        String HANGUPED = "hanguped";
        String HANGOFF = "hangoff";
        String HANGOFFED = "hangoffed";
        String LEAVE = "leave";
        String TIMEOUT = "timeout";
        String LOST = "lost";
        String ERROR = "error";
        String WARN = "warn";

        String HOTWARN = "hotwarn";
    }

    /**
     * Sends the end-of-call EVENT_RESULT. In order, it drops a duplicate channel, may emit the
     * speaker/receiver toggle event, builds the shared params, then adds duration, four rate
     * values, the weak-network count and four click counts before sending and recording the
     * channel name.
     */
    public static void reportResult(Context context, String callerId, String calleeId, String watchId, int uid,
                                    String channelName, String channelId, String videoCallsProvider, String duration,
                                    String status, String code, int switchCameraNotConnect, int switchCameraConnected, int
                                            receiveClipShare, int clickSharePhoto) {
        // The duplicate check runs before reportSwitchHF, so a repeated result neither sends the
        // toggle event nor reads its counters.
        if (lastReportedCallId.equals(channelName)) {
            LogUtil.w(TAG, "videoCallsResult() 已经埋点过一次，不重复埋点");
            return;
        }

        // When the state manager reports the chat has ended, the toggle counts go out as their own
        // EVENT_SWITCH_HF event before the result event.
        if (VideoChatStateManager.getInstance().isChatEnded()) {
            reportSwitchHF(context);
        }

        Map<String, String> hashMap = buildParams(callerId, calleeId, watchId, uid, channelName, channelId,
                                                  videoCallsProvider);
        // For status "warn" the duration key is left out entirely rather than sent empty.
        if (!VideoCallsResultStatus.WARN.equals(status)) {
            hashMap.put(KEY_DURATION, duration);
        }

        double ratioRVideo;
        double ratioRVoice;
        double ratioSVideo;
        double ratioSVoice;
        // When getVcType() returns 2, the TypeTwo counter getters are read; any other value uses
        // the default getters, with getRatio8 supplying the fourth value.
        if (VideoChatStateManager.getInstance().getVcType() == 2) {
            ratioRVideo = RatioCountUtil.getTypeTwoSendRate();
            ratioRVoice = RatioCountUtil.getTypeTwoReceiveRate();
            ratioSVideo = RatioCountUtil.getTypeTwoSendVoice();
            ratioSVoice = RatioCountUtil.getTypeTwoReceiveVoice();
        } else {
            ratioRVideo = RatioCountUtil.getSendRate();
            ratioRVoice = RatioCountUtil.getReceiveRate();
            ratioSVideo = RatioCountUtil.getSendVoice();
            ratioSVoice = RatioCountUtil.getRatio8();
        }

        hashMap.put(KEY_STATUS, status);
        hashMap.put(KEY_CODE, code);
        // Each key takes the local read into it above; for example, send_rate carries what
        // getSendRate or getTypeTwoSendRate returned, all as String.valueOf of a double.
        hashMap.put(VideoChatBehavior.KEY_SEND_RATE, String.valueOf(ratioRVideo));
        hashMap.put(VideoChatBehavior.KEY_RECEIVE_RATE, String.valueOf(ratioRVoice));
        hashMap.put(VideoChatBehavior.KEY_SEND_VOICE, String.valueOf(ratioSVideo));
        hashMap.put(VideoChatBehavior.KEY_RECEIVE_VOICE, String.valueOf(ratioSVoice));
        // The weak-network count is read at send time, not passed in by the caller.
        hashMap.put(VideoChatBehavior.KEY_WEAK_NETWORK, String.valueOf(RatioCountUtil.takeWeakNetworkCount()));
        hashMap.put(VideoChatBehavior.KEY_SWITCH_CAMERA_NOT_CONNECT, String.valueOf(switchCameraNotConnect));
        hashMap.put(VideoChatBehavior.KEY_SWITCH_CAMERA_CONNECTED, String.valueOf(switchCameraConnected));
        hashMap.put(VideoChatBehavior.KEY_RECEIVE_CLIP_SHARE, String.valueOf(receiveClipShare));
        hashMap.put(VideoChatBehavior.KEY_CLICK_SHARE_PHOTO, String.valueOf(clickSharePhoto));

        LogUtil.d(TAG, "videoCallsResult() hashMap = " + JSONUtil.toJSON(hashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_RESULT, hashMap);

        // Recorded only after customEvent returns, so an exception above leaves the previous name
        // in place and a later call for this channel is not suppressed.
        lastReportedCallId = channelName;
    }

    /**
     * Like reportResult but sends EVENT_WARN with only status and code added, with no duplicate
     * check and no counters.
     */
    public static void reportWarn(Context context, String callerId, String calleeId, String watchId, int uid,
                                             String channelName, String channelId, String videoCallsProvider,
                                             String status, String code) {
        Map<String, String> hashMap = buildParams(callerId, calleeId, watchId, uid, channelName, channelId,
                                                  videoCallsProvider);
        hashMap.put(KEY_STATUS, status);
        hashMap.put(KEY_CODE, code);

        LogUtil.d(TAG, "videoCallsResult() hashMap = " + JSONUtil.toJSON(hashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_WARN, hashMap);
    }

    /**
     * Sends EVENT_INTERACT_ENTRY carrying only the watch id, without the shared call keys.
     */
    public static void reportInteractEntry(Context context, String watchId) {
        Map<String, String> params = new HashMap<>(2);
        params.put(KEY_WATCH_ID, watchId);
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_INTERACT_ENTRY, params);
    }

    /**
     * Sends EVENT_INTERACT_SEND with channel name, relation, watch id and interaction code;
     * relation and interactCode use literal keys.
     */
    public static void reportInteractSend(Context context, String channelName, String relation, String watchId, String interactCode) {
        Map<String, String> params = new HashMap<>(5);
        params.put(KEY_CHANNEL_NAME, channelName);
        params.put("relation", relation);
        params.put(KEY_WATCH_ID, watchId);
        params.put("interactCode", interactCode);

        LogUtil.d(TAG, "videoCallInteractSend: " + JSONUtil.toJSON(params));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_INTERACT_SEND, params);
    }

    /**
     * Sends EVENT_SWITCH_VOICE; broadcastProvider fills the providerName key like the provider
     * argument of the other reports.
     */
    public static void reportSwitchVoice(Context context, String callerId, String calleeId, String watchId,
                                         int uid, String channelName, String channelId, String broadcastProvider,
                                         String networkType) {
        Map<String, String> hashMap = buildParams(callerId, calleeId, watchId, uid, channelName, channelId, broadcastProvider);
        hashMap.put(KEY_NETWORK_TYPE, networkType);

        LogUtil.d(TAG, "switchToVoiceEvent: " + JSONUtil.toJSON(hashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_SWITCH_VOICE, hashMap);
    }

    /**
     * Reached only from reportResult; reads the speaker-on and speaker-off counts from
     * RatioCountUtil into two keys.
     */
    private static void reportSwitchHF(Context context) {
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put(KEY_SPEAKER_CLICK_COUNT, String.valueOf(RatioCountUtil.takeSpeakerOnCount()));
        hashMap.put(KEY_TELEPHONE_RECEIVER_CLICK_COUNT, String.valueOf(RatioCountUtil.takeSpeakerOffCount()));

        LogUtil.d(TAG, "switchToHF: " + JSONUtil.toJSON(hashMap));
        BehaviorUtil.customEvent(context.getApplicationContext(), EVENT_SWITCH_HF, hashMap);
    }

    /**
     * Returns a new map on every call, so callers can add keys without affecting other events. uid
     * becomes its decimal string; for example, -1 becomes "-1". Null strings are stored as given,
     * since HashMap accepts null values.
     */
    @NonNull
    private static HashMap<String, String> buildParams(String callerId, String calleeId,
                                                       String watchId,
                                                       int uid, String channelName, String channelId,
                                                       String broadcastProvider) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_CALLER_ID, callerId);
        hashMap.put(KEY_CALLEE_ID, calleeId);
        hashMap.put(KEY_WATCH_ID, watchId);
        hashMap.put(KEY_UID, String.valueOf(uid));
        hashMap.put(KEY_CHANNEL_NAME, channelName);
        hashMap.put(KEY_CHANNEL_ID, channelId);
        hashMap.put(KEY_PROVIDER_NAME, broadcastProvider);
        return hashMap;
    }
}
