/*
 * Reads and writes mobile–watch link rows through the ORMLite-based base DAO. Lookups try
 * MobileWatchCache first, fall back to the database on a miss, and then store the database result
 * in the cache. Each listener-taking method checks its input on the caller's thread and throws
 * IllegalArgumentException if it is missing. It then runs the matching Func1 on the RxJava io
 * scheduler and reports the result to the listener on the Android main thread. The Func1 factories
 * are public so the same steps can be chained into other Observables. Deletes run inside an
 * ORMLite transaction and turn a SQLException into false; no write method here updates
 * MobileWatchCache itself.
 */
package com.brirevan.watch.dao.account.mobilewatch.dao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.mobilewatch.cache.MobileWatchCache;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手机与手表关联表dao层
 * 缓存已实现，直接使用
 */
public class MobileWatchDao extends OrmLiteDao<MobileWatch> {

    private static final String TAG = "MobileWatchDao";

    public MobileWatchDao(Context context) {
        super(context, MobileWatch.class);
    }

    /**
     * 添加关联数据，已存在则更新
     *
     * @param mobileWatch 手机与手表关系数据
     * @param listener    数据库异步执行情况
     */
    public void create(final MobileWatch mobileWatch, final OnDbListener listener) {
        // Checked before scheduling, so the exception reaches the caller synchronously rather than
        // the listener.
        if (mobileWatch == null) {
            throw new IllegalArgumentException();
        }

        // Runs createMobileWatchFunc on an io thread and delivers its result on the main thread;
        // false becomes onFail with a fixed message.
        Observable.just(mobileWatch).map(createMobileWatchFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSucc) {
                if (isSucc){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    DbListenerUtil.onFail(listener, "insert mobileWatch data fail .");
                }
            }
        });
    }

    public Func1<MobileWatch, Boolean> createMobileWatchFunc() {
        return new Func1<MobileWatch, Boolean>() {

            @Override
            public Boolean call(MobileWatch mobileWatch) {
                // This is an upsert keyed by mobileWatchId. For example, creating a link with id
                // "a" when neither the cache nor the table has "a" inserts a row. A second create
                // with "a" finds that row, through the cache or the database, and updates it by
                // that id instead. A link with an empty mobileWatchId looks up as null, so it is
                // always inserted.
                if (mobileWatch == null) {
                    return false;
                }else {
                    MobileWatch queriedMobileWatch = queryByMobileWatchId(mobileWatch.getMobileWatchId());
                    if (queriedMobileWatch == null){
                        return insert(mobileWatch);
                    }else {
                        return updateByMobileWatchId(mobileWatch);
                    }
                }
            }
        };
    }

    /**
     * 批量添加与手机关联的手表数据 注意数据库只添加不修改
     *
     * @param mobileWatchs 手机与多个手表关联数据
     * @param listener     数据库执行情况
     */
    public void createBatch(final List<MobileWatch> mobileWatchs, final OnDbListener listener) {
        // A null or empty list is refused up front; unlike create, this path calls only insert and
        // never updates an existing row.
        if (CollectionUtil.isEmpty(mobileWatchs)) {
            throw new IllegalArgumentException();
        }

        Observable.just(mobileWatchs).map(createBatchFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSucc) {
                if (isSucc){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    DbListenerUtil.onFail(listener, "insert batch mobileWatchs data fail .");
                }
            }
        });
    }

    public Func1<List<MobileWatch>, Boolean> createBatchFunc() {
        return new Func1<List<MobileWatch>, Boolean>() {
            @Override
            public Boolean call(List<MobileWatch> mobileWatches) {
                // Short-circuits so that an empty list yields false without reaching
                // insertForBatch.
                return !CollectionUtil.isEmpty(mobileWatches) && insert(mobileWatches);
            }
        };
    }

    /**
     * 根据mobileId查询数据
     *
     * @param mobileId 手机id
     * @param listener 数据库查询监听
     */
    public void queryByMobileId(final String mobileId, final OnGetDbsListener<MobileWatch> listener) {
        // Only empty ids throw here; a null that reaches the Func from another Observable is
        // mapped to null and ends in onFail.
        if (TextUtils.isEmpty(mobileId)){
            throw new IllegalArgumentException();
        }

        Observable.just(mobileId).map(queryByMobileIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MobileWatch>>() {
            @Override
            public void call(List<MobileWatch> queriedMobileWatchs) {
                // An empty result goes to onFail, so a mobile with no linked watches looks the
                // same to the listener as a failed query.
                if (!CollectionUtil.isEmpty(queriedMobileWatchs)) {
                    DbListenerUtil.onSuccess(listener, queriedMobileWatchs);
                } else {
                    String errMsg = String.format("query mobileWatch by mobileId:%s fail.", mobileId);
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<String, List<MobileWatch>> queryByMobileIdFunc() {
        return new Func1<String, List<MobileWatch>>() {
            @Override
            public List<MobileWatch> call(String mobileId) {
                // The synchronous query also returns null for an empty id, so null and empty input
                // both end in onFail.
                return mobileId == null ? null : queryByMobileId(mobileId);
            }
        };
    }

    /**
     * 根据watchId查询数据
     *
     * @param watchId  手表id
     * @param listener 数据库查询监听
     */
    public void queryByWatchId(final String watchId, final OnGetDbsListener<MobileWatch> listener) {
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId).map(queryByWatchIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MobileWatch>>() {
            @Override
            public void call(List<MobileWatch> queriedMobileWatchs) {
                // Same rule as the mobile-id query: a watch with no linked mobiles reaches onFail,
                // with the watch id in the message.
                if (!CollectionUtil.isEmpty(queriedMobileWatchs)) {
                    DbListenerUtil.onSuccess(listener, queriedMobileWatchs);
                } else {
                    String errMsg = String.format("query mobileWatch by watchId:%s fail.", watchId);
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<String, List<MobileWatch>> queryByWatchIdFunc() {
        return new Func1<String, List<MobileWatch>>() {
            @Override
            public List<MobileWatch> call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : queryByWatchId(watchId);
            }
        };
    }

    /**
     * 根据mobileId和watchId查询一条与手机关联的单个手表数据
     *
     * @param mobileId 手机id
     * @param watchId  手表id
     * @param listener 数据库查询监听
     */
    public void queryByMobileIdAndWatchId(final String mobileId, final String watchId, final OnGetDbListener<MobileWatch> listener) {
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        // The map step carries a single value, so both ids travel in a throwaway MobileWatch that
        // has only mobileId and watchId set.
        final MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setWatchId(watchId);
        Observable.just(mobileWatch).map(queryByMobileIdAndWatchIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MobileWatch>() {
            @Override
            public void call(MobileWatch queriedMobileWatch) {
                if (queriedMobileWatch != null) {
                    DbListenerUtil.onSuccess(listener, queriedMobileWatch);
                } else {
                    String errMsg = String.format("query mobileWatch by mobileId:%s AND watchId:%s fail.", mobileId, watchId);
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<MobileWatch, MobileWatch> queryByMobileIdAndWatchIdFunc() {
        return new Func1<MobileWatch, MobileWatch>() {
            @Override
            public MobileWatch call(MobileWatch mw) {
                // Both ids are checked again because this public Func can receive values from any
                // Observable; a missing id yields null, which the subscriber reports as onFail.
                if ((mw != null)  && !TextUtils.isEmpty(mw.getMobileId()) && !TextUtils.isEmpty(mw.getWatchId())){
                    return queryByMobileIdAndWatchId(mw.getMobileId(), mw.getWatchId());
                }
                return null;
            }
        };
    }

    /**
     * 根据mobileId和watchId修改一条与手机关联的单个手表数据
     *
     * @param mobileWatch 手机与手表关联对象
     * @param listener    数据库修改监听
     */
    public void updateByMobileIdAndWatchId(final MobileWatch mobileWatch, final OnDbListener listener) {
        // Only null throws here; empty ids are caught in the Func and come back as onFail rather
        // than an exception.
        if (mobileWatch == null){
            throw new IllegalArgumentException();
        }

        Observable.just(mobileWatch).map(updateByMobileIdAndWatchIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSucc) {
                if (isSucc){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    // The ids in the message are read from the caller's object, which is the same
                    // instance that went through the pipeline.
                    String errMsg = String.format("update mobileWatch by mobileId:%s AND watchId:%s fail.", mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<MobileWatch, Boolean> updateByMobileIdAndWatchIdFunc(){
        return new Func1<MobileWatch, Boolean>() {
            @Override
            public Boolean call(MobileWatch mobileWatch) {
                // Returns false without touching the database when either id is empty, because the
                // update matches rows on both columns.
                if ((mobileWatch == null)  || (TextUtils.isEmpty(mobileWatch.getMobileId()) || TextUtils.isEmpty(mobileWatch.getWatchId()))){
                    return false;
                }else {
                    return updateByMobileIdAndWatchId(mobileWatch);
                }
            }
        };
    }

    /**
     * 根据mobileId和watchId删除一条与手机关联的单个手表数据
     *
     * @param mobileId 手机id
     * @param watchId  手表id
     * @param listener 数据库删除监听
     */
    public void deleteByMobileIdAndWatchId(final String mobileId, final String watchId, final OnDbListener listener) {
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        // Same probe-object approach as the combined-id query: only the two ids are set and passed
        // through map.
        final MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setWatchId(watchId);
        Observable.just(mobileWatch).map(deleteByMobileIdAndWatchIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSucc) {
                if (isSucc){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    String errMsg = String.format("query mobileWatch by mobileId:%s AND watchId:%s fail.", mobileId, watchId);
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<MobileWatch, Boolean> deleteByMobileIdAndWatchIdFunc() {
        return new Func1<MobileWatch, Boolean>() {
            @Override
            public Boolean call(MobileWatch mobileWatch) {
                // Either id missing gives false and onFail instead of running a delete that
                // matches on only one column.
                if ((mobileWatch == null)  || (TextUtils.isEmpty(mobileWatch.getMobileId()) || TextUtils.isEmpty(mobileWatch.getWatchId()))){
                    return false;
                }else {
                    return deleteByMobileIdAndWatchId(mobileWatch.getMobileId(), mobileWatch.getWatchId());
                }
            }
        };
    }

    /**
     * 根据mobileId删除与手机关联的所有手表数据 使用事务
     *
     * @param mobileId 手机id
     * @param listener 数据库删除监听
     */
    public void deleteByMobileId(final String mobileId, final OnDbListener listener) {
        // Empty ids throw on the caller's thread; the listener only hears about the transactional
        // delete's outcome.
        if (TextUtils.isEmpty(mobileId)){
            throw new IllegalArgumentException();
        }

        Observable.just(mobileId).map(deleteByMobileIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSucc) {
                if (isSucc){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    String errMsg = String.format("delete mobileWatch by mobileId : %s fail. ", mobileId);
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<String, Boolean> deleteByMobileIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String mobileId) {
                // Short-circuits so that an empty id returns false without opening a transaction.
                return !TextUtils.isEmpty(mobileId) && deleteByMobileId(mobileId);
            }
        };
    }

    /**
     * 根据手表id删除与手表关联的所有手机数据 使用事务
     *
     * @param watchId  手表id
     * @param listener 数据库删除监听
     */
    public void deleteByWatchId(final String watchId, final OnDbListener listener) {
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId).map(deleteByWatchIdFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSucc) {
                if (isSucc){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    String errMsg = String.format("delete mobileWatch by watchId : %s fail. ", watchId);
                    DbListenerUtil.onFail(listener, errMsg);
                }
            }
        });
    }

    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                // Short-circuits so that an empty id returns false without opening a transaction.
                return !TextUtils.isEmpty(watchId) && deleteByWatchId(watchId);
            }
        };
    }


    /**
     * Adds a null guard and a debug log in front of the base single-row insert.
     */
    @Override
    public boolean insert(final MobileWatch mobileWatch) {
        if (mobileWatch == null) {
            return false;
        }
        LogUtil.d(TAG, "dev，mobileWatch insert");
        return super.insert(mobileWatch);
    }

    /**
     * Overload for lists; hands the list to the base batch insert after refusing a null or empty
     * one.
     */
    public boolean insert(final List<MobileWatch> list) {
        if (CollectionUtil.isEmpty(list)) {
            return false;
        }
        LogUtil.d(TAG, "dev，mobileWatchs insert");
        return super.insertForBatch(list);
    }

    @Nullable
    public MobileWatch queryByMobileWatchId(final String mobileWatchId) {
        if (TextUtils.isEmpty(mobileWatchId)){
            return null;
        }

        // A cache hit returns a copy. On a miss, the database row is cached (setMobileWatch
        // ignores null) and that row object itself is returned, while the cache keeps its own
        // separate copy.
        MobileWatch queriedMobileWatch = MobileWatchCache.getInstance().getByMobileWatchId(mobileWatchId);
        if (queriedMobileWatch != null) {
            LogUtil.d(TAG, "dev，get mobileWatch from cache");
        } else {
            queriedMobileWatch = super.queryForFirst("mobileWatchId", mobileWatchId);
            MobileWatchCache.getInstance().setMobileWatch(queriedMobileWatch);
            LogUtil.d(TAG, "dev，get mobileWatch from db");
        }
        return queriedMobileWatch;
    }

    @Nullable
    public List<MobileWatch> queryByMobileId(final String mobileId) {
        if (TextUtils.isEmpty(mobileId)){
            return null;
        }

        // A cache hit returns a freshly parsed list. On a miss, a non-null database list is cached
        // under this mobile id, and each of its rows is also cached by link id for single lookups.
        List<MobileWatch> queriedMobileWatch = MobileWatchCache.getInstance().getBatchCache(mobileId);
        if (queriedMobileWatch != null) {
            LogUtil.d(TAG, "dev，get mobileWatchs from cache mobileWatch size = " + queriedMobileWatch.size());
        } else {
            queriedMobileWatch = super.queryByColumnName("mobileId", mobileId);
            MobileWatchCache.getInstance().setBatchCache(mobileId, queriedMobileWatch);
            LogUtil.d(TAG, "dev，get mobileWatchs from db size = " + (queriedMobileWatch != null ? queriedMobileWatch.size() : 0));
        }
        return queriedMobileWatch;
    }

    @Nullable
    public List<MobileWatch> queryByWatchId(final String watchId) {
        if (TextUtils.isEmpty(watchId)){
            return null;
        }

        List<MobileWatch> queriedMobileWatch = MobileWatchCache.getInstance().getBatchCache(watchId);
        if (queriedMobileWatch != null) {
            LogUtil.d(TAG, "dev，get mobileWatchs from cache");
        } else {
            // Same flow as the mobile-id query, with watchId used as both the column and the
            // batch-cache key.
            queriedMobileWatch = super.queryByColumnName("watchId", watchId);
            MobileWatchCache.getInstance().setBatchCache(watchId, queriedMobileWatch);
            LogUtil.d(TAG, "dev，get mobileWatchs from db");
        }
        return queriedMobileWatch;
    }

    @Nullable
    public MobileWatch queryByMobileIdAndWatchId(final String mobileId, final String watchId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)){
            return null;
        }

        // The cache can only answer for links already cached by link id. On a miss, both columns
        // are matched by equality in the database and a found row is cached for next time.
        MobileWatch queriedMobileWatch = MobileWatchCache.getInstance().getByMobileIdAndWatchId(mobileId, watchId);
        if (queriedMobileWatch != null) {
            LogUtil.d(TAG, "dev，get mobileWatch from cache not null");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("watchId", watchId);
            params.put("mobileId", mobileId);
            queriedMobileWatch = super.queryForFirst(params);
            MobileWatchCache.getInstance().setMobileWatch(queriedMobileWatch);
            LogUtil.d(TAG, "dev，get mobileWatch from db isNull = " + (queriedMobileWatch == null));
        }
        return queriedMobileWatch;
    }

    public boolean updateByMobileWatchId(final MobileWatch newMobileWatch) {
        if (newMobileWatch == null || TextUtils.isEmpty(newMobileWatch.getMobileWatchId())) {
            return false;
        }

        LogUtil.d(TAG, "dev，mobileWatch update");
        // Writes the new object's values into the rows whose mobileWatchId column equals its id;
        // an empty id returns false before this call.
        return super.updateBy(newMobileWatch, "mobileWatchId", newMobileWatch.getMobileWatchId());
    }

    public boolean updateByMobileIdAndWatchId(final MobileWatch newMobileWatch) {
        if ((newMobileWatch == null) || (TextUtils.isEmpty(newMobileWatch.getMobileId())) || (TextUtils.isEmpty(newMobileWatch.getWatchId()))){
            return false;
        }

        // Both columns must match for a row to be updated, so rows of the same mobile with other
        // watches stay untouched.
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", newMobileWatch.getWatchId());
        params.put("mobileId", newMobileWatch.getMobileId());
        LogUtil.d(TAG, "dev，mobileWatch update");
        return super.updateBy(newMobileWatch, params);
    }

    /**
     * 通过参数删除数据表中指定的数据
     */
    public boolean deleteByMobileIdAndWatchId(final String mobileId, final String watchId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)){
            return false;
        }

        // Builds a TransactionManager on the DAO's connection source and runs the delete as a
        // Callable, so the statement commits or rolls back as one unit; a SQLException is logged
        // and returns false.
        final ConnectionSource connectionSource = super.getDao().getConnectionSource();
        final TransactionManager transactionManager = new TransactionManager(connectionSource);
        final Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mobileId", mobileId);
                params.put("watchId", watchId);
                LogUtil.d(TAG, "dev，mobileWatch delete。mobileId：" + mobileId + "，watchId：" + watchId);
                // The anonymous Callable reaches the base-class delete through
                // MobileWatchDao.super, with both ids in the match map.
                return MobileWatchDao.super.deleteByColumnName(params);
            }
        };

        try {
            return transactionManager.callInTransaction(callable);
        } catch (final SQLException e) {
            LogUtil.e(e);
            return false;
        }
    }

    public boolean deleteByMobileId(final String mobileId) {
        if (TextUtils.isEmpty(mobileId)){
            return false;
        }

        // Same transaction wrapper as the combined-id delete, matching on the mobileId column
        // alone, so every link of that mobile is removed.
        final ConnectionSource connectionSource = super.getDao().getConnectionSource();
        final TransactionManager transactionManager = new TransactionManager(connectionSource);
        final Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                LogUtil.d(TAG, "dev，mobileWatch delete。mobileId：" + mobileId);
                return MobileWatchDao.super.deleteByColumnName("mobileId", mobileId);
            }
        };

        try {
            return transactionManager.callInTransaction(callable);
        } catch (final SQLException e) {
            LogUtil.e(e);
            return false;
        }
    }

    public boolean deleteByWatchId(final String watchId) {
        if (TextUtils.isEmpty(watchId)){
            return false;
        }

        // Same transaction wrapper, matching on the watchId column alone, so every link of that
        // watch is removed.
        final ConnectionSource connectionSource = super.getDao().getConnectionSource();
        final TransactionManager transactionManager = new TransactionManager(connectionSource);
        final Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                LogUtil.d(TAG, "dev，mobileWatch delete。watchId：" + watchId);
                return MobileWatchDao.super.deleteByColumnName("watchId", watchId);
            }
        };

        try {
            return transactionManager.callInTransaction(callable);
        } catch (final SQLException e) {
            LogUtil.e(e);
            return false;
        }
    }



    /**
     * 批量删除多个数据，使用事务
     *
     * @param mobileWatchs 要删除的数据
     * @return true 删除成功
     */
    @Override
    public boolean deleteForBatch(final List<MobileWatch> mobileWatchs) {
        // Runs the base batch delete inside a transaction; the list is handed on as given, with no
        // null or empty check here.
        final ConnectionSource connectionSource = super.getDao().getConnectionSource();
        final TransactionManager transactionManager = new TransactionManager(connectionSource);
        final Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                LogUtil.d(TAG, "dev，mobileWatchs delete");
                // Must name MobileWatchDao.super: a plain deleteForBatch call would resolve to
                // this override and recurse without end.
                return MobileWatchDao.super.deleteForBatch(mobileWatchs);
            }
        };

        try {
            return transactionManager.callInTransaction(callable);
        } catch (final SQLException e) {
            LogUtil.e(e);
            return false;
        }
    }

}
