package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v7.util.SortedList;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 不支持的消息类型
 */
public class UnSupportChatItemHolder extends BaseChatItemHolder{

    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param layoutId The resource id of the layout for this ViewHolder
     */
    public UnSupportChatItemHolder(ViewGroup parent, int layoutId) {
        // Used for message types with no dedicated holder.
        super(parent, layoutId);
    }

    @Override
    public void bindData(ChatMsg msg, int position, SortedList<ChatMsg> chatMsgSortedList) {

    }
}
