/*
 * Persists DbWeekRunData rows, all grouped under the watchId column: delete and searchWeekRunDatas
 * work on every row of a watch, and update also matches by watchId alone. Each operation has a
 * blocking method, a Func1 that ignores its String input and calls it, and an Observable from
 * Observable.just("") mapped through that Func1, so the database call runs on subscription. The
 * Func1 and Observable builders return null for a null row or a null or empty id, so callers check
 * for null before subscribing.
 */
package com.brirevan.watch.dao.runningcoach;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 一周跑步记录
 */
public class WeekRunDataDao extends OrmLiteDao<DbWeekRunData> {

    public WeekRunDataDao(Context context) {
        super(context, DbWeekRunData.class);
    }

    @Override
    public boolean insert(DbWeekRunData dbWeekRunData) {
        return super.insert(dbWeekRunData);
    }
    public Func1<String, Boolean> insertFunc(final DbWeekRunData dbWeekRunData) {
        return dbWeekRunData != null ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbWeekRunData);
            }
        } : null;
    }
    public Observable<Boolean> insertObser(DbWeekRunData dbWeekRunData) {
        return dbWeekRunData != null ? Observable.just("").map(insertFunc(dbWeekRunData)) : null;
    }

    /**
     * Rejects only null; an empty watchId still reaches deleteByColumnName, unlike deleteFunc and
     * deleteObser.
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
     * Because the condition is watchId alone, it is not tied to one week's row; several rows under
     * the same watch share that condition. A null row returns false.
     */
    @Override
    public boolean update(DbWeekRunData dbWeekRunData) {
        boolean flag = false;
        if (dbWeekRunData != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", dbWeekRunData.getWatchId());
            flag = super.updateBy(dbWeekRunData, map);
        }

        return flag;
    }
    public Func1<String, Boolean> updateFunc(final DbWeekRunData dbWeekRunData) {
        return dbWeekRunData != null ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return update(dbWeekRunData);
            }
        } : null;
    }
    public Observable<Boolean> updateObser(DbWeekRunData dbWeekRunData) {
        return dbWeekRunData != null ? Observable.just("").map(updateFunc(dbWeekRunData)) : null;
    }

    /**
     * Builds a single-entry map rather than using the two-argument query; a null watchId is not
     * checked here.
     */
    public List<DbWeekRunData> searchWeekRunDatas(String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        return super.queryByColumnName(map);
    }
    public Func1<String, List<DbWeekRunData>> searchWeekRunDatasFunc(final String watchId) {
        return !TextUtils.isEmpty(watchId) ? new Func1<String, List<DbWeekRunData>>() {
            @Override
            public List<DbWeekRunData> call(String s) {
                return searchWeekRunDatas(watchId);
            }
        } : null;
    }
    public Observable<List<DbWeekRunData>> searchWeekRunDatasObser(String watchId) {
        // Returns null for a null or empty id; otherwise the list is fetched when the Observable
        // is subscribed.
        return !TextUtils.isEmpty(watchId) ? Observable.just("").map(searchWeekRunDatasFunc(watchId)) : null;
    }
}
