/*
 * Runs chat screen updates on the handler's thread by mapping each message code to a
 * ChatMainScreen call. For the codes that carry data, msg.obj is cast to a ChatItem or to a list
 * of them. The screen is held through a WeakReference, so queued messages do not keep it alive and
 * are dropped once it is gone. Codes not listed in the switch are ignored.
 */
package com.brirevan.watch.weichat.main;

import android.os.Handler;
import android.os.Message;

import com.brirevan.watch.weichat.model.ChatItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatBroadcastHandler extends Handler {

    protected static final int WHAT_UPDATE_ADDMESSAGE = 2;
    protected static final int WHAT_UPDATE_STATE = 1;
    protected static final int WHAT_UPDATE_ADDMESSAGES = 3;
    protected static final int WHAT_UPDATE_LOCATION = 4; // 更新手表坐标展示
    protected static final int WHAT_LOGIN_FAILED = 5; // 登录失败
    protected static final int WHAT_LOGIN_SUCCESS = 6; // 登录成功
    protected static final int WHAT_CHANGE_WATCH = 7; //切换手表
    protected static final int WHAT_SCREEN_OFF = 8;
    protected static final int WHAT_CHANGE_HEAD = 9;
    protected static final int WHAT_CHANGE_NAME = 16;
    protected static final int WHAT_SCHOOL_FORBIDDEN = 17;
    private WeakReference<ChatMainScreen> reference;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper. This must
     * therefore be created on a thread that has one, and handleMessage runs there.
     */
    public ChatBroadcastHandler(ChatMainScreen context) {
        reference = new WeakReference<ChatMainScreen>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message delivered after the screen has been collected is ignored.
        ChatMainScreen chatUI = reference.get();
        if (chatUI == null) {
            return;
        }
        switch (msg.what) {
            case WHAT_UPDATE_STATE:
                chatUI.updateListView((ChatItem) msg.obj);
                break;
            case WHAT_UPDATE_ADDMESSAGES:
                chatUI.addMuiltMessage((List<ChatItem>) msg.obj, false);
                break;
            case WHAT_UPDATE_LOCATION:
                updateLocation(msg, chatUI);
                break;
            case WHAT_UPDATE_ADDMESSAGE:
                chatUI.addSingleMessage((ChatItem) msg.obj);
                break;
            case WHAT_LOGIN_FAILED:
                chatUI.hintSendFailed();
                break;
            case WHAT_LOGIN_SUCCESS:
                // The item is taken from the screen when the message is handled, not carried in
                // the message.
                ChatItem sendItem = chatUI.getSendItem();
                chatUI.sendMessageToServerAgain(sendItem);
                break;
            case WHAT_CHANGE_WATCH:
                chatUI.getLocalData();
                break;
            case WHAT_SCREEN_OFF:
                chatUI.stopRecord();
                break;
            // A redraw is enough, because ChatAdapter looks up the header and name in setHeadName
            // on every bind.
            case WHAT_CHANGE_HEAD:
                updateChatList(chatUI);
                break;
            case WHAT_CHANGE_NAME:
                updateChatList(chatUI);
                break;
            case WHAT_SCHOOL_FORBIDDEN:
                chatUI.updateSchooleForbiddenHintView();
                break;
        }
    }

    private void updateChatList(ChatMainScreen chatUI) {
        // Skipped while the screen has no adapter.
        if (chatUI.chatAdapter != null) {
            chatUI.chatAdapter.notifyDataSetChanged();
        }
    }

    private void updateLocation(Message msg, ChatMainScreen chatUI) {
        if (chatUI.chatAdapter != null) {
            ChatItem item = (ChatItem) msg.obj;
            // If the item is not found, getItemIndex returns -1, and no row is written.
            int position = chatUI.chatAdapter.getItemIndex(item);
            //更新item
            chatUI.chatAdapter.updateView(position, item);
        }
    }
}
