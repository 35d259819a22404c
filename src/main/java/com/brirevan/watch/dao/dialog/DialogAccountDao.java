/*
 * Reads and writes chat-session members (DialogAccount rows) through the generic OrmLiteDao.
 * Synchronous methods build a column-name-to-value map and pass it to the base delete, update or
 * query helpers. The ...Obser methods wrap a single value in Observable.just and map it through a
 * matching Func1, so the database work runs on subscription. When two ids must travel through the
 * stream, they are packed into a throwaway DialogAccount carrier and unpacked inside the function.
 * Several synchronous methods log and return false or null on null ids instead of querying.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DialogAccountDao extends OrmLiteDao<DialogAccount> {
    public DialogAccountDao(Context context) {
        super(context, DialogAccount.class);
    }

    public Observable<Boolean> deleteDialogAccountObser(final Long dialogId, final Long imAccountId) {
        // The carrier is never saved; it only lets two ids travel as one emitted item. Because it
        // is built here it is never null, so the null check inside the function matters only when
        // the function is reused on another stream.
        DialogAccount dialogAccount = new DialogAccount();
        dialogAccount.setDialogId(dialogId);
        dialogAccount.setImAccountId(imAccountId);

        return Observable.just(dialogAccount).map(deleteDialogAccountFunc());
    }


    public Func1<DialogAccount, Boolean> deleteDialogAccountFunc() {
        return new Func1<DialogAccount, Boolean>() {
            @Override
            public Boolean call(DialogAccount dialogAccount) {
                if (dialogAccount == null) {
                    return false;
                }
                // getImAccountId returns Long, so this call resolves to the Long overload, which
                // deletes by dialogId and imAccountId without a null check of its own.
                return deleteDialogAccount(dialogAccount.getDialogId(), dialogAccount.getImAccountId());
            }
        };
    }

    public Observable<Boolean> deleteDialogAccountByAccIdObser(final Long dialogId, final String accountId) {
        DialogAccount dialogAccount = new DialogAccount();
        dialogAccount.setDialogId(dialogId);
        dialogAccount.setAccountId(accountId);

        return Observable.just(dialogAccount).map(deleteDialogAccountByAccIdFunc());
    }


    public Func1<DialogAccount, Boolean> deleteDialogAccountByAccIdFunc() {
        return new Func1<DialogAccount, Boolean>() {
            @Override
            public Boolean call(DialogAccount dialogAccount) {
                if (dialogAccount == null) {
                    return false;
                }
                // getAccountId returns String, so the String overload is chosen; it logs and
                // returns false when either id is null.
                return deleteDialogAccount(dialogAccount.getDialogId(), dialogAccount.getAccountId());
            }
        };
    }

    public Observable<Boolean> deleteAccountByDialogObser(final Long dialogId) {
        // RxJava 1's Observable.just accepts a null id; it reaches deleteAccountByDialog, which
        // logs and returns false.
        return Observable.just(dialogId).map(deleteAccountByDialogFunc());
    }


    public Func1<Long, Boolean> deleteAccountByDialogFunc() {
        return new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long dialogId) {
                return deleteAccountByDialog(dialogId);
            }
        };
    }

    public Observable<List<DialogAccount>> queryByDialogIdObser(final Long dialogId) {
        // A null dialogId flows through unchanged, and subscribers then receive a null list rather
        // than an empty one.
        return Observable.just(dialogId).map(queryByDialogIdFunc());
    }


    public Func1<Long, List<DialogAccount>> queryByDialogIdFunc() {
        return new Func1<Long, List<DialogAccount>>() {
            @Override
            public List<DialogAccount> call(Long dialogId) {
                return queryByDialogId(dialogId);
            }
        };
    }

    public Observable<DialogAccount> queryDialogAccountObser(final Long dialogId, final Long imAccountId) {
        DialogAccount dialogAccount = new DialogAccount();
        dialogAccount.setDialogId(dialogId);
        dialogAccount.setImAccountId(imAccountId);

        return Observable.just(dialogAccount).map(queryDialogAccountFunc());
    }

    public Func1<DialogAccount, DialogAccount> queryDialogAccountFunc() {
        return new Func1<DialogAccount, DialogAccount>() {
            @Override
            public DialogAccount call(DialogAccount dialogAccount) {
                if (null == dialogAccount) {
                    return null;
                }
                return queryDialogAccount(dialogAccount.getDialogId(), dialogAccount.getImAccountId());
            }
        };
    }

    /**
     * 创建dialog 账户
     */
    public boolean create(DialogAccount dialogAccount) {
        // The generated id is left to ORMLite; a second row with the same dialogId, imAccountId
        // and belongTo collides with the unique combination declared on those three columns.
        return super.insert(dialogAccount);
    }

    /**
     * 删除对话组中某个账号
     */
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId) {
        Map<String, Object> accountMap = new HashMap<>();
        accountMap.put("dialogId", dialogId);
        accountMap.put("imAccountId", imAccountId);

        // Matches on dialogId and imAccountId only, so the member is removed under every owning
        // watch at once.
        return super.deleteByColumnName(accountMap);
    }

    /**
     * 删除会话中对应accountId的成员
     */
    public boolean deleteDialogAccount(Long dialogId, String accountId) {
        // Rejects null before building the map; an empty accountId is not rejected and is used as
        // a match value.
        if (dialogId == null || accountId == null) {
            LogUtil.e("deleteDialogAccount dialogId" + dialogId + "  accountId:" + accountId);
            return false;
        }
        Map<String, Object> accountMap = new HashMap<>();
        accountMap.put("dialogId", dialogId);
        accountMap.put("accountId", accountId);

        return super.deleteByColumnName(accountMap);
    }

    /**
     * 清除对话组中的所有人员
     */
    public boolean deleteAccountByDialog(Long dialogId) {

        if (dialogId == null) {
            LogUtil.e("deleteAccountByDialog dialogId" + dialogId);
            return false;
        }
        Map<String, Object> accountMap = new HashMap<>();
        accountMap.put("dialogId", dialogId);

        // Removes every member of the session, whatever their imAccountId, accountId or owning
        // watch.
        return super.deleteByColumnName(accountMap);
    }

    /**
     * 修改会话账户
     */
    public boolean updateAccountByDialog(DialogAccount dialogAccount) {
        if (dialogAccount == null) {
            LogUtil.e("updateAccountByDialog dialog == null");
            return false;
        }
        // Matches on the same three columns that form the unique combination, so the owning watch
        // is part of the match and must be set on the object.
        Map<String, Object> matchMap = new HashMap<>();
        matchMap.put("dialogId", dialogAccount.getDialogId());
        matchMap.put("imAccountId", dialogAccount.getImAccountId());
        matchMap.put("belongTo", dialogAccount.getBelongTo());
        return super.updateBy(dialogAccount, matchMap);

    }

    /**
     * 会话ID查询
     */
    public List<DialogAccount> queryByDialogId(Long dialogId) {
        List<DialogAccount> dialogAccounts = null;

        if (dialogId == null) {
            LogUtil.e("queryByDialogId dialogId==null");
            return null;
        }
        // The list holds members of the session for all owning watches together.
        dialogAccounts = super.queryByColumnName("dialogId", dialogId);
        return dialogAccounts;
    }



    /**
     * Ignores belongTo, so if the member is stored for several watches, whichever matching row the
     * base queryForFirst yields first is returned; the three-argument overload narrows the match
     * to one watch.
     */
    public DialogAccount queryDialogAccount(Long dialogId, Long imAccountId) {
        if (null == dialogId || null == imAccountId) {
            LogUtil.e("dialogId:" + dialogId + "  imAccountId:" + imAccountId);
            return null;
        }

        Map<String, Object> queryParas = new HashMap<>(2);
        queryParas.put("dialogId", dialogId);
        queryParas.put("imAccountId", imAccountId);

        return super.queryForFirst(queryParas);
    }
    /**
     * watchId is matched against the belongTo column, selecting the row owned by that watch within
     * the session.
     */
    public DialogAccount queryDialogAccount(Long dialogId, Long imAccountId, String watchId) {
        if (null == dialogId || null == imAccountId  || null == watchId) {
            LogUtil.e("dialogId:" + dialogId + "  imAccountId:" + imAccountId + "  watchId:" + watchId);
            return null;
        }

        Map<String, Object> queryParas = new HashMap<>(3);
        queryParas.put("dialogId", dialogId);
        queryParas.put("imAccountId", imAccountId);
        queryParas.put("belongTo", watchId);

        return super.queryForFirst(queryParas);
    }
}
