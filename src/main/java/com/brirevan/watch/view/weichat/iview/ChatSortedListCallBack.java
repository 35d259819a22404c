/*
 * Keeps chat messages in time order for a SortedList bound to a RecyclerView adapter, and decides
 * when a row must be rebound. compare orders messages oldest first by insert time, or by create
 * time when no insert time is set. areItemsTheSame matches entries by message id, so an updated
 * copy of a message replaces its old row. areContentsTheSame then checks only display state, so
 * the adapter redraws a row only when something visible has changed.
 */
package com.brirevan.watch.view.weichat.iview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;

public class ChatSortedListCallBack extends SortedListAdapterCallback<ChatMsg> {
    public ChatSortedListCallBack(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(ChatMsg o1, ChatMsg o2) {
        //按插入时间排序，没有插入时间时使用创建时间
        Long insertTime1 = o1.getInsertTime() == null ? o1.getCreateTime() : o1.getInsertTime();
        // The fallback lets messages without an insert time still sort among the others by when
        // they were created.
        Long insertTime2 = o2.getInsertTime() == null ? o2.getCreateTime() : o2.getInsertTime();
        // The long difference is reduced to its sign rather than cast to int, so a large gap
        // cannot overflow. For example, 1000 minus 3000 gives -2000, which becomes -1, so the
        // first message sorts earlier.
        return getResultByValue(insertTime1 - insertTime2);
    }

    private static int getResultByValue(long value) {
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    @Override
    public boolean areContentsTheSame(ChatMsg oldItem, ChatMsg newItem) {
        // Any differing display flag or state counts as changed content. SortedList then reports
        // the row as changed and the adapter rebinds it.
        if (oldItem.isExpandReadWatchTypeList() != newItem.isExpandReadWatchTypeList()
            || oldItem.isDelete() != newItem.isDelete()
            || oldItem.isExpandReadWatchTypeList() != newItem.isExpandReadWatchTypeList()
            || oldItem.isAddAnimation() != newItem.isAddAnimation()
            || oldItem.isSendedAnimation() != newItem.isSendedAnimation()
            || oldItem.getState() != newItem.getState()
            || oldItem.isSelected() != newItem.isSelected()
            || oldItem.isWatchAllRead() != newItem.isWatchAllRead()) {
            return false;
        }
        
        // Voice playback and recording fields are compared only when both items are VoiceMsg. A
        // mixed pair that passed the common checks counts as unchanged.
        if (oldItem instanceof VoiceMsg && newItem instanceof VoiceMsg) {
            VoiceMsg oldVoiceMsg = ((VoiceMsg) oldItem);
            VoiceMsg newVoiceMsg = (VoiceMsg) newItem;
            if (oldVoiceMsg.isReading() != newVoiceMsg.isReading()
                || oldVoiceMsg.getVoiceType() != newVoiceMsg.getVoiceType()
                || oldVoiceMsg.isRecording() != newVoiceMsg.isRecording()) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Identity rests on the message id alone, so two objects with the same id are treated as one
     * entry whose contents may differ.
     */
    @Override
    public boolean areItemsTheSame(ChatMsg item1, ChatMsg item2) {
        //根据消息ID判断
        return item1.getMsgId().equals(item2.getMsgId());
    }
}
