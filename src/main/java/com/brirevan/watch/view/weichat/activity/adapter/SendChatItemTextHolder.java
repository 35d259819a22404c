package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 发送的消息 text type holder
 */
public class SendChatItemTextHolder extends BaseChatItemHolder {

    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param layoutId The resource id of the layout for this ViewHolder
     */
    public SendChatItemTextHolder(ViewGroup parent, int layoutId) {
        // Layout id comes from the adapter for sent text messages.
        super(parent, layoutId);
    }

    @Override
    public void bindData(ChatMsg msg,final int position, final SortedList<ChatMsg> chatMsgSortedList) {

    }
}
