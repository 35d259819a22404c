/*
 * Main chat screen contract that a presenter drives. It covers reloading, paging and clearing
 * messages, adding, updating and removing single messages, and loading dialogs and adapter
 * refreshes. The current messages are exposed as a SortedList of ChatMsg, so callers change the
 * list through it rather than through a plain List.
 */
package com.brirevan.watch.view.weichat.iview;

import android.support.v7.util.SortedList;

import com.brirevan.watch.view.weichat.bean.ChatMsg;

import java.util.List;

/**********************************************************
 *<hr>
 *<pre>功能描述：微聊相关View</pre>
 *<hr>
 **********************************************************/
public interface IWeiChatView extends IView {

    String getWatchId();

    Long getDialogId();

    void reloadData(String change, Long dialogId);

    void clearListData();

    /**
     * 隐藏头部下拉刷新布局
     */
    void hideRefreshLayout();

    /**
     * 加载更多消息
     */
    void loadMoreMsg(List<ChatMsg> msgList);

    /**
     * 更新旧的消息
     */
    void updateOldMsg(ChatMsg msg);

    /**
     * 添加新消息
     */
    void addNewMsg(ChatMsg msg);

    void removeMsg(ChatMsg msg);

    void notifyWatchReadLayout();

    /**
     * Returns the live sorted list, so changes made to it go straight to what is displayed.
     */
    SortedList<ChatMsg> getCurrentMsgList();

    Long getCurrentMsgListCount();

    void changeRecordInputMode();

    void updateSchoolGuardHint();

    void setCurrentWatchCount(int size);

    int getChatType();

    void showLoadingDialog();

    void hideLoadingDialog();

    void setNewDialogId(Long newDialogID);

    void refreshAdapter();

    void addNewMsgList(List<ChatMsg> chatMsgList);
}
