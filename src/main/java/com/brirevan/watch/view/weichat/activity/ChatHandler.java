/*
 * Handler that reaches its ChatActivity only through a weak reference, so the handler alone does
 * not keep that activity from being garbage collected.
 */
package com.brirevan.watch.view.weichat.activity;

import android.os.Handler;

import com.brirevan.wechat.view.chatlist.ChatActivity;

import java.lang.ref.WeakReference;

public class ChatHandler extends Handler {

    private WeakReference<ChatActivity> activityRef;

    public ChatHandler(ChatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }


}
