/*
 * Inflates the given layout for a chat row; its bindMessage makes no changes, so message, position
 * and sorted list have no effect on the row.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.wechat.bean.view.ChatMsg;

public class ReceiveChatItemVoiceHolder extends BaseChatItemHolder {
    public ReceiveChatItemVoiceHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void bindMessage(ChatMsg msg, int position, SortedList<ChatMsg> list) {

    }
}
