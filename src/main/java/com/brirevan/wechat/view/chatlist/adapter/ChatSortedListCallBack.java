/*
 * Tells a SortedList of ChatMsg how to order, match and compare rows, and passes the list's change
 * events to the given RecyclerView adapter through SortedListAdapterCallback. Order comes from
 * getId, row identity from getMsgId, and content equality is delegated to ChatMsgCommandManager.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;

public class ChatSortedListCallBack extends SortedListAdapterCallback {

    public ChatSortedListCallBack(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByIds((ChatMsg) o1, (ChatMsg) o2);
    }

    /**
     * A null id counts as 0, so messages without an id sort before positive ids. The difference is
     * reduced to -1, 0 or 1; for example, ids 7 and 3 give delta 4 and result 1, so 7 is placed
     * after 3.
     */
    public int compareByIds(ChatMsg msg1, ChatMsg msg2) {
        int delta = (msg1.getId() == null ? 0 : msg1.getId().intValue())
                - (msg2.getId() == null ? 0 : msg2.getId().intValue());
        return sign(delta);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return isContentSame((ChatMsg) oldItem, (ChatMsg) newItem);
    }

    public boolean isContentSame(ChatMsg oldItem, ChatMsg newItem) {
        return ChatMsgCommandManager.getInstance().isSameChatMsg(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object item1, Object item2) {
        return isSameItem((ChatMsg) item1, (ChatMsg) item2);
    }

    /**
     * Two entries are the same row when their msgIds are equal; item1 must have a non-null msgId
     * because equals is called on it.
     */
    public boolean isSameItem(ChatMsg item1, ChatMsg item2) {
        return item1.getMsgId().equals(item2.getMsgId());
    }

    private static int sign(int num) {
        if (num > 0) {
            return 1;
        } else if (num < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
