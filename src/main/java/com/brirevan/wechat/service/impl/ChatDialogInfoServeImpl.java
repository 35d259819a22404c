/*
 * Serves chat dialog records from local storage, mostly by handing each call straight to a
 * ChatDialogInfoDao built from the constructor's context. Beyond that it offers an asynchronous
 * query that runs on the RxJava io scheduler, and insertOrUpdateInfo, which either inserts a new
 * record or merges incoming data into the stored one and marks it as not deleted.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.dao.ChatDialogInfoDao;
import com.brirevan.wechat.service.videochat.IChatDialogSerce;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatDialogInfoServeImpl implements IChatDialogSerce {

    private static final String TAG = "ChatDialogInfoServeImpl";
    /**
     * Sole storage backend; every method in this class reads or writes through it.
     */
    private ChatDialogInfoDao chatDialogInfoDao;

    public ChatDialogInfoServeImpl(Context context) {
        this.chatDialogInfoDao = new ChatDialogInfoDao(context);
    }

    @Override
    public Observable<List<ChatDialogInfo>> getAllChatDialogAsyncFromLocal(final String mobileId) {
        // The DAO query runs again for each subscription, emits its list once and completes;
        // subscribeOn moves that work onto an io thread.
        return Observable.create(new Observable.OnSubscribe<List<ChatDialogInfo>>() {
            @Override
            public void call(Subscriber<? super List<ChatDialogInfo>> subscriber) {
                List<ChatDialogInfo> chatDialogInfos = chatDialogInfoDao.queryByMobileId(mobileId);
                subscriber.onNext(chatDialogInfos);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<ChatDialogInfo> queryByMobileId(String mobileId) {
        return chatDialogInfoDao.queryByMobileId(mobileId);
    }

    @Override
    public ChatDialogInfo queryOneChatDialog(Long dialogId, String watchId, int chatType) {
        return chatDialogInfoDao.queryOneChatDialog(dialogId, watchId, chatType);
    }

    @Override
    public boolean updateChatDialogInfo(ChatDialogInfo chatDialogInfo, String accId) {
        return chatDialogInfoDao.updateChatDialogInfo(chatDialogInfo, accId);
    }

    @Override
    public void updateLastMsgContent(String accId, Long dialogId, int chatType, String chatDesc, long updateTime, String lastMsgOwnId) {
        chatDialogInfoDao.updateLastMsgContent(accId, dialogId, chatType, chatDesc, updateTime, lastMsgOwnId);
    }

    @Override
    public void updateSyncStatus(String accId, String watchId, Long dialogId, int operationType, boolean readStatus) {
        chatDialogInfoDao.updateSyncStatus(accId, watchId, dialogId, operationType, readStatus);
    }

    @Override
    public boolean deleteOneChatDialog(String accId, Long dialogId, int chatType) {
        return chatDialogInfoDao.deleteOneChatDialog(accId, dialogId, chatType);
    }

    @Override
    public void clearAllLastMsgContent(String mobileId) {
        chatDialogInfoDao.clearAllLastMsgContent(mobileId);
    }

    @Override
    public void deleteAllDialogInfo(String mobileId) {
        LogUtil.d(TAG, "deleteAllDialogInfo:" + mobileId);
        chatDialogInfoDao.deleteAllDialogInfo(mobileId);
    }

    @Override
    public boolean updateGroupHead(String mobileId, Long dialogId, String noteUrl) {
        return chatDialogInfoDao.updateGroupHead(mobileId, dialogId, noteUrl);
    }

    @Override
    public ChatDialogInfo insertOrUpdateInfo(ChatDialogInfo newInfo, long chatDialogUpdateTime, String mobileId) {
        // A null input is logged and returns null without touching storage.
        if (newInfo == null) {
            LogUtil.w(TAG, "newInfo == null");
            return null;
        } else {
            // The stored record is looked up by the incoming record's own mobile id, while the
            // later update passes the mobileId argument.
            ChatDialogInfo dialogInfo = chatDialogInfoDao.queryOneChatDialog(newInfo.getDialogId(), newInfo.getMobileId(), newInfo.getChatType());
            ChatDialogInfo dialogInfo2;
            // No stored record: the new one takes chatDialogUpdateTime, is inserted as given and
            // is returned.
            if (dialogInfo == null) {
                newInfo.setUpdateTime(chatDialogUpdateTime);
                chatDialogInfoDao.insertDialogInfo(newInfo);
                dialogInfo2 = newInfo;
                LogUtil.d(TAG, "ChatDialogInfo create new:" + newInfo);
            } else {
                // A stored record that is flagged deleted and has no last message text (null or
                // empty) gets chatDialogUpdateTime before merging; this method sets no time on
                // other stored records.
                if (dialogInfo.isDelete() && TextUtils.isEmpty(dialogInfo.getLastMsgContent())) {
                    dialogInfo.setUpdateTime(chatDialogUpdateTime);
                }
                // The merged result takes canUse from the incoming record and is always saved as
                // not deleted, so an insert-or-update revives a deleted dialog.
                dialogInfo2 = WeiChatHandler.mergeWatchSyncStatus(newInfo, dialogInfo);
                dialogInfo2.setCanUse(newInfo.isCanUse());
                dialogInfo2.setDelete(false);
                chatDialogInfoDao.updateChatDialogInfo(dialogInfo2, mobileId);
                LogUtil.d(TAG, "ChatDialogInfo update:" + dialogInfo2);
            }
            return dialogInfo2;
        }
    }

    @Override
    public ChatDialogInfo create(ChatDialogInfo chatDialogInfo, String watchId) {
        // watchId is not used; the given object is inserted and returned as is, whatever the
        // insert reported.
        chatDialogInfoDao.insertDialogInfo(chatDialogInfo);
        return chatDialogInfo;
    }
}
