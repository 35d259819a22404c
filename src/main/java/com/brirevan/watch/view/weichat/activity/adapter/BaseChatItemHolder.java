package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.util.SortedList;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

/**
 * 自定义基类 ChatItemHolder
 */
public abstract class BaseChatItemHolder extends BaseViewHolder {
    /**
     * 是否显示 消息已读
     * 发送的消息在手表已读状态的 layout
     */
    private boolean isShowReadWatchLayout;
    /**
     * 是否是 右边
     */
    private boolean isRightLayout;

    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param layoutId The resource id of the layout for this ViewHolder
     */
    public BaseChatItemHolder(ViewGroup parent, @LayoutRes int layoutId){
        super(parent, layoutId);
    }

    /**
     * Built from an existing view; mContext stays null on this path.
     */
    public BaseChatItemHolder(View view){
        super(view);
    }

    public boolean isShowReadWatchLayout() {
        return isShowReadWatchLayout;
    }

    public void setShowReadWatchLayout(boolean showReadWatchLayout) {
        isShowReadWatchLayout = showReadWatchLayout;
    }

    public boolean isRightLayout() {
        return isRightLayout;
    }

    public void setRightLayout(boolean rightLayout) {
        isRightLayout = rightLayout;
    }

    /**
     * Exposes the RecyclerView itemView to callers outside the holder.
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * Called for each bind with the whole sorted list so a holder can compare with neighbouring
     * messages.
     */
    public abstract void bindData(ChatMsg msg, int position, SortedList<ChatMsg> chatMsgSortedList);
}
