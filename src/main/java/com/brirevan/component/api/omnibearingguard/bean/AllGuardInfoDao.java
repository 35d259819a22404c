/*
 * Stores DbAllGuardInfo rows keyed by watch id through the OrmLiteDao base, shared through one
 * instance returned by getInstance. Insert, update, lookup and existence check each also have an
 * Observable wrapper. Each wrapper maps a placeholder "" item through a Func1, so the database
 * call runs only on subscription and on whatever scheduler the caller picks. Delete exists only in
 * synchronous form.
 */
package com.brirevan.component.api.omnibearingguard.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * desc   : 安全卫士Db的操作类
 */
public class AllGuardInfoDao extends OrmLiteDao<DbAllGuardInfo> {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    volatile static AllGuardInfoDao mAllGuardInfoDao;

    /**
     * The first call creates the instance; every later call returns that same object whatever
     * context it passes.
     */
    public static AllGuardInfoDao getInstance(Context context) {
        if (mAllGuardInfoDao == null) {
            synchronized (AllGuardInfoDao.class) {
                if (mAllGuardInfoDao == null) {
                    mAllGuardInfoDao = new AllGuardInfoDao(context);
                }
            }
        }
        return mAllGuardInfoDao;
    }

    public AllGuardInfoDao(Context context) {
        super(DbAllGuardInfo.class, "encrypted_watch_3.db");
    }

    /**
     * 插入一条360安全卫士数据
     *
     * @param agInfo 360安全卫士数据
     * @return boolean
     */
    public Observable<Boolean> insertObser(DbAllGuardInfo agInfo) {
        // Observable.just("") emits a single placeholder whose value is ignored, and map turns it
        // into the insert result, so nothing is written until someone subscribes.
        return Observable.just("").map(insertFunc(agInfo));
    }

    private Func1<String, Boolean> insertFunc(final DbAllGuardInfo dbAllGuardInfo) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbAllGuardInfo);
            }
        };
    }

    /**
     * 更新一条360安全卫士数据
     *
     * @param agInfo 360安全卫士数据
     * @return boolean
     */
    public Observable<Boolean> updateByHgInfoIdObser(DbAllGuardInfo agInfo) {
        return Observable.just("").map(updateByHgInfoIdFunc(agInfo));
    }

    public Func1<String, Boolean> updateByHgInfoIdFunc(final DbAllGuardInfo dbAllGuardInfo) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateByAgInfoId(dbAllGuardInfo);
            }
        };
    }

    /**
     * 搜索一条360安全卫士数据
     *
     * @param watchId 手表id
     * @return 安全卫士数据
     */
    public Observable<DbAllGuardInfo> searchOneAgIngoObser(final String watchId) {
        // A null or empty watchId returns null instead of an Observable, so callers must check the
        // result before subscribing.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchOneAgInfoFunc(watchId));
    }

    public Func1<String, DbAllGuardInfo> searchOneAgInfoFunc(final String watchId) {
        // The same empty check as the Observable method, which means this null is never handed to
        // map from there.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbAllGuardInfo>() {
            @Override
            public DbAllGuardInfo call(String s) {
                return searchOneAgInfo(watchId);
            }
        };
    }

    /**
     * 是否存在的安全卫士数据
     *
     * @param watchId 手表id
     * @return 安全卫士数据
     */
    public Observable<Boolean> searchSameHgInfoObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchSameAgInfoFunc(watchId));
    }

    /**
     * Receives the watch id from searchSameHgInfoObser, which has already rejected empty values.
     */
    public Func1<String, Boolean> searchSameAgInfoFunc(final String holidayGuardId) {
        if (TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return searchSameAgInfo(holidayGuardId);
            }
        };
    }

    @Override
    public boolean insert(DbAllGuardInfo agInfo) {
        return super.insert(agInfo);
    }

    /**
     * 更新一条安全卫士数据
     *
     * @param agInfo 安全卫士
     * @return true or false
     */
    public boolean updateByAgInfoId(DbAllGuardInfo agInfo) {
        // A null record yields false without touching the database.
        if (agInfo == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        // The map holds a single watchId entry, the column the update is keyed on, taken from the
        // record itself.
        map.put("watchId", agInfo.getWatchId());
        return super.updateBy(agInfo, map);
    }

    /**
     * 搜索一条安全卫士数据
     *
     * @return 安全卫士数据
     */
    public DbAllGuardInfo searchOneAgInfo(String watchId) {
        // If several rows share a watch id, only the first one is returned.
        return super.queryForFirst("watchId", watchId);
    }

    /**
     * 是否存在的安全卫士
     *
     * @param watchId 手表id
     * @return 安全卫士
     */
    public boolean searchSameAgInfo(String watchId) {
        if (watchId == null) {
            return false;
        }
        DbAllGuardInfo select = super.queryForFirst("watchId", watchId);
        // A row counts as present only if it was found and carries a non-empty watch id; a row
        // with an empty watchId gives false.
        if (select != null && !TextUtils.isEmpty(select.getWatchId())) {
            return true;
        }
        return false;
    }

    /**
     * 删除一条安全卫士
     *
     * @param watchId 手表id
     * @return true or false
     */
    public boolean deleteByHgInfoId(String watchId) {
        // A null id returns false; otherwise deletion is by the watchId column.
        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

}
