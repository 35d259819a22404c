/*
 * Turns a received broadcast into a launch of ChatActivity, copying the dialogId, watchId and
 * chatMode extras across so the chat screen opens on that conversation.
 */
package com.brirevan.wechat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.wechat.view.chatlist.ChatActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, ChatActivity.class);
        // Missing extras fall back to dialogId 0 and chatMode 4, while watchId stays null.
        long dialogId = intent.getLongExtra("dialogId", 0L);
        String watchId = intent.getStringExtra("watchId");
        final int chatMode = intent.getIntExtra("chatMode", 4);
        intent1.putExtra("dialogId", dialogId);
        intent1.putExtra("chatMode", chatMode);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("watchId", watchId);
        context.startActivity(intent1);
    }
}
