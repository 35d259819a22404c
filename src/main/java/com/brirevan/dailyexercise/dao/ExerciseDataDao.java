/*
 * Stores and reads DbExerciseData rows through OrmLiteDao, filtering on the accountId column with
 * a watchId value. Each ...Observable method returns a cold Observable of one dummy string, mapped
 * through a Func1 that does the database work. Nothing runs until subscription, and no scheduler
 * is set here. Bad input makes both the Observable and the Func factories return null rather than
 * an error.
 */
package com.brirevan.dailyexercise.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 运动记录Dao类。
 */
public class ExerciseDataDao extends OrmLiteDao<DbExerciseData>
{

    public ExerciseDataDao(Context context)
    {
        super(DbExerciseData.class, "encrypted_watch_3.db");
    }

    /**
     * Null data yields a null Observable, and subscribing to that throws NullPointerException.
     */
    public Observable<Boolean> insertObservable(DbExerciseData exerciseData){
        if(exerciseData == null){
            return null;
        }
        // The empty string only triggers the map. The insert runs on the subscribing thread, once
        // for each subscription.
        return Observable.just("").map(createInsertFunc(exerciseData));
    }

    public Func1<String,Boolean> createInsertFunc(final DbExerciseData exerciseData){

        if(exerciseData == null){
            return null;
        }
        return new Func1<String,Boolean>()  {

            @Override
            public Boolean call(String s) {
                // Ignores the mapped string and inserts the captured object every time the
                // function runs.
                return insertRecord(exerciseData);
            }
        };
    }

    public Observable<List<DbExerciseData>> searchWeekObservable(String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        // Each subscription reruns the query, so the results reflect the table at that moment.
        return Observable.just("").map(createSearchWeekFunc(watchId));
    }

    public Func1<String,List<DbExerciseData>> createSearchWeekFunc(final String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return new Func1<String,List<DbExerciseData>>()  {
            @Override
            public List<DbExerciseData> call(String s) {
                return searchWeekData(watchId);
            }
        };
    }

    public Observable<Boolean> deleteByWatchIdObser(String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return Observable.just("").map(deleteByWatchIdFunc(watchId));
    }
    /**
     * Returns null for an empty watchId, like the other factories.
     */
    public Func1<String,Boolean> deleteByWatchIdFunc(final String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return new Func1<String,Boolean>()  {
            @Override
            public Boolean call(String s) {
                return deleteByWatchId(watchId);
            }
        };
    }

    @Override
    public boolean insert(DbExerciseData exerciseData){
        return insertRecord(exerciseData);
    }

    public boolean insertRecord(DbExerciseData exerciseData)
    {
        return super.insert(exerciseData);
    }


    /**
     * 根据watchId，构建查询where子句,然后查询数据，并按recordTime排序。
     * @param watchId 设备ID
     * @return 运动数据列表
     */
    public List<DbExerciseData> searchWeekData(String watchId)
    {
        Map<String, Object> whereMap = new HashMap<>();
        // The watchId is matched against the accountId column, not against a watchId column.
        whereMap.put("accountId", watchId);

        // No date range is applied, so all rows for the account come back sorted on recordTime.
        // The true flag sets the sort direction inside queryByOrder.
        return super.queryByOrder(whereMap,"recordTime",true);
    }

    /**
     * 根据watchId删除数据
     * @param watchId 设备ID
     * @return true/false
     */
    public boolean deleteByWatchId(String watchId)
    {
        // Deletes every row whose accountId equals watchId. Unlike the Observable and Func
        // wrappers, this method has no empty-string check.
        return super.deleteByColumnName("accountId", watchId);
    }
}
