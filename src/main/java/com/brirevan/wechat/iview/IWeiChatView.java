/*
 * Chat conversation screen contract. The presenter adds older pages and new messages singly or in
 * batches, updates and removes messages, refreshes an adapter position and scrolls to the bottom.
 * It reads the watch ID, dialog ID, chat type, the current SortedList and the top message's
 * database ID. It can also reload for another watch and dialog, or switch to a new dialog ID.
 */
package com.brirevan.wechat.iview;

import android.app.Activity;
import android.support.v7.util.SortedList;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.bean.view.ChatMsg;

import java.util.List;

/**
 * 操作界面更新接口
 */
public interface IWeiChatView extends IView{

    void loadMoreMsg(List<ChatMsg> chatMsgList);

    void addNewMsgList(List<ChatMsg> chatMsgs);

    void updateOldMsg(ChatMsg second);

    void refreshAdapter(int position);

    void notifyWatchReadLayout();

    void addNewMsg(ChatMsg chatMsg);

    void jumpToBottom();

    void removeMsg(ChatMsg chatMsg);

    void updateSchoolGuardHint();

    String getWatchId();

    void changeRecordInputMode();

    void notifyOnBackground();

    Long getDialogId();

    void setCurrentWatchCount(int totalNum);

    Activity getContext();

    void clearListData();

    int getChatType();

    SortedList<ChatMsg> getCurrentMsgList();

    int getCurrentTopMsgDbId();

    void reloadData(String watchId, Long dialogId);

    void hideRefreshLayout();

    void updateSpecialLayout(int isMulti);

    void setNewDialogId(Long dialogId);

    boolean shouldJumpToBottom();
}
