/*
 * Wraps the ChatDialogInfo of a deleted chat dialog in a single event object; toString labels the
 * wrapped value as data.
 */
package com.brirevan.wechat.observe.evententity;

import com.brirevan.wechat.bean.db.ChatDialogInfo;

/**
 * Desc ${消息删除事件}
 */
public class DeleteChatDialogInfoEvent {

    private ChatDialogInfo dialogInfo;

    public DeleteChatDialogInfoEvent(ChatDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public ChatDialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(ChatDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public String toString() {
        return "DeleteChatDialogInfoEvent{" +
                "data=" + dialogInfo +
                '}';
    }
}
