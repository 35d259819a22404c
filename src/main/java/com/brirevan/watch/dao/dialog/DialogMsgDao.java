/*
 * Persists chat messages for both one-to-one and group chats as DialogMsg rows. Lookups by message
 * id, page queries and soft deletes are scoped to the signed-in IM account through
 * AccountUtil.getCurrentImAccountId(). Hard deletes, the max-syncKey lookup and the bulk status
 * and chatType rewrites do not add that owner filter. Synchronous methods catch exceptions, log
 * them and return false or null, and the ...Obser/Func1 pairs run them lazily on subscription. The
 * two bulk update methods skip the map helpers and drive an ORMLite UpdateBuilder directly.
 */
package com.brirevan.watch.dao.dialog;

import com.brirevan.wechat.bean.db.DialogMsg;
import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.watch.util.AccountUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 消息存储 包括单聊和群聊
 */
public class DialogMsgDao extends OrmLiteDao<DialogMsg> {

    private static final String TAG = DialogMsgDao.class.getSimpleName();

    public DialogMsgDao(Context context) {
        super(context, DialogMsg.class);
    }

    public Observable<Boolean> createObser(DialogMsg dialogMsg) {
        return Observable.just(dialogMsg).map(createFunc());
    }

    public Func1<DialogMsg, Boolean> createFunc() {
        return new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg dialogMsg) {
                if (null == dialogMsg) {
                    return null;
                }
                return create(dialogMsg);
            }
        };
    }

    public Observable<Boolean> deleteByMsgIdObser(String msgId) {
        return Observable.just(msgId).map(deleteByMsgIdFunc());
    }

    public Func1<String, Boolean> deleteByMsgIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                // A null or empty id short-circuits to false without issuing a delete.
                return !TextUtils.isEmpty(msgId) && deleteByMsgId(msgId);
            }
        };
    }

    public Observable<Boolean> hideByMsgIdObser(String msgId) {
        return Observable.just(msgId).map(hideByMsgIdFunc());
    }

    public Func1<String, Boolean> hideByMsgIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                return !TextUtils.isEmpty(msgId) && hideByMsgId(msgId);
            }
        };
    }

    public Observable<DialogMsg> queryByMsgIdObser(String msgId) {
        return Observable.just(msgId).map(queryByMsgIdFunc());
    }

    public Func1<String, DialogMsg> queryByMsgIdFunc() {
        return new Func1<String, DialogMsg>() {
            @Override
            public DialogMsg call(String msgId) {
                return queryByMsgId(msgId);
            }
        };
    }

    /**
     * Package-private, unlike the other Obser methods, so only code in this package can get the
     * paging stream; the emitted empty string is a placeholder the function ignores.
     */
    Observable<List<DialogMsg>> queryForPagesByOrderObser(
            Long dialogId,
            int chatType,
            Long start,
            Long count,
            boolean isChronologicalOrder) {
        return Observable.just("").map(queryForPagesByOrderFunc(dialogId, chatType, start,
                count, isChronologicalOrder));
    }

    public Func1<String, List<DialogMsg>> queryForPagesByOrderFunc(
            final Long dialogId,
            final int chatType,
            final Long start,
            final Long count,
            final boolean isChronologicalOrder) {
        return new Func1<String, List<DialogMsg>>() {
            @Override
            public List<DialogMsg> call(String s) {
                // queryForPagesByOrder catches its own query errors, but
                // AccountUtil.getCurrentImAccountId() runs there outside that try, so this block
                // also covers it. Either way the stream receives null instead of an error.
                List<DialogMsg> dialogMsgs = null;
                try {
                    dialogMsgs = queryForPagesByOrder(dialogId, chatType, start,
                            count, isChronologicalOrder);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                return dialogMsgs;
            }
        };
    }

    /**
     * 新增消息
     */
    public boolean create(DialogMsg dialogMsg) {
        // Any insert failure is logged and reported as false instead of propagating to the caller
        // or the stream.
        try {
            return super.insert(dialogMsg);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 根据消息Id 删除消息
     */
    public boolean deleteByMsgId(String msgId) {
        try {
            // Physically removes every row with this msgId for all accounts; hideByMsgId is the
            // per-account alternative that keeps the row.
            return super.deleteByColumnName("msgId", msgId);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 根据消息Id 将消息标记为已删除
     */
    public boolean hideByMsgId(String msgId) {
        // The lookup is limited to the current account's row, so another account's row with the
        // same msgId is left untouched.
        Map<String, Object> queryParas = new HashMap<>();
        queryParas.put("belongToImAccountId", AccountUtil.getCurrentImAccountId());
        queryParas.put("msgId", msgId);
        DialogMsg msg = super.queryForFirst(queryParas);
        if (null == msg) {
            return false;
        }
        // Soft delete: the row stays and only its delete flag is set and saved, so queryByMsgId,
        // which does not filter on that flag, still returns it.
        msg.setDelete(true);
        try {
            return super.update(msg);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 根据会话Id、聊天类型、imAccountId 删除消息
     */
    public boolean deleteDialogMsg(Long dialogId, int chatType, Long imAccountId) {
        // Filters on the imAccountId column, not belongToImAccountId, so the owner scoping used by
        // the msgId methods does not apply here.
        Map<String, Object> paras = new HashMap<>(3);
        paras.put("dialogId", dialogId);
        paras.put("chatType", chatType);
        paras.put("imAccountId", imAccountId);

        try {
            return super.deleteByColumnName(paras);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 根据聊天Id、聊天类型删除聊天消息
     */
    public boolean deleteByDialogId(Long dialogId, int chatType) {
        // Removes the whole conversation of one chat type, for every account, since no owner
        // column is in the filter.
        Map<String, Object> paras = new HashMap<>(2);
        paras.put("dialogId", dialogId);
        paras.put("chatType", chatType);
        try {
            return super.deleteByColumnName(paras);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 查询单个dialog 的消息
     */
    public List<DialogMsg> queryDialogMsg(Long dialogId, int chatType,Long imAccountId) {
        // Like deleteDialogMsg, this filters on imAccountId rather than the current owner column.
        Map<String, Object> paras = new HashMap<>(3);
        paras.put("dialogId", dialogId);
        paras.put("chatType", chatType);
        paras.put("imAccountId",imAccountId);
        try {
            return super.queryByColumnName(paras);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * 根据消息ID查询消息
     */
    public DialogMsg queryByMsgId(String msgId) {
        // isEmpty catches both null and empty ids before the current account is looked up.
        if(TextUtils.isEmpty(msgId)) {
            LogUtil.e("msgId is null!");
            return null;
        }
        Map<String, Object> paras = new HashMap<>();
        paras.put("belongToImAccountId", AccountUtil.getCurrentImAccountId());
        paras.put("msgId", msgId);
        try {
            return super.queryForFirst(paras);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * 分页查询会话消息 按照时间排序
     *
     * @param isChronologicalOrder 是否按时间升序
     */
    public List<DialogMsg> queryForPagesByOrder(
            Long dialogId,
            int chatType,
            Long startItem,
            Long len,
            boolean isChronologicalOrder) {
        // Filters on session, chat type and the current account, then sorts on createTime,
        // ascending when isChronologicalOrder is true. startItem and len are passed through as the
        // page start and length.
        Map<String, Object> paras = new HashMap<>(3);
        paras.put("dialogId", dialogId);
        paras.put("chatType", chatType);
        paras.put("belongToImAccountId", AccountUtil.getCurrentImAccountId());
        try {
            return super.queryForPagesByOrder(
                    paras,
                    "createTime",
                    isChronologicalOrder,// boolean 是否升序
                    startItem,
                    len);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;

    }

    /**
     * 获取最大的syncKey
     */
    public long queryMaxSyncKey(long dialogId, int chatType) {
        // Not limited to the current account, so the maximum is taken across every owner's copy of
        // the session.
        Map<String, Object> map = new HashMap<>();
        map.put("dialogId", dialogId);
        map.put("chatType", chatType);
        DialogMsg msg=null;
        try {
            // false requests descending syncKey order, so the first row carries the largest key.
            msg=super.queryForFirstByOrder(map,"syncKey",false);
        }catch (Exception e){
            LogUtil.e(TAG,e);
        }

        // Falls back to 0 when no message exists, the query failed, or the top row's syncKey is
        // null; for example, keys 5, 9 and 7 give 9, and an empty session gives 0.
        return msg != null && msg.getSyncKey() != null ? msg.getSyncKey() : 0;
    }

    /**
     * 把发送中、接收中的消息状态变更为失败
     */
    public void updateMsgStatusByReceivingOrSending() {
        final UpdateBuilder<DialogMsg, Object> sendMessageBuilder = getDao().updateBuilder();// update Message
        try {
            // Every row in status 1 becomes 3, across all sessions and accounts.
            sendMessageBuilder.updateColumnValue("msgStatus", 3)// 发送失败
                    .where().eq("msgStatus", 1);
            sendMessageBuilder.update();
            // 清空
            sendMessageBuilder.reset();

            // The reset just before this line drops the first SET value and WHERE clause, so this
            // update starts from an empty builder. Rows in status 4 become 5; rows set to 3 above
            // are not matched again.
            sendMessageBuilder.updateColumnValue("msgStatus", 5)//接收失败
                    .where().eq("msgStatus", 4);
            sendMessageBuilder.update();
        } catch (SQLException e){
            LogUtil.e(TAG,e);
        } catch (Exception e) {
            LogUtil.e(TAG,e);
        }
    }

    /**
     * 将所有消息的聊天类型置为0
     */
    public void updateOldData(){
        final UpdateBuilder<DialogMsg, Object> dialogMsgIntegerUpdateBuilder = getDao().updateBuilder();
        try {
            // No where clause is added, so every message row in the table gets chatType 0.
            dialogMsgIntegerUpdateBuilder.updateColumnValue("chatType", 0);
            // The returned count is the number of rows changed, used only for the debug log.
            int count = dialogMsgIntegerUpdateBuilder.update();
            LogUtil.d(TAG, "update chatType count:" + count);
        }catch (SQLException e){
            LogUtil.e(TAG, e);
        }catch (Exception e){
            LogUtil.e(TAG, e);
        }
    }
}
