/*
 * Persists DbRunLevel rows through the inherited OrmLiteDao helpers, and update and search address
 * a row by the watchId column alone. Each operation comes in three forms: a blocking method, a
 * Func1 that ignores its String input and calls that method, and an Observable built as
 * Observable.just("") mapped through the Func1. Because of that last form, nothing touches the
 * database until the Observable is subscribed. The Func1 and Observable builders return null
 * rather than an object when the row is null or the id is null or empty, so callers must check for
 * null before subscribing.
 */
package com.brirevan.watch.dao.runningcoach;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RunLevelDao extends OrmLiteDao<DbRunLevel> {

    public RunLevelDao(Context context) {
        super(context, DbRunLevel.class);
    }

    @Override
    public boolean insert(DbRunLevel dbRunLevel) {
        return super.insert(dbRunLevel);
    }

    /**
     * The String parameter of call is never read; it only exists so the insert can run inside map
     * on the single empty string that insertObser emits.
     */
    public Func1<String, Boolean> insertFunc(final DbRunLevel dbRunLevel) {
        return dbRunLevel != null ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbRunLevel);
            }
        } : null;
    }

    public Observable<Boolean> insertObser(DbRunLevel dbRunLevel) {
        return dbRunLevel != null ? Observable.just("").map(insertFunc(dbRunLevel)) : null;
    }

    /**
     * Only a null watchId is rejected here, returning false without a query; an empty string still
     * reaches deleteByColumnName, whereas deleteFunc and deleteObser refuse empty ids.
     */
    public boolean delete(String watchId) {
        return watchId != null ? super.deleteByColumnName("watchId", watchId) : false;
    }

    public Func1<String, Boolean> deleteFunc(final String watchId) {
        return !TextUtils.isEmpty(watchId) ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId);
            }
        } : null;
    }

    public Observable<Boolean> deleteObser(String watchId) {
        return !TextUtils.isEmpty(watchId) ? Observable.just("").map(deleteFunc(watchId)) : null;
    }

    /**
     * The match condition passed to updateBy is watchId alone, taken from the row itself, so that
     * field must hold the stored value for the right row to be targeted; a null row returns false.
     */
    @Override
    public boolean update(DbRunLevel dbRunLevel) {
        boolean flag = false;
        if (dbRunLevel != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", dbRunLevel.getWatchId());
            flag = super.updateBy(dbRunLevel, map);
        }
        return flag;
    }

    public Func1<String, Boolean> updateFunc(final DbRunLevel dbRunLevel) {
        return dbRunLevel != null ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return update(dbRunLevel);
            }
        } : null;
    }

    public Observable<Boolean> updateObser(DbRunLevel dbRunLevel) {
        return dbRunLevel != null ? Observable.just("").map(updateFunc(dbRunLevel)) : null;
    }

    /**
     * Unlike the Func and Observable forms, this passes a null or empty watchId straight to
     * queryForFirst.
     */
    public DbRunLevel searchRunLevel(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }

    public Func1<String, DbRunLevel> searchRunLevelFunc(final String watchId) {
        return !TextUtils.isEmpty(watchId) ? new Func1<String, DbRunLevel>() {
            @Override
            public DbRunLevel call(String s) {
                return searchRunLevel(watchId);
            }
        } : null;
    }

    public Observable<DbRunLevel> searchRunLevelObser(String watchId) {
        return !TextUtils.isEmpty(watchId) ? Observable.just("").map(searchRunLevelFunc(watchId)) : null;
    }
}
