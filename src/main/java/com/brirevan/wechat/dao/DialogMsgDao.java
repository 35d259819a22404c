/*
 * Stores chat messages in the "weichat.db" database and reads them back by dialogId, chatType,
 * owning account (belongToImAccountId) and msgId. Most reads and markDeleted are limited to the
 * account that ChattingCacheManager reports as current, while the media query reads that account
 * from AccountInfoApi. The delete methods, the two queryByDialogIdChatType methods,
 * queryByMsgIdAnyAccount and queryLastSyncKey do not filter on the owner. A message is removed
 * either by a hard delete or by a soft one that sets isDelete, which queryLastMsg and the two
 * paging queries then skip. Most methods catch exceptions, log them and return false, null or 0,
 * and the Async methods wrap the synchronous ones in Observables that run on subscription.
 */
package com.brirevan.wechat.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.manager.ChattingCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DialogMsgDao extends OrmLiteDao<DialogMsg> {
    
    /**
     * These column names feed the match maps and query builders below, so they have to match the
     * columns of the DialogMsg table.
     */
    public static final String TABLE_NAME = "dialog_msg";
    public static final String KEY_ID = "id";
    public static final String DIALOG_ID = "dialogId";

    public static final String BELONG_TO_IM_ACCOUNT_ID = "belongToImAccountId";
    public static final String IM_ACCOUNT_ID = "imAccountId";
    public static final String MSG_ID = "msgId";

    public static final String SYNC_KEY = "syncKey";

    public static final String CHAT_TYPE = "chatType";
    public static final String MSG_STATUS = "msgStatus";
    public static final String MSG_CONTENT_TYPE = "msgContentType";
    
    
    /**
     * isDelete is the soft-delete flag set by markDeleted; queryLastMsg and both paging queries
     * match only rows where it is false.
     */
    public static final String IS_DELETE = "isDelete";

    private static final String TAG = "DialogMsgDao";

    
    public Observable<Boolean> insertDialogMsgAsync(DialogMsg dialogMsg) {
        return Observable.just(dialogMsg).map(insertDialogMsgFunc());
    }

    public Func1<DialogMsg, Boolean> insertDialogMsgFunc() {
        return new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg dialogMsg) {
                if (dialogMsg == null) {
                    // A null message makes the Observable emit null, not false.
                    return null;
                }
                return insertDialogMsg(dialogMsg);
            }
        };
    }

    public Observable<Boolean> deleteByMsgIdAsync(String msgId) {
        return Observable.just(msgId).map(deleteByMsgIdFunc());
    }

    public Func1<String, Boolean> deleteByMsgIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                // A null or empty msgId gives false without querying; any other value leads to the
                // hard delete in deleteByMsgId.
                return !TextUtils.isEmpty(msgId) && deleteByMsgId(msgId);
            }
        };
    }

    
    public Observable<Boolean> markDeletedAsync(String msgId) {
        return Observable.just(msgId).map(markDeletedFunc());
    }

    public Func1<String, Boolean> markDeletedFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                // Same guard as deleteByMsgIdFunc, but it leads to the soft delete in markDeleted.
                return !TextUtils.isEmpty(msgId) && markDeleted(msgId);
            }
        };
    }

    
    public Observable<DialogMsg> queryMsgAsync(String msgId) {
        return Observable.just(msgId).map(queryMsgFunc());
    }

    public Func1<String, DialogMsg> queryMsgFunc() {
        return new Func1<String, DialogMsg>() {
            @Override
            public DialogMsg call(String msgId) {
                // No guard is needed here, because queryByMsgId itself returns null for an empty
                // msgId.
                return queryByMsgId(msgId);
            }
        };
    }

    /**
     * The Context is not used; the database name is the one DialogDao and DialogAccountDao also
     * use.
     */
    public DialogMsgDao(Context context) {
        super(DialogMsg.class, "weichat.db");
    }

    public boolean insertDialogMsg(DialogMsg dialogMsg) {
        try {
            return super.insert(dialogMsg);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    
    /**
     * Hard delete of every row with this msgId, whatever account it belongs to, unlike
     * markDeleted, which only touches the current account's row.
     */
    public boolean deleteByMsgId(String msgId) {
        try {
            return super.deleteByColumnName(MSG_ID, msgId);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    
    /**
     * Soft delete: the row stays in the table with its delete flag set. Queries that require
     * isDelete false stop returning it, while queryByMsgId still finds it. Returns false when the
     * current account has no row with this msgId. Only exceptions thrown by update are caught
     * here, not those from the lookup.
     */
    public boolean markDeleted(String msgId) {
        Map<String, Object> args = new HashMap<>();
        args.put(BELONG_TO_IM_ACCOUNT_ID, ChattingCacheManager.getInstance().getCurrentImAccountId());
        args.put(MSG_ID, msgId);
        // Scoped to the current account, so rows stored under other accounts with the same msgId
        // are left alone.
        DialogMsg dialogMsg = super.queryForFirst(args);
        if (dialogMsg == null) {
            return false;
        }
        dialogMsg.setDelete(true);

        try {
            return super.update(dialogMsg);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * Filters on imAccountId, not belongToImAccountId, so it removes the dialog's messages of this
     * chat type for that account value under every owner.
     */
    public boolean deleteByDialogIdChatTypeImAccount(Long dialogId, int chatType, Long imAccountId) {
        Map<String, Object> args = new HashMap<>(3);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        args.put(IM_ACCOUNT_ID, imAccountId);
        try {
            return super.deleteByColumnName(args);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    
    /**
     * Broadest delete here: every message of the dialog and chat type, for all accounts, including
     * soft-deleted rows.
     */
    public boolean deleteByDialogId(Long dialogId, int chatType) {

        Map<String, Object> args = new HashMap<>(2);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        try {
            return super.deleteByColumnName(args);
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * Returns null, not an empty list, when the query throws. Soft-deleted rows are included,
     * since isDelete is not matched.
     */
    public List<DialogMsg> queryByDialogIdChatTypeImAccount(Long dialogId, int chatType, Long imAccountId) {
        Map<String, Object> args = new HashMap<>(3);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        args.put(IM_ACCOUNT_ID, imAccountId);
        try {
            return super.queryByColumnName(args);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    
    /**
     * Same as queryByDialogIdChatTypeImAccount without the imAccountId filter, so messages of
     * every account come back.
     */
    public List<DialogMsg> queryByDialogIdChatType(Long dialogId, int chatType) {
        Map<String, Object> args = new HashMap<>(3);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        try {
            return super.queryByColumnName(args);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    
    /**
     * Looks only among rows owned by the current account, so a msgId stored only for another
     * account gives null; queryByMsgIdAnyAccount drops that filter.
     */
    public DialogMsg queryByMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            LogUtil.e("msgId is null!");
            return null;
        }
        Map<String, Object> args = new HashMap<>();
        args.put(BELONG_TO_IM_ACCOUNT_ID, ChattingCacheManager.getInstance().getCurrentImAccountId());
        args.put(MSG_ID, msgId);
        DialogMsg dialogMsg = null;
        try {
            dialogMsg = super.queryForFirst(args);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return dialogMsg;
    }

    /**
     * Returns the first row with this msgId for any owner; when several accounts hold it, the base
     * query decides which row is first.
     */
    public DialogMsg queryByMsgIdAnyAccount(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            LogUtil.e("msgId is null!");
            return null;
        }
        Map<String, Object> args = new HashMap<>();
        args.put(MSG_ID, msgId);
        DialogMsg dialogMsg = null;
        try {
            dialogMsg = super.queryForFirst(args);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return dialogMsg;
    }

    
    /**
     * The match needs the dialog, the chat type, isDelete false and the current owner, so
     * soft-deleted and other-account messages are never the result.
     */
    public DialogMsg queryLastMsg(Long dialogId, int chatType) {
        List<DialogMsg> dialogMsgs = null;
        DialogMsg dialogMsg = null;

        Map<String, Object> args = new HashMap<>(3);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        args.put(IS_DELETE, false);

        Long currentImAccountId = ChattingCacheManager.getInstance().getCurrentImAccountId();
        LogUtil.d(TAG, "currentImAccountId:" + currentImAccountId);
        args.put(BELONG_TO_IM_ACCOUNT_ID, currentImAccountId);
        try {

            // Asks the base for a one-row page at offset 0, ordered by id with false as the order
            // flag, and returns its first element, or null when the page is empty or the call
            // throws.
            dialogMsgs = super.queryForPagesByOrder(args, KEY_ID, false, 0L, 1L);
            if (ListUtil.isEmpty(dialogMsgs)) {
                return null;
            }

            dialogMsg = dialogMsgs.get(0);

        } catch (Exception e) {
            LogUtil.e(e);
        }

        return dialogMsg;
    }

    /**
     * Pages through the current account's visible messages by id. For example, lastKeyId 120,
     * limit 20 and isAsce false give up to 20 rows with ids 119 and below, highest first.
     * lastKeyId 0 skips the id bound and gives the highest 20.
     */
    public List<DialogMsg> queryHistoryByOrder(Long dialogId, int chatType, int lastKeyId, Long limit, boolean isAsce) {
        Map<String, Object> args = new HashMap<>(3);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        args.put(IS_DELETE, false);

        Long currentImAccountId = ChattingCacheManager.getInstance().getCurrentImAccountId();
        LogUtil.d(TAG, "currentImAccountId:" + currentImAccountId);
        args.put(BELONG_TO_IM_ACCOUNT_ID, currentImAccountId);

        QueryBuilder<DialogMsg, Integer> queryBuilder = queryBuilder();

        // The isNotNull(id) condition added below is the first clause, so each later condition can
        // be joined with and().
        Where<DialogMsg, Integer> where = queryBuilder.where();

        try {
            queryBuilder.orderBy(KEY_ID, isAsce);

            queryBuilder.limit(limit);

            //将id不为null的对象筛选出来
            where.isNotNull(KEY_ID);

            //如果最小聊天记录id小于1，那么就不加以筛选
            if (lastKeyId >= 1) {
                where.and().lt(KEY_ID, lastKeyId);
            }

            // Each map value is bound as a query parameter through SelectArg. A null value, such
            // as a missing current account id, ends the whole query with null.
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                if (entry.getValue() == null) {
                    LogUtil.e(" the param entry.getValue() is null");
                    return null;
                }
                SelectArg selectArg = new SelectArg(entry.getValue());
                where.and().eq(entry.getKey(), selectArg);
            }
            // Only SQLCipher and JDBC SQLExceptions are caught; any other exception reaches the
            // caller.
            return queryBuilder.query();

        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }

        return null;
    }

    /**
     * Same paging as queryHistoryByOrder, except that the id bound is always applied, so lastKeyId
     * 0 matches only ids below 0. The owner comes from getCurrentImAccountId instead of
     * ChattingCacheManager, so the two queries use different accounts whenever those sources
     * disagree.
     */
    public List<DialogMsg> queryMediaMsgByOrder(Long dialogId, int chatType, int lastKeyId, Long limit, boolean isAsce) {
        Map<String, Object> args = new HashMap<>(3);
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        args.put(IS_DELETE, false);

        Long currentImAccountId = getCurrentImAccountId(WeChatComponent.getContext());
        LogUtil.d(TAG, "currentImAccountId:" + currentImAccountId);
        args.put(BELONG_TO_IM_ACCOUNT_ID, currentImAccountId);

        QueryBuilder<DialogMsg, Integer> queryBuilder = queryBuilder();

        Where<DialogMsg, Integer> where = queryBuilder.where();

        try {
            queryBuilder.orderBy(KEY_ID, isAsce);

            queryBuilder.limit(limit);

            //将id不为null的对象筛选出来
            where.isNotNull(KEY_ID);

            where.and().lt(KEY_ID, lastKeyId);

            for (Map.Entry<String, Object> entry : args.entrySet()) {
                if (entry.getValue() == null) {
                    LogUtil.e(" the param entry.getValue() is null");
                    return null;
                }
                SelectArg selectArg = new SelectArg(entry.getValue());
                where.and().eq(entry.getKey(), selectArg);
            }
            //指定对应的media的类型
            where.and().in(MSG_CONTENT_TYPE, 6, 5, 21);
            return queryBuilder.query();

        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }

        return null;
    }

    /**
     * Returns null when there is no mobile account or it carries no ImAccountInfo. That null then
     * makes queryMediaMsgByOrder return null in its parameter loop.
     */
    private static Long getCurrentImAccountId(Context context) {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        if (mobileAccount == null) {
            return null;
        }
        ImAccountInfo imAccountInfo = mobileAccount.getDialogIds();
        if (imAccountInfo == null) {
            return null;
        }
        return imAccountInfo.getImAccountId();
    }

    /**
     * Returns the syncKey of the first row after ordering by syncKey with false as the order flag,
     * over all owners and including soft-deleted rows. The result is 0 when no row matches, its
     * syncKey is null, or the query throws.
     */
    public long queryLastSyncKey(long dialogId, int chatType) {
        Map<String, Object> args = new HashMap<>();
        args.put(DIALOG_ID, dialogId);
        args.put(CHAT_TYPE, chatType);
        DialogMsg msg = null;
        try {
            msg = super.queryForFirstByOrder(args, SYNC_KEY, false);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return msg != null && msg.getSyncKey() != null ? msg.getSyncKey() : 0;
    }

    /**
     * Two bulk updates over the whole table: status 1 becomes 3, then status 4 becomes 5. If the
     * first one throws, the second is skipped.
     */
    public void updateMsgStatusByReceivingOrSending() {
        UpdateBuilder<DialogMsg, Integer> builder = updateBuilder();
        try {
            builder.updateColumnValue(MSG_STATUS, 3)
                    .where().eq(MSG_STATUS, 1);
            builder.update();

            // reset() clears the first update's column value and where clause, so the second
            // update does not carry them over.
            builder.reset();
            builder.updateColumnValue(MSG_STATUS, 5)
                    .where().eq(MSG_STATUS, 4);
            builder.update();
        } catch (java.sql.SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }
}
