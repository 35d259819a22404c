/*
 * Reads and writes phone-side account rows through the OrmLiteDao base class, with the
 * MobileAccountCache singleton in front of the lookups. Each callback method checks its argument
 * on the caller's thread and wraps the value in Observable.just. It then maps the value through
 * the matching public Func factory, which calls the synchronous overload on the io scheduler.
 * Finally it reports to the listener on the Android main thread through DbListenerUtil. The
 * synchronous queries check the cache first; on a miss they read the first matching row and put it
 * into the cache.
 */
package com.brirevan.watch.dao.account.mobile;

import com.brirevan.component.api.account.bean.MobileAccount;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobile.cache.MobileAccountCache;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 移动端帐号
 *
 */
public class MobileAccountDao extends OrmLiteDao<MobileAccount> {

    public MobileAccountDao(Context context) {
        super(context, MobileAccount.class);
    }

    /**
     * 根据手机ID删除帐号记录
     *
     * @param mobileId 手机ID
     */
    public void deleteByMobileId(String mobileId, OnDbListener listener) {
        // A null or empty id throws on the calling thread before anything is scheduled, so the
        // caller gets the exception directly and the listener is never called.
        if (TextUtils.isEmpty(mobileId)) {
            throw new IllegalArgumentException();
        }

        // subscribeOn makes the map step, and so the database delete, run on an io thread, while
        // observeOn moves the subscriber's call onto the main thread.
        Observable.just(mobileId)
                .map(deleteByMobileIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The Boolean from the func is false both for an empty id and for a delete
                        // the base class reports as failed, and both reach the listener as a
                        // failure.
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener,
                                    String.format("delete Mobile by mobileId:%s fail.", mobileId));
                        }
                    }
                });
    }

    /**
     * The call deleteByMobileId(mobileId) inside has one argument, so it resolves to the boolean
     * overload below, not the listener version, and does not loop back into Rx.
     */
    public Func1<String, Boolean> deleteByMobileIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String mobileId) {
                // The && short-circuits, so an empty id gives false without touching the database.
                return !TextUtils.isEmpty(mobileId) && deleteByMobileId(mobileId);
            }
        };
    }

    /**
     * 通过登录信息 查找用户信息
     */
    public void queryByLoginStatus(int loginStatus, final OnGetDbListener<MobileAccount> listener) {
        // Like deleteByMobileId, the query runs on io and the listener is called on the main thread.
        Observable.just(loginStatus)
                .map(queryByLoginStatusFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MobileAccount>() {
                    @Override
                    public void call(MobileAccount mobileAccount) {

                        // A null account means there was neither a cache hit nor a matching row.
                        if (mobileAccount != null) {
                            DbListenerUtil.onSuccess(listener, mobileAccount);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query Mobile by loginStatus:%s fail.",
                                    loginStatus));
                        }
                    }
                });
    }


    public Func1<Integer, MobileAccount> queryByLoginStatusFunc() {
        return new Func1<Integer, MobileAccount>() {
            @Override
            public MobileAccount call(Integer loginStatus) {
                // The Integer is unboxed into the int overload, so only a null status is turned
                // into null here.
                return loginStatus == null ? null : queryByLoginStatus(loginStatus);
            }
        };
    }


    public void queryByMobileId(String mobileId, OnGetDbListener listener) {
        if (TextUtils.isEmpty(mobileId)) {
            throw new IllegalArgumentException();
        }

        // Same pipeline as deleteByMobileId: the lookup runs on io and the result arrives on the
        // main thread.
        Observable.just(mobileId)
                .map(queryByMobileIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MobileAccount>() {
                    @Override
                    public void call(MobileAccount mobileAccount) {

                        if (mobileAccount != null) {
                            DbListenerUtil.onSuccess(listener, mobileAccount);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query Mobile by MobileId:%s fail.", mobileId));
                        }
                    }
                });
    }

    public Func1<String, MobileAccount> queryByMobileIdFunc() {
        return new Func1<String, MobileAccount>() {
            @Override
            public MobileAccount call(String mobileId) {
                // An empty id becomes null, which the subscriber reports as a failure.
                return TextUtils.isEmpty(mobileId) ? null : queryByMobileId(mobileId);
            }
        };
    }

    public void queryByAuthId(Integer authId, OnGetDbListener listener) {
        // A null authId is rejected synchronously, before the observable is built.
        if (authId == null) {
            throw new IllegalArgumentException("integer is not't null");
        }
        Observable.just(authId)
                .map(queryByAuthIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MobileAccount>() {
                    @Override
                    public void call(MobileAccount mobileAccount) {

                        if (mobileAccount != null) {
                            DbListenerUtil.onSuccess(listener, mobileAccount);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query Auth by AuthId:%s fail.", authId));
                        }
                    }
                });
    }


    public Func1<Integer, MobileAccount> queryByAuthIdFunc() {
        return new Func1<Integer, MobileAccount>() {
            @Override
            public MobileAccount call(Integer authId) {
                // The Integer passes into the @NonNull overload, which scans the cache by authId
                // before it reads the database.
                return authId == null ? null : queryByAuthId(authId);
            }
        };
    }

    public void updateByAuthId(final MobileAccount mobileAccount, final OnDbListener listener) {
        if (mobileAccount == null) {
            throw new IllegalArgumentException();
        }
        // The account is passed through whole; the update is matched by its authId, not by its
        // mobileId.
        Observable.just(mobileAccount)
                .map(updateByAuthIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // aBoolean can be null, because updateByAuthIdFunc returns null for an
                        // empty mobileId, so the null check comes before unboxing.
                        if (aBoolean != null && aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // The failure message embeds the account through its toString.
                            DbListenerUtil.onFail(listener, String.format("updata Auth by AuthId:%s fail.", mobileAccount));
                        }
                    }
                });
    }


    public Func1<MobileAccount, Boolean> updateByAuthIdFunc() {
        return new Func1<MobileAccount, Boolean>() {
            @Override
            public Boolean call(MobileAccount mobileAccount) {
                // Returns null for an empty mobileId, which the subscriber reports as a failure.
                return TextUtils.isEmpty(mobileAccount.getMobileId()) ?
                        null : updateByAuthId(mobileAccount);
            }
        };
    }

    /**
     * Wraps deleteAccounts so that the whole-table delete runs only when call() is invoked, for
     * example inside another Rx chain.
     */
    public Func0<Boolean> deleteAccountsFunc() {
        return new Func0<Boolean>() {
            @Override
            public Boolean call() {
                return deleteAccounts();
            }
        };
    }

    /**
     * 创建用户
     */
    public boolean create(final MobileAccount account) {
        // The insert result is logged with the account's toString before it is returned.
        boolean insertResult = super.insert(account);
        LogUtil.i("create mobile account:" + account + ",insert:" + insertResult);
        return insertResult;
    }

    /**
     * 根据手机ID删除帐号记录
     *
     * @param mobileId 手机ID
     */
    public boolean deleteByMobileId(@NonNull final String mobileId) {
        LogUtil.d("delete mobileAccount from db mobileId = " + mobileId);
        // Deletes by the mobileId column; this method itself does not touch MobileAccountCache.
        return super.deleteByColumnName("mobileId", mobileId);
    }


    /**
     * 根据AuthId查询
     *
     * @param authId AuthId, 不能为空
     * @return 帐号记录
     */
    public MobileAccount queryByAuthId(@NonNull Integer authId) {
        // A cache hit is a copy, so the caller may change it without affecting the cached entry.
        MobileAccount mobileAccountCache = MobileAccountCache.getInstance().getByByAuthId(authId);
        if (mobileAccountCache == null) {
            // On a miss the first row with this authId is read and offered to the cache;
            // setMobileAccount ignores a null result, so the next miss goes to the database again.
            MobileAccount mobileAccount = super.queryForFirst("authId", authId);
            MobileAccountCache.getInstance().setMobileAccount(mobileAccount);
            return mobileAccount;
        }
        return mobileAccountCache;
    }

    /**
     * 根据mobileId查询
     *
     * @param mobileId 手机端ID
     * @return 帐号记录
     */
    public MobileAccount queryByMobileId(String mobileId) {
        // An empty mobileId gives null from the cache without a lookup, and the code then falls
        // through to the database query.
        MobileAccount mobileAccountCache = MobileAccountCache.getInstance().getByMobileId(mobileId);
        if (mobileAccountCache == null) {
            MobileAccount mobileAccount = super.queryForFirst("mobileId", mobileId);
            MobileAccountCache.getInstance().setMobileAccount(mobileAccount);
            return mobileAccount;
        }
        return mobileAccountCache;
    }

    /**
     * 根据登陆信息查询
     *
     * @param loginStatus 登陆信息
     * @return 帐号记录
     */
    public MobileAccount queryByLoginStatus(int loginStatus) {
        // The cache returns the first cached account with this status in map iteration order, so
        // with several matches the one returned is not fixed.
        MobileAccount mobileAccountCache = MobileAccountCache.getInstance()
                .getByLoginStatus(loginStatus);
        if (mobileAccountCache != null) {
            LogUtil.d("queryByLoginStatus from cache loginStatus = " + loginStatus + " mobileId = " + mobileAccountCache.getMobileId() + " not null");
        } else {
            // On a miss, the first database row with this loginStatus is read, logged and offered
            // to the cache.
            MobileAccount mobileAccount = super.queryForFirst("loginStatus", loginStatus);
            LogUtil.d("queryByLoginStatus from db loginStatus = " + loginStatus + " mobileAccount isNull = " + (mobileAccount == null));
            MobileAccountCache.getInstance().setMobileAccount(mobileAccount);
            // Both paths then share the single return, giving either the cached copy or the
            // database row, which may be null.
            mobileAccountCache = mobileAccount;
        }
        return mobileAccountCache;
    }

    /**
     * 根据AuthId更新
     *
     * @param account 帐号记录
     * @return 成功与否
     */
    public boolean updateByAuthId(MobileAccount account) {
        // The update is matched by the authId column, using the account's own authId; the account
        // must be non-null or getAuthId throws.
        boolean updateByResult = super.updateBy(account, "authId", account.getAuthId());
        LogUtil.i("update mobile account:" + account + ",update:" + updateByResult);
        return updateByResult;
    }

    /**
     * 删除所有移动端用户
     *
     * @return 成功与否
     */
    public boolean deleteAccounts() {
        // Removes every row in the table, not only the rows of one account.
        return super.clearTableData();
    }

}
