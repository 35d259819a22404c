package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 发送的消息 voice type holder
 * 单独的 viewHolder
 */
public class SendChatItemVoiceHolder extends BaseChatItemHolder {

    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param layoutId The resource id of the layout for this ViewHolder
     */
    public SendChatItemVoiceHolder(final ViewGroup parent, int layoutId) {
        // Layout id comes from the adapter for sent voice messages.
        super(parent, layoutId);
    }

    @Override
    public void bindData(ChatMsg msg, int position, SortedList<ChatMsg> chatMsgSortedList) {

    }
}
