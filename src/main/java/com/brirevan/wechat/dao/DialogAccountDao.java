/*
 * Stores and looks up DialogAccount rows, which link a dialog id to account identifiers
 * (imAccountId, accountId) and an owner string kept in belongTo. The rows live in the same
 * "weichat.db" database used by DialogDao and DialogMsgDao. Each synchronous method builds a map
 * of column name to value, or passes one column and value, to the OrmLiteDao base for an equality
 * match. Most of them log and return false or null when a required argument is null, instead of
 * querying. The Async methods wrap those calls in an Observable, so the database work runs only
 * when the Observable is subscribed to, on whatever thread that subscription uses.
 */
package com.brirevan.wechat.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.DialogAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DialogAccountDao extends OrmLiteDao<DialogAccount> {

    
    /**
     * The key object is built at once, but the delete happens only on subscription; the Observable
     * emits the one Boolean returned by deleteDialogAccount.
     */
    public Observable<Boolean> deleteDialogAccountAsync(Long dialogId, Long imAccountId) {
        DialogAccount dialogAccount = new DialogAccount();
        dialogAccount.setDialogId(dialogId);
        dialogAccount.setImAccountId(imAccountId);

        return Observable.just(dialogAccount).map(deleteDialogAccountFunc());
    }

    /**
     * Each call returns a new Func1, so it can also be chained into other streams with map. A null
     * element gives false without touching the database.
     */
    public Func1<DialogAccount, Boolean> deleteDialogAccountFunc() {
        return new Func1<DialogAccount, Boolean>() {
            @Override
            public Boolean call(DialogAccount dialogAccount) {
                if (dialogAccount == null) {
                    return false;
                }
                return deleteDialogAccount(dialogAccount.getDialogId(), dialogAccount.getImAccountId());
            }
        };
    }

    
    /**
     * Same pattern as deleteDialogAccountAsync, but the row is matched on dialogId and the string
     * accountId. A null in either ends as false plus a log line, through
     * deleteDialogAccountByAccount.
     */
    public Observable<Boolean> deleteDialogAccountByAccountAsync(Long dialogId, String accountId) {
        DialogAccount dialogAccount = new DialogAccount();
        dialogAccount.setDialogId(dialogId);
        dialogAccount.setAccountId(accountId);

        return Observable.just(dialogAccount).map(deleteDialogAccountByAccountFunc());
    }

    public Func1<DialogAccount, Boolean> deleteDialogAccountByAccountFunc() {
        return new Func1<DialogAccount, Boolean>() {
            @Override
            public Boolean call(DialogAccount dialogAccount) {
                if (dialogAccount == null) {
                    return false;
                }
                return deleteDialogAccountByAccount(dialogAccount.getDialogId(), dialogAccount.getAccountId());
            }
        };
    }

    
    /**
     * Emits false without deleting when dialogId is null, because deleteAccountByDialog checks for
     * it.
     */
    public Observable<Boolean> deleteAccountByDialogAsync(Long dialogId) {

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

    
    /**
     * Emits the result of queryByDialogId, so a null dialogId yields a null list, not an empty
     * one.
     */
    public Observable<List<DialogAccount>> queryAccountsByDialogAsync(Long dialogId) {

        return Observable.just(dialogId).map(queryAccountsByDialogFunc());
    }

    public Func1<Long, List<DialogAccount>> queryAccountsByDialogFunc() {
        return new Func1<Long, List<DialogAccount>>() {
            @Override
            public List<DialogAccount> call(Long dialogId) {
                return queryByDialogId(dialogId);
            }
        };
    }

    /**
     * Emits the first row that matches both ids, or null when either id is null.
     */
    public Observable<DialogAccount> queryDialogAccountAsync(Long dialogId, Long imAccountId) {
        DialogAccount dialogAccount = new DialogAccount();
        dialogAccount.setDialogId(dialogId);
        dialogAccount.setImAccountId(imAccountId);

        return Observable.just(dialogAccount).map(queryDialogAccountFunc());
    }
    
    public Func1<DialogAccount, DialogAccount> queryDialogAccountFunc() {
        return new Func1<DialogAccount, DialogAccount>() {
            @Override
            public DialogAccount call(DialogAccount dialogAccount) {
                if (dialogAccount == null) {
                    return null;
                }
                return queryDialogAccount(dialogAccount.getDialogId(), dialogAccount.getImAccountId());
            }
        };
    }


    /**
     * The context argument is not used; the base class gets only the entity class and the database
     * file name.
     */
    public DialogAccountDao(Context context) {
        super(DialogAccount.class, "weichat.db");
    }

    public boolean insertDialogAccount(DialogAccount dialogAccount) {
        return super.insert(dialogAccount);
    }
    /**
     * Narrowest delete: a row must match dialogId, imAccountId and belongTo, so the same
     * dialog/account pair stored under another owner is kept. No null check is made, so null
     * arguments go straight into the match map.
     */
    public boolean deleteDialogAccountByOwner(Long dialogId, Long imAccountId, String belongTo) {
        Map<String, Object> args = new HashMap<>();
        args.put("dialogId", dialogId);
        args.put("imAccountId", imAccountId);
        args.put("belongTo", belongTo);
        return super.deleteByColumnName(args);
    }

    
    /**
     * Removes every row with this dialogId and imAccountId, whatever its belongTo, so one call can
     * remove the pair for all owners.
     */
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId) {
        Map<String, Object> args = new HashMap<>();
        args.put("dialogId", dialogId);
        args.put("imAccountId", imAccountId);
        return super.deleteByColumnName(args);
    }

    
    public boolean deleteDialogAccountByAccount(Long dialogId, String accountId) {

        // Both keys are required here; the early return keeps a null from reaching the match map.
        if (dialogId == null || accountId == null) {
            LogUtil.e("deleteDialogAccount dialogId" + dialogId + "  accountId:" + accountId);
            return false;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("dialogId", dialogId);
        args.put("accountId", accountId);
        return super.deleteByColumnName(args);
    }

    
    /**
     * Deletes all account links of one dialog. The null guard stops the call before the base
     * delete gets a null key.
     */
    public boolean deleteAccountByDialog(Long dialogId) {
        if (dialogId == null) {
            LogUtil.e("deleteAccountByDialog dialogId" + dialogId);
            return false;
        }

        Map<String, Object> args = new HashMap<>();
        args.put("dialogId", dialogId);

        return super.deleteByColumnName(args);
    }

    
    /**
     * The match values come from the entity being saved, so only rows with the same dialogId,
     * imAccountId and belongTo as dialogAccount are targeted. Only the entity itself is
     * null-checked, not these three fields.
     */
    public boolean updateAccountByDialog(DialogAccount dialogAccount) {
        if (dialogAccount == null) {
            LogUtil.e("updateAccountByDialog dialog == null");
            return false;
        }

        Map<String, Object> args = new HashMap<>();
        args.put("dialogId", dialogAccount.getDialogId());
        args.put("imAccountId", dialogAccount.getImAccountId());
        args.put("belongTo", dialogAccount.getBelongTo());

        return super.updateBy(dialogAccount, args);
    }
    
    /**
     * Returns null, not an empty list, when dialogId is null, so callers have to check for null
     * before iterating.
     */
    public List<DialogAccount> queryByDialogId(Long dialogId) {
        List<DialogAccount> dialogAccounts = null;
        if (dialogId == null) {
            LogUtil.e("queryByDialogId dialogId==null");
            return dialogAccounts;
        }
        dialogAccounts = super.queryByColumnName("dialogId", dialogId);
        return dialogAccounts;
    }

    
    /**
     * Lists every row whose belongTo equals watchId, across all dialogs.
     */
    public List<DialogAccount> queryByWatchId(String watchId) {

        List<DialogAccount> dialogAccounts = null;
        if (watchId == null) {
            LogUtil.e("queryByWatchId watchId==null");
            return dialogAccounts;
        }

        dialogAccounts = super.queryByColumnName("belongTo", watchId);

        return dialogAccounts;
    }

    
    /**
     * Adds accountType equal to 1 to the dialogId match, so only rows of that type in the dialog
     * are listed.
     */
    public List<DialogAccount> queryWatchDialogAccounts(Long dialogId) {
        List<DialogAccount> dialogAccounts = null;
        if (dialogId == null) {
            LogUtil.e("queryByDialogId dialogId == null");
            return dialogAccounts;
        }

        Map<String, Object> args = new HashMap<>();
        args.put("dialogId", dialogId);
        args.put("accountType", 1);
        dialogAccounts = queryByColumnName(args);

        return dialogAccounts;
    }

    /**
     * Finds the first row with this imAccountId and accountType 1, across every dialog. When
     * several rows match, the base query decides which one comes first.
     */
    public DialogAccount queryWatchDialogAccount(Long imAccountId) {
        DialogAccount dialogAccount = null;
        if (imAccountId == null) {
            LogUtil.e("  imAccountId is null");
            return dialogAccount;
        }

        Map<String, Object> args = new HashMap<>(2);
        args.put("imAccountId", imAccountId);
        args.put("accountType", 1);
        dialogAccount = super.queryForFirst(args);

        return dialogAccount;
    }

    
    /**
     * Matches on both ids and returns only the first row. If the same pair exists under several
     * belongTo owners, only one comes back; queryDialogAccountByOwner narrows the match by owner.
     */
    public DialogAccount queryDialogAccount(Long dialogId, Long imAccountId) {
        DialogAccount dialogAccount = null;

        if (dialogId == null || imAccountId == null) {
            LogUtil.e("dialogId:" + dialogId + "  imAccountId:" + imAccountId);
            return dialogAccount;
        }

        Map<String, Object> args = new HashMap<>(2);
        args.put("dialogId", dialogId);
        args.put("imAccountId", imAccountId);
        dialogAccount = super.queryForFirst(args);
        return dialogAccount;
    }

    public DialogAccount queryDialogAccountByOwner(Long dialogId, Long imAccountId, String watchId) {
        DialogAccount dialogAccount = null;

        if (dialogId == null || imAccountId == null || watchId == null) {
            LogUtil.e("dialogId:" + dialogId + "  imAccountId:" + imAccountId + "  watchId:" + watchId);
            return dialogAccount;
        }

        Map<String, Object> args = new HashMap<>(3);
        args.put("dialogId", dialogId);
        args.put("imAccountId", imAccountId);
        args.put("belongTo", watchId);
        dialogAccount = super.queryForFirst(args);
        return dialogAccount;
    }


    /**
     * TextUtils.isEmpty rejects both null and "", so an empty watchId never reaches the query. The
     * result is the dialogId of the first row owned by watchId. For example, if rows for dialogs 7
     * and 9 both have belongTo "w1", only one of those ids is returned.
     */
    public Long queryFamilyDialogId(String watchId) {
        DialogAccount dialogAccount = null;

        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("  watchId:" + watchId);
            return null;
        }

        Map<String, Object> args = new HashMap<>(2);
        args.put("belongTo", watchId);

        dialogAccount = super.queryForFirst(args);
        if (dialogAccount == null) {
            return null;
        }
        return dialogAccount.getDialogId();
    }

}
