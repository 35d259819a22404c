/*
 * Broadcast receiver that turns three custom actions into launches of VideoChatActivity. The
 * in-call action reopens the activity, and the incoming-notification action copies call extras
 * from the broadcast onto a new activity intent. The pass-through action parses a serialized
 * IMPassThroughMessage in two JSON layers and reports the receive through VideoChatBehavior. It
 * then drops calls older than one minute and, when no phone call or launched video call is active,
 * updates VideoChatStateManager and starts the activity with the parsed values. Activity intents
 * use FLAG_ACTIVITY_NEW_TASK because a receiver context is not an Activity.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.im.phone.thirdpush.IMPassThroughMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.net.push.VideoChatPassThroughBean;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsBean;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.util.JSONUtil;

public class VideoChatNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "VideoChatNotificationReceiver";

    /**
     * Action strings onReceive dispatches on; any other action is ignored after the context is
     * stored.
     */
    public interface Action {
        String INCOMING_NOTIFICATION_ACTION = "com.brirevan.watch.videochat.ACTION_INCOMING_NOTIFICATION";
        String PASS_THROUGH_CALLING_ACTION = "com.brirevan.watch.videochat.ACTION_PASS_THROUGH_CALLING";
        String DURING_CALLING_NOTIFICATION_ACTION = "com.brirevan.watch.videochat.ACTION_DURING_CALLING_NOTIFICATION";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or empty action returns before ActivityUtil is given the context.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        LogUtil.d(TAG, "intent.getAction():" + intent.getAction());
        ActivityUtil.setStartVideoCallContext(context);
        switch (intent.getAction()) {
            case Action.INCOMING_NOTIFICATION_ACTION:
                dealInComingCallNotification(context, intent);
                break;
            case Action.DURING_CALLING_NOTIFICATION_ACTION:
                dealDuringCallingNotification(context, intent);
                break;
            case Action.PASS_THROUGH_CALLING_ACTION:
                dealVideoCallFromPassThroughMessage(context, intent);
                break;
            default:
                break;
        }
    }

    /**
     * 处理当前处于通话中，点击notification返回电话界面
     */
    private void dealDuringCallingNotification(Context context, Intent intent) {
        LogUtil.d(TAG, "idealDuringCallingNotification() --->");
        Intent startCallingIntent = new Intent();
        startCallingIntent.setComponent(new ComponentName(context, VideoChatActivity.class));
        startCallingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startCallingIntent);
    }

    /**
     * Copies every call extra from the broadcast to the activity intent under the same key.
     * Missing int extras arrive as -1, and missing strings as null. It marks the launch as an
     * in-calling one.
     */
    private void dealInComingCallNotification(Context context, Intent intent) {
        Intent videoChatIntent = new Intent();
        videoChatIntent.setComponent(new ComponentName(context, VideoChatActivity.class));

        String channelName = intent.getStringExtra("action_key_channel_name");
        String token = intent.getStringExtra("action_key_token");
        String crop = intent.getStringExtra("action_key_crop");
        String callerId = intent.getStringExtra("action_key_callerid");
        String watchId = intent.getStringExtra("action_key_watchid");
        String watchName = intent.getStringExtra("action_key_watchname");
        String bindNumber = intent.getStringExtra("action_key_bindnumber");
        String interactUrl = intent.getStringExtra("action_key_interact_url");
        String interactUuid = intent.getStringExtra("action_key_interact_uuid");
        int uid = intent.getIntExtra("action_key_uid", -1);
        int framerate = intent.getIntExtra("action_key_framerate", -1);
        int bitrate = intent.getIntExtra("action_key_bitrate", -1);
        int providers = intent.getIntExtra("action_key_providers_type", -1);
        int callerNetStatus = intent.getIntExtra("action_key_caller_net_status", -1);
        int quality = intent.getIntExtra("action_key_quality", -1);
        int qualityStrategy = intent.getIntExtra("action_key_quality_strategy", -1);
        // The token is logged only as "***" or null, never its value.
        LogUtil.d(TAG, "dealInComingCallNotification() ----> mChannelName = " + channelName + " ,uid = " + uid +
                " ,token =" + (token == null ? null : "***") + " ,mFramerate =" + framerate + " ,mBitrate =" + bitrate +
                " ,mCrop =" + crop + " ,mQuality =" + quality + ",providers = " + providers +
                " ,callerId = " + callerId + " ,callerNetStatus= " + callerNetStatus +
                " ,watchId = " + watchId + " ,watchName = " + watchName + " ,bindNumber = " + bindNumber +
                " ,interactUrl" + interactUrl + ", interactUuid" + interactUuid);

        videoChatIntent.putExtra("action_key_is_in_calling", true);
        videoChatIntent.putExtra("action_key_channel_name", channelName);
        videoChatIntent.putExtra("action_key_uid", uid);
        videoChatIntent.putExtra("action_key_token", token);
        videoChatIntent.putExtra("action_key_framerate", framerate);
        videoChatIntent.putExtra("action_key_bitrate", bitrate);
        videoChatIntent.putExtra("action_key_crop", crop);
        videoChatIntent.putExtra("action_key_quality", quality);
        videoChatIntent.putExtra("action_key_quality_strategy", qualityStrategy);
        videoChatIntent.putExtra("action_key_providers_type", providers);
        videoChatIntent.putExtra("action_key_callerid", callerId);
        videoChatIntent.putExtra("action_key_caller_net_status", callerNetStatus);
        videoChatIntent.putExtra("action_key_watchid", watchId);
        videoChatIntent.putExtra("action_key_watchname", watchName);
        videoChatIntent.putExtra("action_key_bindnumber", bindNumber);
        videoChatIntent.putExtra("action_key_interact_url", interactUrl);
        videoChatIntent.putExtra("action_key_interact_uuid", interactUuid);

        videoChatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(videoChatIntent);
    }

    /**
     * 处理透传视频呼叫
     */
    private void dealVideoCallFromPassThroughMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The "content" extra must be a serialized IMPassThroughMessage; any other serializable
        // type makes this cast throw.
        IMPassThroughMessage imPassThroughMessage = (IMPassThroughMessage) bundle.getSerializable("content");
        String platform = bundle.getString("platform");
        LogUtil.i(TAG, "pass through message , IMPassThroughMessage:" + imPassThroughMessage);
        if (imPassThroughMessage == null) {
            LogUtil.d(TAG, "content is null");
            return;
        }
        // Prefers SystemDateUtil's time; a value of zero or below falls back to the device clock
        // so the age check still has a current time.
        long systemData = SystemDateUtil.getCurrentDate().getTime();
        long videoChatCreateTime = imPassThroughMessage.getCreatedTime();
        if (systemData <= 0) {
            systemData = System.currentTimeMillis();
            LogUtil.w(TAG, "SystemDateUtil.getCurrentDate().getTime() ，" +
                    "is not init success." + systemData + "   video call createTime:" + videoChatCreateTime);
        } else {
            LogUtil.d(TAG, "system data is :" + systemData + "   video call createTime:" + videoChatCreateTime);
        }

        if (imPassThroughMessage.getContent() == null) {
            LogUtil.w(TAG, "imPassThroughMessage.getContent() == null");
            return;
        }

        // Two JSON layers: the message content parses to VideoChatPassThroughBean, whose own
        // content parses to VideoChatPassiveCallsBean. A null at either layer ends handling
        // without reporting.
        VideoChatPassThroughBean videoChatPassThroughBean = JSONUtil
                .fromJSON(imPassThroughMessage.getContent(), VideoChatPassThroughBean.class);
        if (videoChatPassThroughBean == null) {
            LogUtil.w(TAG, "videoChatPassThroughBean== null");
            return;
        }
        LogUtil.i(TAG, "pass through message , videoChatPassThroughBean:" + videoChatPassThroughBean);
        VideoChatPassiveCallsBean
                videoChatPassiveCallsBean = JSONUtil.fromJSON(videoChatPassThroughBean.getContent(), VideoChatPassiveCallsBean.class);
        if (videoChatPassiveCallsBean == null) {
            LogUtil.w(TAG, "videoChatPassiveCallsBean== null");
            return;
        }
        LogUtil.i(TAG, "pass through message , videoChatPassiveCallsBean:" + videoChatPassiveCallsBean);
        String mChannelName = videoChatPassiveCallsBean.getChannelName();
        String mToken = videoChatPassiveCallsBean.getToken();
        String mCrop = videoChatPassiveCallsBean.getCrop();
        String mCallerId = videoChatPassiveCallsBean.getCallerId();
        String interactUrl = videoChatPassiveCallsBean.getInteractUrl();
        String interactUuid = videoChatPassiveCallsBean.getInteractUuid();

        int mUid = videoChatPassiveCallsBean.getUid();
        int mFramerate = videoChatPassiveCallsBean.getFramerate();
        int mBitrate = videoChatPassiveCallsBean.getBitrate();
        int providers = videoChatPassiveCallsBean.getProviders();
        int callerNetStatus = videoChatPassiveCallsBean.getCallerNetStatus();
        int mQuality = videoChatPassiveCallsBean.getQuality();
        int qualityStrategy = videoChatPassiveCallsBean.getQualityStrategy();

        // The current mobile id becomes the callee. The caller id is reused below as the watch id
        // in the report, state manager and intent.
        String calleeId = AccountInfoApi.getCurrentMobileId(context);
        // Fresh only if creation lies strictly in the past and less than 60000 ms ago. For
        // example, now 1,000,000 and created 970,000 give 30,000, which is SUCCESS; created
        // 1,000,000 or later, or 940,000 or earlier, gives PASS.
        boolean isNotTimeout = (systemData > videoChatCreateTime) && (systemData - videoChatCreateTime) < 60 * 1000;
        String receiveStatus = isNotTimeout ? VideoChatBehavior.VideoCallsReceiveStatus.SUCCESS
                : VideoChatBehavior.VideoCallsReceiveStatus.PASS;
        String appRunOnBackground = VideoChatBehavior.getAppGround(context);
        LogUtil.d(TAG, "appRunOnBackground:" + appRunOnBackground);
        String videoCallsProvider = VideoChatBehavior.getProviderName(context, providers);
        // The receive is reported before the age decision, so stale calls are recorded too.
        // channelId is empty and isPassThroughCall is true.
        VideoChatBehavior.reportReceive(context, mCallerId, calleeId, mCallerId, mUid, mChannelName, "",
                videoCallsProvider, receiveStatus, appRunOnBackground, String.valueOf(systemData), String.valueOf(videoChatCreateTime), true);
        // Stale calls also send the raw message through reportPassThroughMessage and never reach
        // the UI.
        if (!isNotTimeout) {
            LogUtil.e(TAG, "video chat is create by one min ago. don't continue notify.  video call createTime:" + videoChatCreateTime);
            VideoChatBehavior.reportPassThroughMessage(context, platform, imPassThroughMessage.toString(), systemData, videoChatCreateTime);
            return;
        }
        LogUtil.i(TAG, "video chat is prepare show . video call createTime:" + videoChatCreateTime);
        // An active phone call or isLaunched2() drops the call after the receive report, with no
        // further event.
        if (PhoneCallUtil.isOnCalling(context) || VideoChatStateManager.getInstance().isLaunched2()) {
            LogUtil.w(TAG, "pass through message:dealVideoChatPassiveCalls() ----> " + " 现在处于电话通话过程中，不处理");
        } else {
            // The state manager gets the call parameters and the pass-through launch marker before
            // the activity is started.
            VideoChatStateManager.getInstance().setParameters2(mCallerId, calleeId, mCallerId, providers, mChannelName);
            VideoChatStateManager.getInstance().setPassThroughLaunchedInfo(true, mChannelName);
            // The watch is looked up by caller id; if none is found, name and bind number stay
            // empty strings rather than null.
            WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, mCallerId);
            String watchName = "";
            String bindNumber = "";
            if (watchAccount != null) {
                watchName = watchAccount.getName();
                bindNumber = watchAccount.getBindNumber();
            } else {
                LogUtil.e(TAG, "dealVideoCallFromPassThroughMessage: watchAccount == null");
            }

            Intent videoChatIntent = new Intent();
            videoChatIntent.setComponent(new ComponentName(context, VideoChatActivity.class));

            videoChatIntent.putExtra("action_key_is_in_calling", true);
            videoChatIntent.putExtra("action_key_channel_name", mChannelName);
            videoChatIntent.putExtra("action_key_uid", mUid);
            videoChatIntent.putExtra("action_key_token", mToken);
            videoChatIntent.putExtra("action_key_framerate", mFramerate);
            videoChatIntent.putExtra("action_key_bitrate", mBitrate);
            videoChatIntent.putExtra("action_key_crop", mCrop);
            videoChatIntent.putExtra("action_key_quality", mQuality);
            videoChatIntent.putExtra("action_key_quality_strategy", qualityStrategy);
            videoChatIntent.putExtra("action_key_providers_type", providers);
            videoChatIntent.putExtra("action_key_callerid", mCallerId);
            videoChatIntent.putExtra("action_key_caller_net_status", callerNetStatus);
            videoChatIntent.putExtra("action_key_watchid", mCallerId);
            videoChatIntent.putExtra("action_key_watchname", watchName);
            videoChatIntent.putExtra("action_key_bindnumber", bindNumber);
            videoChatIntent.putExtra("action_key_interact_url", interactUrl);
            videoChatIntent.putExtra("action_key_interact_uuid", interactUuid);
            // Extra set only on this path, marking the launch as coming from a pass-through
            // message; the notification path never sets it.
            videoChatIntent.putExtra("key_pass_through_msg_tag", true);

            videoChatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(videoChatIntent);
        }
    }
}
