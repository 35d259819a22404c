/*
 * Declares local storage for chat dialogs held as ChatDialogInfo. Most operations take the
 * imServer string, and a dialog is picked by its dialog id, often together with a source int, or
 * by a mobile id. Some writes report success as a boolean, while create and insertOrUpdateInfo
 * return a ChatDialogInfo. Loading every dialog of one imServer is the only call that returns an
 * Observable.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.wechat.bean.db.ChatDialogInfo;

import java.util.List;

import rx.Observable;

/**
 * 聊天组件化接口
 *
 */
public interface IChatDialogSerce {
    void deleteAllDialogInfo(String mobileId);
    ChatDialogInfo queryOneChatDialog(Long dialogId,String imServer,int source);
    boolean deleteOneChatDialog(String imServer,Long dialogId,int source);
    void updateLastMsgContent(String imServer, Long dialogId, int source, String messageType, long sendTime, String content);
    void updateSyncStatus(String imServer, String notifyId, Long serverMessageId, int syncStatus, boolean muteStatus);
    boolean updateGroupHead(String avatarUrl, Long dialogId, String imServer);
    ChatDialogInfo create(ChatDialogInfo chatDialogInfo, String imServer);
    boolean updateChatDialogInfo(ChatDialogInfo chatDialogInfo, String imServer);
    ChatDialogInfo insertOrUpdateInfo(ChatDialogInfo chatDialogEntityList, long dialogId, String imServer);
    void clearAllLastMsgContent(String imServer);
    Observable<List<ChatDialogInfo>> getAllChatDialogAsyncFromLocal(String imServer);
    List<ChatDialogInfo> queryByMobileId(String mobileId);
}
