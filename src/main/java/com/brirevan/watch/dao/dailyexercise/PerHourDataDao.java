/*
 * Reads and writes DbPerHourData records through OrmLiteDao, keyed by watchId and, for the dated
 * lookup, by createDate as well. Every operation is offered both as a synchronous method and as an
 * xxxObser Observable. Each Observable emits one item that the mapped Func1 ignores; the Func1
 * captures the arguments and calls the synchronous method. Both the Observable and the Func1
 * factories return null for a null entity or an empty id. No schedulers are set, so the database
 * call runs on the subscribing thread.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 运动结果表(每天)Dao
 */
public class PerHourDataDao extends OrmLiteDao<DbPerHourData> {

    public PerHourDataDao(Context context) {
        super(context, DbPerHourData.class);
    }

    /**
     *插入运动结果
     *
     * @param dbPerHourData
     * @return
     */
    public Observable<Boolean> insertObser(final DbPerHourData dbPerHourData){
        // A null entity gives a null Observable rather than an error or false, so subscribers must
        // check for null first.
        return dbPerHourData != null?Observable.just("").map(insertFunc(dbPerHourData)):null;
    }

    public Func1<String, Boolean> insertFunc(final DbPerHourData dbPerHourData){
        return dbPerHourData == null?null:new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return insert(dbPerHourData);
            }
        };
    }

    /**
     * 删除watchId的运动trendy
     *
     * @param watchId
     * @return
     */
    public Observable<Boolean> deleteObser(final String watchId){
        return TextUtils.isEmpty(watchId)?null:Observable.just("").map(deleteFunc(watchId));
    }

    public Func1<String, Boolean> deleteFunc(final String watchId){
        return TextUtils.isEmpty(watchId)?null:new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId);
            }
        };
    }

    /**
     * 更新运动记录
     *
     * @param dbPerHourData
     * @return
     */
    public Observable<Boolean> updateObser(final DbPerHourData dbPerHourData){
        return dbPerHourData != null?Observable.just("").map(updateFunc(dbPerHourData)):null;
    }

    public Func1<String, Boolean> updateFunc(final DbPerHourData dbPerHourData){
        return dbPerHourData == null?null:new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return update(dbPerHourData);
            }
        };
    }

    /**
     * 按watchId和日期查询运动记录
     *
     * @param watchId
     * @param createTime
     * @return
     */
    public Observable<DbPerHourData> searchDbPerHourDataObser(final String watchId,
                                      final int createTime){
        // createTime is passed unchanged into searchDbPerHourData, where it becomes the createDate
        // column value.
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(searchDbPerHourDataFunc(watchId, createTime));
    }

    public Func1<String, DbPerHourData> searchDbPerHourDataFunc(final String watchId, final int createTime){
        return TextUtils.isEmpty(watchId)?null:new Func1<String, DbPerHourData>() {
            @Override
            public DbPerHourData call(String waid) {
                return searchDbPerHourData(watchId,createTime);
            }
        };
    }

    /**
     * 查询watchId的运动记录
     *
     * @param watchId
     * @return
     */
    public Observable<DbPerHourData> searchPerHourDataIsCrtedObser(final String watchId){
        return TextUtils.isEmpty(watchId)?null:Observable.just("").map(searchPerHourDataIsCrtedFunc(watchId));
    }

    public Func1<String, DbPerHourData> searchPerHourDataIsCrtedFunc(final String watchId){
        return TextUtils.isEmpty(watchId)?null:new Func1<String, DbPerHourData>() {
            @Override
            public DbPerHourData call(String watchDi) {
                return searchPerHourDataIsCrted(watchId);
            }
        };
    }

    @Override
    public boolean insert(DbPerHourData dbPerHourData) {
        return super.insert(dbPerHourData);
    }


    /**
     * A null id returns false; otherwise this deletes by the watchId column alone, with no
     * createDate filter.
     */
    public boolean delete(String watchId){
        if (watchId != null)
            return super.deleteByColumnName("watchId", watchId);
        else
            return false;
    }

    @Override
    public boolean update(DbPerHourData dbPerHourData) {
        boolean res = false;
        if (dbPerHourData != null) {
            // Only watchId goes into the match map, not createDate, so updateBy receives no date
            // to narrow the update.
            Map<String,Object> columnName = new HashMap<>();
            columnName.put("watchId", dbPerHourData.getWatchId());
            res = super.updateBy(dbPerHourData, columnName);
        }
        return res;
    }

    public DbPerHourData searchDbPerHourData(String watchId, int createDate) {
        // Both columns go into one map, so queryForFirst receives watchId and createDate together
        // rather than either one alone.
        Map<String,Object> columnNames = new HashMap<>();
        columnNames.put("watchId", watchId);
        columnNames.put("createDate", createDate);
        return super.queryForFirst(columnNames);
    }
    /**
     * Looks up by watchId alone and returns the first record queryForFirst yields, whatever its
     * createDate.
     */
    public DbPerHourData searchPerHourDataIsCrted(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
}
