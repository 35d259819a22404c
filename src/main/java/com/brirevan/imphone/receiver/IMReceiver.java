/*
 * Receives broadcasts from the IM core and from three third-party push channels, and routes them
 * by action. A core sync response carries a PushMessage parcel, which goes to ImBuffer to be
 * delivered either buffered or at once. Pass-through intents from all three push actions share
 * forwardPassThrough. That method parses the JSON content and, for content type 470, rebroadcasts
 * the message within the app's own package; other types are only logged. An intent with any other
 * action is ignored.
 */
package com.brirevan.imphone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.phone.thirdpush.IMPassThroughMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

/**
 * im核心库 push 消息接收类
 */
public class IMReceiver extends BroadcastReceiver {
    private final static String TAG = "IMReceiver";

    /**
     * im imPhone当前支持的action
     */
    public interface Action {

        /**
         * All three actions lead to the same forwardPassThrough path and differ only in the log
         * line.
         */
        String xiaomiPushAction = "com.brirevan.im.xiaomi.push";

        String huaweiPushAction = "com.brirevan.im.huawei.push";

        String googlePushAction = "com.brirevan.im.google.push";

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.e("intent is null");
            return;
        }
        LogUtil.d(TAG, "IMReceiver");
        String action = intent.getAction();
        // The core sync response is matched by a literal action string, not by an Action constant.
        if ("com.brirevan.im.core.sync_response".equals(action)) {
            //推送消息
            PushMessage pushMessage = intent.getParcelableExtra("data");
            LogUtil.i("receive push data message:" + pushMessage);
            if (pushMessage == null) {
                LogUtil.w(TAG, "pushMessage is null");
                return;
            }
            // ImBuffer decides by content type whether this message is delayed or delivered on
            // this thread at once.
            ImBuffer.dispatch(pushMessage);
        } else if (Action.googlePushAction.equals(action)){//透传
            LogUtil.d(TAG, "google透传");
            forwardPassThrough(context, intent);
        } else if (Action.xiaomiPushAction.equals(action)) {
            //透传
            LogUtil.d(TAG,"小米透传");
            forwardPassThrough(context, intent);
        } else if (Action.huaweiPushAction.equals(action)) {
            //透传
            LogUtil.d(TAG,"华为透传");
            forwardPassThrough(context, intent);
        }
    }

    /**
     * 解析透传消息,呼叫类消息转发给视频通话
     */
    private void forwardPassThrough(Context context, Intent intent) {
        // The intent is expected to carry two string extras: "content" as JSON and "platform".
        // Platform may be null and is forwarded unchanged.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtil.e(TAG,"bundle==null");
            return;
        }
        String content = bundle.getString("content");
        String platform = bundle.getString("platform");
        // Missing or empty content stops here, so JSONUtil is never given null.
        if (TextUtils.isEmpty(content)){
            LogUtil.e(TAG,"content==null");
            return;
        }

        IMPassThroughMessage imPassThroughMessage;
        imPassThroughMessage = JSONUtil.fromJSON(content, IMPassThroughMessage.class);
        // A null parse result means the content could not be mapped, and the message is dropped.
        if (imPassThroughMessage == null) {
            LogUtil.e(TAG,"imPassThroughMessage==null");
            return;
        }

        LogUtil.d(TAG, "pass through message imPassThroughMessage content:" + imPassThroughMessage);
        int contentType = imPassThroughMessage.getContentType();
        if (contentType == 470) {
            //转发IM透传消息到VideoChat
            Intent forwardIntent = new Intent();
            // Setting the package limits delivery of the forwarded broadcast to components in this
            // app's own package.
            forwardIntent.setPackage(context.getPackageName());
            forwardIntent.setAction("com.brirevan.watch.videochat.ACTION_PASS_THROUGH_CALLING");
            // The parsed object itself goes in as the extra, so IMPassThroughMessage has to
            // satisfy one of Intent's putExtra overloads.
            forwardIntent.putExtra("content", imPassThroughMessage);
            forwardIntent.putExtra("platform", platform);
            context.sendBroadcast(forwardIntent);
        } else {
            LogUtil.w(TAG, "pass through message unknown type:" + contentType);
        }
    }
}
