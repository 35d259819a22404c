/*
 * Stores and reads watch account rows through the OrmLite base DAO. Lookups and deletes are keyed
 * by the watchId column, and updates by watchAccountId. Each operation exists twice: a synchronous
 * method that touches the database, and an Rx Func1 wrapper that guards against empty input. The
 * listener-based methods put the Func in an Observable that does the work on the IO scheduler and
 * reports to the listener on the Android main thread. Lookups by watch id try the shared
 * WatchAccountCache first and fill it from the database on a miss.
 */
package com.brirevan.watch.dao.account.watch;

import com.brirevan.component.api.account.bean.WatchAccount;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.watch.cache.WatchAccountCache;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手表账号信息操作类
 *
 */
public class WatchAccountDao extends OrmLiteDao<WatchAccount> {

    public WatchAccountDao(Context mContext) {
        super(mContext, WatchAccount.class);
    }

    /**
     * 异步创建WatchInfo Func
     *
     * @return 是否创建成功
     */
    public Func1<WatchAccount, Boolean> createFunc() {
        return new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                // A null account short-circuits to false, so no insert is attempted and the async
                // caller sees a failure.
                return null != watchAccount && create(watchAccount);
            }
        };
    }

    /**
     * 异步删除指定WatchId的WatchInfo对象
     *
     * @param watchId WatchId
     */
    public void deleteByWatchId(final String watchId, final OnDbListener listener) {
        // Unlike queryByWatchId, an empty or null id is rejected by throwing on the caller's
        // thread, not through the listener's failure path.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // subscribeOn moves the map step onto an IO thread, and observeOn moves the subscriber,
        // and so the DbListenerUtil call, onto the main thread.
        Observable.just(watchId)
                  .map(deleteByWatchIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                         public void call(Boolean success) {
                             if (success) {
                                 DbListenerUtil.onSuccess(listener);
                             } else {
                                 String logContent =
                                     String.format("delete Watch by watchId:%s fail.", watchId);
                                 DbListenerUtil.onFail(listener, logContent);
                             }
                         }
                    });
    }

    /**
     * 异步删除指定WatchId的WatchInfo对象 Func
     *
     * @return 是否删除成功
     */
    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                // An empty id yields false before the database is touched; otherwise the
                // column-based delete decides the result.
                return !TextUtils.isEmpty(watchId) && deleteByWatchId(watchId);
            }
        };
    }

    /**
     * 异步由WatchId查询WatchInfo对象
     *
     * @param watchId WatchId
     */
    public void queryByWatchId(final String watchId, final OnGetDbListener<WatchAccount> listener) {
        // An empty id is reported through the listener's failure callback at once, on the calling
        // thread, and no Observable is built.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            String logContent = String.format("query Watch by WatchId:%s fail.", watchId);
            DbListenerUtil.onFail(listener, logContent);
            return;
        }
       Observable.just(watchId)
                 .map(queryByWatchIdFunc())
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Action1<WatchAccount>() {
                       // A null result covers both a missing row and a missing cache entry, and
                       // both report failure with the same message.
                       public void call(WatchAccount watchAccount) {
                           if (null != watchAccount) {
                               DbListenerUtil.onSuccess(listener, watchAccount);
                           } else {
                               String logContent =
                                   String.format("query Watch by WatchId:%s fail.", watchId);
                               DbListenerUtil.onFail(listener, logContent);
                           }
                       }
                  });

    }

    /**
     * 异步由WatchId查询WatchInfo对象 Func
     *
     * @return WatchInfo对象Func
     */
    public Func1<String, WatchAccount> queryByWatchIdFunc() {
        return new Func1<String, WatchAccount>() {
            @Override
            public WatchAccount call(String watchId) {
                // Delegates to the synchronous overload, which checks the cache before the
                // database.
                return TextUtils.isEmpty(watchId) ? null : queryByWatchId(watchId);
            }
        };
    }

    /**
     * 异步更新WatchInfo对象
     *
     * @param watchAccount WatchInfo对象
     */
    public void updateByWatchAccountId(final WatchAccount watchAccount, final OnDbListener listener) {
        // Only null is rejected here; an empty watchAccountId is caught later in the Func and
        // reported through onFail.
        if (null == watchAccount) {
            throw new IllegalArgumentException();
        }
        Observable.just(watchAccount)
                  .map(updateByWatchAccountIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                       public void call(Boolean success) {
                           if (success) {
                               DbListenerUtil.onSuccess(listener);
                           } else {
                               String logContent =
                                   String
                                       .format("updata Watch by WatchAccountId:%s fail.", watchAccount);
                               DbListenerUtil.onFail(listener, logContent);
                           }
                       }
                 });
    }

    /**
     * 异步更新WatchInfo对象 Func
     *
     * @return 是否成功
     */
    public Func1<WatchAccount, Boolean> updateByWatchAccountIdFunc() {
        return new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                // The update is keyed on watchAccountId, so an empty id returns false without a
                // database call. Example: an account with watchId set but watchAccountId "" yields
                // false.
                return TextUtils.isEmpty(watchAccount.getWatchAccountId()) ? false :
                    updateByWatchAccountId(watchAccount);
            }
        };
    }

    /**
     * 创建WatchInfo
     *
     * @param watchAccount WatchInfo对象
     */
    public boolean create(WatchAccount watchAccount) {
        return super.insert(watchAccount);
    }

    /**
     * 删除指定 WatchId WatchInfo对象
     *
     * @param watchId WatchId
     */
    public boolean deleteByWatchId(@NonNull String watchId) {
        // Works on the database only; this method makes no call to WatchAccountCache.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 查询指定 WatchId WatchInfo对象
     *
     * @param watchId WatchId
     */
    @Nullable
    public WatchAccount queryByWatchId(@NonNull String watchId) {
        // Starts as null, so both the empty-id return and a miss in both cache and database yield
        // null.
        WatchAccount account = null;

        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is NULL!!!");
            return account;
        }

        // The cache hands back a fresh copy, so changes a caller makes to the returned account do
        // not alter the cached entry.
        account = WatchAccountCache.getInstance().getWatchAccount(watchId);

        if (null != account) {
            LogUtil.d("queryByWatchId watchId = " + watchId + " from cache not null");
        } else {
            // On a cache miss the first row matching watchId is read. setWatchAccount ignores
            // null, so an id with no row is looked up in the database again on every call.
            account = super.queryForFirst("watchId", watchId);
            LogUtil.d("queryByWatchId watchId = " + watchId + " from db isNull = " + (null == account));
            WatchAccountCache.getInstance().setWatchAccount(account);
        }

        return account;
    }

    /**
     * 更新WatchInfo对象
     *
     * @param watchAccount WatchInfo对象
     */
    public boolean updateByWatchAccountId(WatchAccount watchAccount) {
        // Targets rows whose watchAccountId column equals the account's own id, so that id must be
        // set before calling.
        return super
            .updateBy(watchAccount, "watchAccountId", watchAccount.getWatchAccountId());
    }
}
