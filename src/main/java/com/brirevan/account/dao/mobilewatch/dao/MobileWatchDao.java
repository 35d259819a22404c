/*
 * Reads and writes phone-to-watch binding rows through OrmLiteDao in the database named in the
 * constructor, with MobileWatchCache in front of the read paths. Each query first asks the cache;
 * on a miss it queries the table and hands the result to the cache, so the next identical query is
 * served from memory. The insert, update and delete methods here never touch the cache, which is
 * why reads can return data older than the table until the cache's clear hook runs. Deletes by key
 * and batch deletes run inside an ORMLite transaction and turn a SQLException into a false result.
 */
package com.brirevan.account.dao.mobilewatch.dao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.account.dao.mobilewatch.cache.MobileWatchCache;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MobileWatchDao extends OrmLiteDao<MobileWatch> {
    private static final String TAG = "MobileWatchDao";

    /**
     * Routes the generic insert through insertWatch, so a null row is rejected with false instead
     * of reaching the base insert.
     */
    @Override
    public boolean insert(MobileWatch mobileWatch) {
        return insertWatch(mobileWatch);
    }

    public MobileWatchDao(Context context) {
        super(MobileWatch.class, "encrypted_watch_3.db");
    }

    public boolean insertWatch(MobileWatch mobileWatch) {
        if (mobileWatch == null) {
            return false;
        }
        LogUtil.d(TAG, "qlm，mobileWatch insert");
        return super.insert(mobileWatch);
    }

    /**
     * A null or empty list returns false without touching the database; otherwise all rows go
     * through one batch insert.
     */
    public boolean insertWatchList(List<MobileWatch> mobileWatchList) {
        if (CollectionUtil.isEmpty(mobileWatchList)) {
            return false;
        }
        LogUtil.d(TAG, "qlm，mobileWatchs insert");
        return super.insertForBatch(mobileWatchList);
    }

    /**
     * 注意：查询的数据不一定是最新的
     */
    @Nullable
    public MobileWatch getByMobileWatchId(String mobileWatchId) {
        if (TextUtils.isEmpty(mobileWatchId)) {
            return null;
        }

        // A cache hit returns a copy, not the object stored in the cache.
        MobileWatch cacheWatch = MobileWatchCache.getInstance().getByMobileWatchId(mobileWatchId);
        if (cacheWatch != null) {
            LogUtil.d(TAG, "qlm，get mobileWatch from cache");
            return cacheWatch;
        }

        MobileWatch watch = super.queryForFirst("mobileWatchId", mobileWatchId);
        // cacheWatch ignores a null result, so an id with no row is queried from the database
        // again every time.
        MobileWatchCache.getInstance().cacheWatch(watch);
        LogUtil.d(TAG, "qlm，get mobileWatch from db");
        return watch;
    }

    /**
     * 根据mobileId查询已绑定手表的信息。
     */
    @Nullable
    public List<MobileWatch> queryByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }

        // The mobileId is used as the key in the same JSON map that queryByWatchId uses for
        // watchIds.
        List<MobileWatch> cacheList = MobileWatchCache.getInstance().getListFromCache(mobileId);
        if (cacheList != null) {
            LogUtil.d(TAG, "qlm，get mobileWatchs from cache mobileWatch size = " + cacheList.size());
            return cacheList;
        }

        List<MobileWatch> list = super.queryByColumnName("mobileId", mobileId);
        // cacheList skips a null list. For a non-null result it also caches each watch singly,
        // which lets getByMobileWatchId and queryByMobileIdAndWatchId hit later without a database
        // read.
        MobileWatchCache.getInstance().cacheList(mobileId, list);
        LogUtil.d(TAG, "qlm，get mobileWatchs from db size = " + (list != null ? list.size() : 0));
        return list;
    }

    /**
     * 根据watchId查询已绑定手表的信息。
     */
    @Nullable
    public List<MobileWatch> queryByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        List<MobileWatch> cacheList = MobileWatchCache.getInstance().getListFromCache(watchId);
        if (cacheList != null) {
            LogUtil.d(TAG, "qlm，get mobileWatchs from cache");
            return cacheList;
        }

        // Stores the result under the watchId key, plus each watch singly, in the same way as
        // queryByMobileId.
        List<MobileWatch> list = super.queryByColumnName("watchId", watchId);
        MobileWatchCache.getInstance().cacheList(watchId, list);
        LogUtil.d(TAG, "qlm，get mobileWatchs from db");
        return list;
    }

    /**
     * 根据mobileId和watchId，查询完整的手表信息
     */
    @Nullable
    public MobileWatch queryByMobileIdAndWatchId(String mobileId, String watchId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        // Scans only the watches cached singly, including those added by the list queries above.
        MobileWatch cacheWatch = MobileWatchCache.getInstance().getByMobileIdAndWatchId(mobileId, watchId);
        if (cacheWatch != null) {
            LogUtil.d(TAG, "qlm，get mobileWatch from cache not null");
            return cacheWatch;
        }

        // Both columns go into one condition map, so a row must match mobileId and watchId
        // together.
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        MobileWatch watch = super.queryForFirst(map);
        MobileWatchCache.getInstance().cacheWatch(watch);
        LogUtil.d(TAG, "qlm，get mobileWatch from db isNull = " + (watch == null));
        return watch;
    }

    public boolean updateWatch(MobileWatch mobileWatch) {
        // Rows are matched by mobileWatchId. Returning false early means no update is issued
        // without that key.
        if (mobileWatch == null || TextUtils.isEmpty(mobileWatch.getMobileWatchId())) {
            return false;
        }
        LogUtil.d(TAG, "qlm，mobileWatch update");
        return super.updateBy(mobileWatch, "mobileWatchId", mobileWatch.getMobileWatchId());
    }

    /**
     * Matches rows by the mobileId and watchId pair instead of mobileWatchId, so it works for an
     * object whose mobileWatchId is not set.
     */
    public boolean updateByMobileIdAndWatchId(MobileWatch watch) {
        if (watch == null) {
            return false;
        }
        if (TextUtils.isEmpty(watch.getMobileId()) || TextUtils.isEmpty(watch.getWatchId())) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watch.getWatchId());
        map.put("mobileId", watch.getMobileId());
        LogUtil.d(TAG, "qlm，mobileWatch update");
        return super.updateBy(watch, map);
    }

    /**
     * by mobileId and watchId
     */
    public boolean deleteByMobileIdAndWatchId(final String mobileId, final String watchId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return false;
        }

        // callInTransaction commits when the callable returns normally and rolls back when it
        // throws, so the delete is applied all or nothing.
        ConnectionSource cs = super.getDao().getConnectionSource();
        TransactionManager tm = new TransactionManager(cs);

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Map<String, Object> conditionCols = new HashMap<>();
                conditionCols.put("mobileId", mobileId);
                conditionCols.put("watchId", watchId);
                LogUtil.d(TAG, "qlm，mobileWatch delete。mobileId：" + mobileId + "，watchId：" + watchId);
                return deleteByColumnName(conditionCols);
            }
        };
        // A SQLException is logged and reported as false, the same result as invalid arguments, so
        // callers cannot tell the two apart.
        try {
            return tm.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 删除绑定的手表
     */
    public boolean deleteByMobileIdWithoutTransaction(final String mobileId) {
        // Logs before validating, so an empty id is still logged. Unlike deleteByMobileId, the
        // delete runs directly through the base method with no transaction wrapper.
        LogUtil.d(TAG,"deleteByMobileIdWithoutTransaction() mobileId："+mobileId);
        if (TextUtils.isEmpty(mobileId)) {
            return false;
        }
        return super.deleteByColumnName("mobileId", mobileId);
    }

    /**
     * 删除绑定的手表
     */
    public boolean deleteByMobileId(final String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return false;
        }

        // Same transaction pattern as deleteByMobileIdAndWatchId, matching on mobileId alone, so
        // every row for that phone is removed.
        ConnectionSource cs = super.getDao().getConnectionSource();
        TransactionManager tm = new TransactionManager(cs);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LogUtil.d(TAG, "qlm，mobileWatch delete。mobileId：" + mobileId);
                return deleteByColumnName("mobileId", mobileId);
            }
        };
        try {
            return tm.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }

    public boolean deleteByWatchId(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }

        // Same transaction pattern, matching on watchId alone, so every row for that watch is
        // removed.
        ConnectionSource cs = super.getDao().getConnectionSource();
        TransactionManager tm = new TransactionManager(cs);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LogUtil.d(TAG, "qlm，mobileWatch delete。watchId：" + watchId);
                return deleteByColumnName("watchId", watchId);
            }
        };
        try {
            return tm.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * Wraps the inherited batch delete in one transaction, so the whole list is deleted together
     * or not at all.
     */
    @Override
    public boolean deleteForBatch(List list) {
        ConnectionSource cs = super.getDao().getConnectionSource();
        TransactionManager tm = new TransactionManager(cs);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LogUtil.d(TAG, "qlm，mobileWatchs delete");
                // MobileWatchDao.super reaches the base implementation from inside the anonymous
                // class. Calling deleteForBatch plainly would re-enter this override and recurse
                // without end.
                return MobileWatchDao.super.deleteForBatch(list);
            }
        };
        try {
            return tm.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }

}
