/*
 * Persists DbExerciseData records through OrmLiteDao and offers insert, ordered query and delete
 * both as synchronous methods and as RxJava Observables. Each xxxObser method returns null for a
 * null entity or an empty id. Otherwise it builds Observable.just over one item that the mapped
 * Func1 ignores; the Func1 captures the argument and calls the synchronous method once per
 * subscription. No scheduler is applied here, so the database work runs on whichever thread
 * subscribes, and callers must add subscribeOn and observeOn themselves.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 *[一周的运动总量数据Dao]
 */
public class ExerciseDataDao extends OrmLiteDao<DbExerciseData> {

    public ExerciseDataDao(Context context) {
        super(context, DbExerciseData.class);
    }

    /**
     * 插入运动数据
     *
     * @param dbExerciseData
     * @return
     */
    public Observable<Boolean> insertObser(final DbExerciseData dbExerciseData){
        // Returns null, not an empty Observable, when the entity is null, so callers must
        // null-check before subscribing.
        return dbExerciseData != null?Observable.just("").map(insertFunc(dbExerciseData)):null;
    }

    public Func1<String, Boolean> insertFunc(final DbExerciseData dbExerciseData){
        // Also yields null for a null entity, which is why insertObser checks before mapping.
        return dbExerciseData == null?null:new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return insert(dbExerciseData);
            }
        };
    }

    /**
     * 查询一周运动数据
     *
     * @param watchId
     * @return
     */
    public Observable<List<DbExerciseData>> searchWeekDataObser(final String watchId){
        return TextUtils.isEmpty(watchId)?null:Observable.just("").map(searchWeekDataFunc(watchId));
    }

    public Func1<String, List<DbExerciseData>> searchWeekDataFunc(final String watchId){
        return TextUtils.isEmpty(watchId)?null:new Func1<String, List<DbExerciseData>>() {
            @Override
            public List<DbExerciseData> call(String s) {
                return searchWeekData(watchId);
            }
        };
    }


    /**
     * 删除某表盘所有运动数据
     *
     * @param watchId
     * @return
     */
    public Observable<Boolean> deleteByWatchIdObser(final String watchId){
        return TextUtils.isEmpty(watchId)?null:Observable.just("").map(deleteByWatchIdFunc(watchId));
    }
    public Func1<String, Boolean> deleteByWatchIdFunc(final String watchId){
        return TextUtils.isEmpty(watchId)?null:new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteByWatchId(watchId);
            }
        };
    }

    @Override
    public boolean insert(DbExerciseData dbExerciseData) {
        return super.insert(dbExerciseData);
    }

    /**
     * 按运动时间排序查询一周的运动数据
     *
     * @param watchId
     * @return
     */
    public List<DbExerciseData> searchWeekData(String watchId) {
        Map<String, Object> querys = new HashMap<>();
        // The given id is matched against the accountId column, not a watchId column, and the rows
        // come back from queryByOrder ordered by recordTime.
        querys.put("accountId", watchId);
        return super.queryByOrder(querys, "recordTime", true);
    }

    /**
     * 删除某手表记录
     *
     * @param watchId
     * @return
     */
    public boolean deleteByWatchId(String watchId) {
        // Deletes by the same accountId column that searchWeekData filters on, so both operations
        // cover the same set of rows.
        return super.deleteByColumnName("accountId", watchId);
    }
}
