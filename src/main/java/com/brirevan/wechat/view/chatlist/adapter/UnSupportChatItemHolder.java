/*
 * Inflates the given layout as a chat row; bindMessage does nothing with its arguments, so the row
 * only ever shows the layout's own content.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.wechat.bean.view.ChatMsg;

public class UnSupportChatItemHolder extends BaseChatItemHolder {
    public UnSupportChatItemHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void bindMessage(ChatMsg msg, int position, SortedList<ChatMsg> list) {

    }
}
