/*
 * Base for the chat record screen's row holders: each subclass inflates a layout through
 * BaseViewHolder and fills the row from a ChatMsg in bindMessage. The selected and editable flags
 * are plain per-row fields that binding here never reads or resets.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.util.SortedList;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.widget.BaseViewHolder;

/**
 * 聊天记录界面ViewHolder的父类
 */

public abstract class BaseChatItemHolder extends BaseViewHolder {

    private boolean selected;
    private boolean editable;

    public BaseChatItemHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        super(parent, layoutResId);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The whole sorted list comes with the position, so an implementation can read neighbouring
     * messages as well as its own.
     */
    public abstract void bindMessage(ChatMsg msg, int position, SortedList<ChatMsg> msgList);

}
