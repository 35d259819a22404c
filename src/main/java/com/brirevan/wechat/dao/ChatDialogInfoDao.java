/*
 * Stores the chat dialog list in the weichat.db database through the OrmLiteDao base class, one
 * row per dialog identified by dialogId, mobileId and chatType together. Most single-dialog
 * operations load the row with queryOneChatDialog, change fields in memory and write the whole row
 * back with update. Deletion is soft: rows get isDelete set, and queryByMobileId hides them.
 * queryOneChatDialog does not filter on isDelete, so later updates still reach deleted dialogs.
 * Each method catches its own exceptions, logs them and returns null, false or nothing instead of
 * throwing.
 */
package com.brirevan.wechat.dao;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.brirevan.common.util.ListUtil;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.view.ChatDialogListWatchInfo;
import com.brirevan.wechat.observe.ChatModuleObserverManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天框信息表，即聊天列表的数据库。
 */
public class ChatDialogInfoDao extends OrmLiteDao<ChatDialogInfo>{

    private static final String TAG = "ChatDialogInfoDao";
    /**
     * Column names used in the query maps and update builders; each must match the column name the
     * ChatDialogInfo mapping uses, or the query throws and the caller gets null or false.
     */
    private static final String DIALOG_ID = "dialogId";
    private static final String lastMsgContentColumn = "lastMsgContent";
    private static final String isDeleteColumn = "isDelete";
    private static final String updateTimeColumn = "updateTime";
    private static final String chatTypeColumn = "chatType";
    private static final String dialogHeadPathColumn = "dialogHeadPath";
    private static final String MOBILE_ID = "mobileId";

    /**
     * Event string published through DaoObserver under TABLE_NAME after clearAllLastMsgContent, so
     * listeners can tell a bulk clear from other changes to the table.
     */
    public static final String clearAllLastContentEvent = "clear_all_last_content";
    public static final String TABLE_NAME = "chat_dialog_list";


    public ChatDialogInfoDao(Context ctx) {
        super(ChatDialogInfo.class, "weichat.db");
    }


    /**
     * 插入一条聊天列表
     */
    public ChatDialogInfo insertDialogInfo(ChatDialogInfo chatDialogInfo) {

        // A null or zero dialogId is rejected before the database is touched. On success the same
        // object passed in is returned, and on any insert failure the result is null.
        if (chatDialogInfo.getDialogId() == null
                || chatDialogInfo.getDialogId() == 0) {
            LogUtil.w(TAG, "dialogId == null || dialogId == 0L");
            return null;
        }

        try {
            super.insert(chatDialogInfo);
            return chatDialogInfo;
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return null;
    }


    /**
     * Lists the dialogs of one mobileId that are not soft-deleted, ordered by the updateTime
     * column; returns null if the query throws.
     */
    public List<ChatDialogInfo> queryByMobileId(String mobileId) {
        Map<String, Object> columnValues = new HashMap<>(2);
        columnValues.put(MOBILE_ID, mobileId);
        columnValues.put(isDeleteColumn, false);
        try {
            return super.queryByOrder(columnValues, updateTimeColumn, false);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return null;
    }


    /**
     * 查询符合条件的单个聊天框
     */
    public ChatDialogInfo queryOneChatDialog(Long dialogId, String mobileId, int chatType) {
        if (dialogId == null || mobileId == null) {
            LogUtil.w(TAG, "dialogId == null || mobileId == null");
            return null;
        }

        // All three keys must match, so the same dialogId under another chatType or mobileId is a
        // different row. The first match is returned, or null if there is none.
        Map<String, Object> columnValues = new HashMap<>(3);
        columnValues.put(DIALOG_ID, dialogId);
        columnValues.put(MOBILE_ID, mobileId);
        columnValues.put(chatTypeColumn, chatType);


        try {
            return super.queryForFirst(columnValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return null;
    }


    /**
     * 更新
     */
    public boolean updateChatDialogInfo(ChatDialogInfo chatDialogInfo, String dialogIds) {

        if (chatDialogInfo.getDialogId() == null
                || chatDialogInfo.getDialogId() == 0) {
            LogUtil.w(TAG, "dialogId == null || dialogId == 0L");
            return false;
        }
        try {
            return super.update(chatDialogInfo, dialogIds);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }


    /**
     * 更新指定dialogId的最后一条消息内容和时间
     */
    public void updateLastMsgContent(String mobileId, Long dialogId, int chatType, String msgContent, long updateTime, String msgId) {

        if (dialogId == null || mobileId == null) {
            LogUtil.w(TAG, "dialogId == null || mobileId == null");
            return;
        }

        // A dialog that is not stored is not created here; the call then does nothing.
        ChatDialogInfo chatDialogInfo = queryOneChatDialog(dialogId, mobileId, chatType);

        if (chatDialogInfo == null) {
            return;
        }

        chatDialogInfo.setLastMsgContent(msgContent);
        chatDialogInfo.setUpdateTime(updateTime);
        chatDialogInfo.setMsgId(msgId);
        try {
            // Writes the whole reloaded row, so its other fields keep their stored values.
            super.update(chatDialogInfo);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }


    /**
     * 更新ChatDialogInfo的同步状态
     *
     * @param watchId    手表标识
     * @param dialogId   聊天框标识
     */
    public void updateSyncStatus(String mobileId, String watchId, Long dialogId, int chatType, boolean isHadSync) {

        ChatDialogInfo localInfo = queryOneChatDialog(dialogId, mobileId, chatType);

        if (localInfo == null) {
            LogUtil.w(TAG, String.format(Locale.getDefault(), "updateSyncStatus localInfo == null,watchId:%s  dialogId:%d  chatType:%d  hadSync:%s", watchId, dialogId, chatType, isHadSync));
            return;
        }

        // watchIds holds a JSON list of per-watch sync entries; if that list is empty, the call
        // ends without writing.
        String dialogListWatchInfoStr = localInfo.getWatchIds();
        List<ChatDialogListWatchInfo> dialogListWatchInfos = JSONUtil.toCollection(dialogListWatchInfoStr, List.class, ChatDialogListWatchInfo.class);
        LogUtil.d(TAG, String.format(Locale.getDefault(), "updateSyncStatus,watchId:%s  dialogId:%d  chatType:%d  hadSync:%s    dialogListWatchInfos:%s", watchId, dialogId, chatType, isHadSync, dialogListWatchInfos));

        if (ListUtil.isEmpty(dialogListWatchInfos)) {
            LogUtil.w(TAG, "updateSyncStatus dialogListWatchInfos is null");
            return;
        }

        // Example: with entries [w1 unsynced, w2 synced], a call for w1 sets w1's flag and saves
        // the re-serialized list. A call for w2 notifies observers with code 15 and returns
        // without writing. If no entry matches, the unchanged list is still written back.
        for (ChatDialogListWatchInfo watchInfo : dialogListWatchInfos) {
            if (watchId.equals(watchInfo.getWatchId())) {

                if (watchInfo.isHadSync()) {
                    LogUtil.d(TAG, "updateSyncStatus:this watchId had update sync type is true, don't continue." + watchInfo);
                    ChatModuleObserverManager.getInstance().notifyObservers(localInfo, 15);
                    return;
                }

                watchInfo.setHadSync(isHadSync);
            }
        }


        localInfo.setWatchIds(JSONUtil.toJSON(dialogListWatchInfos));

        LogUtil.d(TAG, "updateSyncStatus:this watchId update sync type is true:" + localInfo);

        try {
            super.update(localInfo);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }


    /**
     * 清空所有聊天列表的最后一条消息
     */
    public void clearAllLastMsgContent(String mobileId) {
        // Both column values go onto one builder, so a single update sets empty content and the
        // current time on every row of the mobileId, soft-deleted rows included. The event is
        // published even when no row changed.
        UpdateBuilder<ChatDialogInfo, Integer> updateBuilder = updateBuilder();

        try {
            updateBuilder.updateColumnValue(lastMsgContentColumn, "")
                         .where().eq(MOBILE_ID, mobileId).prepare();

            updateBuilder.updateColumnValue(updateTimeColumn, System.currentTimeMillis())
                         .where().eq(MOBILE_ID, mobileId).prepare();

            int updateNumber = updateBuilder.update();
            DaoObserver.publish(TABLE_NAME, 6, clearAllLastContentEvent, null);
            LogUtil.d(TAG, "clearAllLastMsgContent mobileId:" + mobileId + " update  count:" + updateNumber);

        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }


    /**
     * 删除所有的聊天列表
     */
    public void deleteAllDialogInfo(String mobileId) {

        UpdateBuilder<ChatDialogInfo, Integer> updateBuilder = updateBuilder();

        try {
            // Marks rows deleted instead of removing them; their content and message id stay
            // stored.
            updateBuilder.updateColumnValue(isDeleteColumn, true)
                         .where().eq(MOBILE_ID, mobileId);

            int updateNumber = updateBuilder.update();
            LogUtil.d(TAG, "deleteAllDialogInfo mobileId:" + mobileId + " update  count:" + updateNumber);

        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }


    /**
     * 删除单个聊天框
     */
    public boolean deleteOneChatDialog(String mobileId, Long dialogId, int chatType) {
        ChatDialogInfo chatDialogInfo = queryOneChatDialog(dialogId, mobileId, chatType);

        if (chatDialogInfo == null) {
            LogUtil.w(TAG, "local is not exist target chat dialog info.");
            return false;
        }


        // The content is cleared along with setting the delete flag, so a dialog found again
        // through queryOneChatDialog shows no stale last message.
        chatDialogInfo.setLastMsgContent("");
        chatDialogInfo.setDelete(true);

        boolean isUpdateOk = false;
        try {
            isUpdateOk = super.update(chatDialogInfo);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return isUpdateOk;
    }

    /**
     * 群头像更新
     */
    public boolean updateGroupHead(String mobileId, Long dialogId, String dialogHeadPath){
        if (dialogId == null || mobileId == null) {
            LogUtil.w(TAG, "dialogId == null || mobileId == null");
            return false;
        }

        // Group heads are looked up with chat type 0 only; a dialog stored under another chatType
        // makes this return false.
        ChatDialogInfo chatDialogInfo = queryOneChatDialog(dialogId, mobileId, 0);

        if (chatDialogInfo == null) {
            LogUtil.w(TAG, "local is not exist current chat dialog!");
            return false;
        }

        chatDialogInfo.setDialogHeadPath(dialogHeadPath);
        try {
            return super.update(chatDialogInfo);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return false;
    }

}
