/*
 * Stand-in for vivo push's receiver, com.vivo.push.sdk.OpenClientPushMessageReceiver: turns the push broadcasts into calls: a registration id (extra "reg_id") to onReceiveRegId, a clicked notification (extras "msg_id", "title", "content", "skip_content") to onNotificationMessageClicked.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if (intent.hasExtra("msg_id")) {
            UPSNotificationMessage msg = new UPSNotificationMessage();
            msg.setMsgId(intent.getLongExtra("msg_id", 0));
            msg.setTitle(intent.getStringExtra("title"));
            msg.setContent(intent.getStringExtra("content"));
            msg.setSkipContent(intent.getStringExtra("skip_content"));
            onNotificationMessageClicked(context, msg);
        }
    }
}
