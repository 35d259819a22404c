/*
 * Reads and writes DbRunInfo rows through the inherited OrmLiteDao helpers; delete, search and
 * update match rows by watchId. Each operation comes in three forms: a direct call, a Func1 that
 * ignores its input and runs the direct call with captured arguments, and an Observable that emits
 * one empty string and maps it through that Func1. The Observables are cold and set no scheduler,
 * so the database work runs on whatever thread subscribes, and only once subscribed.
 */
package com.brirevan.watch.dao.runningcoach;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RunInfoDao extends OrmLiteDao<DbRunInfo> {

    public RunInfoDao(Context context) {
        super(context, DbRunInfo.class);
    }

    // @return 返回删除情况
    public boolean delete(String watchId) {
        // Short-circuits on null so the base class never gets a null watchId; an empty string
        // still reaches deleteByColumnName.
        return watchId != null && super.deleteByColumnName("watchId", watchId);

    }

    /**
     * Returns null instead of a function for a null or empty watchId; the String later passed to
     * call is ignored.
     */
    public Func1<String, Boolean> deleteFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId);
            }
        };
    }

    public Observable<Boolean> deleteObser(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The emptiness check above mirrors the one in deleteFunc, so map never receives a null
        // function here.
        return Observable.just("").map(deleteFunc(watchId));
    }

    // @return 返回插入情况
    @Override
    public boolean insert(DbRunInfo dbRunInfo) {
        return super.insert(dbRunInfo);
    }

    public Func1<String, Boolean> insertFunc(final DbRunInfo dbRunInfo) {
        if (dbRunInfo == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbRunInfo);
            }
        };
    }

    public Observable<Boolean> insertObser(DbRunInfo dbRunInfo) {
        if (dbRunInfo == null) {
            return null;
        }
        return Observable.just("").map(insertFunc(dbRunInfo));
    }

    public DbRunInfo searchRunInfo(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }

    public Func1<String, DbRunInfo> searchRunInfoFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbRunInfo>() {
            @Override
            public DbRunInfo call(String s) {
                return searchRunInfo(watchId);
            }
        };
    }

    public Observable<DbRunInfo> searchRunInfoObser(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchRunInfoFunc(watchId));
    }

    // @return 返回更新的情况
    @Override
    public boolean update(DbRunInfo dbRunInfo) {
        if (dbRunInfo == null) {
            return false;
        }
        // The entity's own watchId is the match key, so changing it on the object before calling
        // update targets a different row.
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", dbRunInfo.getWatchId());
        return super.updateBy(dbRunInfo, map);
    }

    public Func1<String, Boolean> updateFunc(final DbRunInfo dbRunInfo) {
        if (dbRunInfo == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return update(dbRunInfo);
            }
        };
    }

    public Observable<Boolean> updateObser(DbRunInfo dbRunInfo) {
        if (dbRunInfo == null) {
            return null;
        }
        return Observable.just("").map(updateFunc(dbRunInfo));
    }
}
