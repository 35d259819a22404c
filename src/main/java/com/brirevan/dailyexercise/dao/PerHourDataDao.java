/*
 * Stores per-hour exercise records in a table of the shared watch database, with RxJava wrappers
 * over synchronous base-class calls. Each Rx method builds a cold Observable that emits a
 * placeholder item and maps it through a Func1 holding the real arguments. Nothing touches the
 * database until a caller subscribes. No scheduler is set, so the work runs on the subscribing
 * thread unless the caller adds subscribeOn. Every Rx and Func method returns null instead of an
 * object when given a null record or an empty id, so callers must check before chaining.
 */
package com.brirevan.dailyexercise.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功 能:每小时数据表
 */
public class PerHourDataDao extends OrmLiteDao {

    /**
     * Casts without checking; passing any object other than a DbPerHourData throws
     * ClassCastException.
     */
    @Override
    public boolean insert(Object o) {
        return insertPerHourData((DbPerHourData) o);
    }

    @Override
    public boolean update(Object o) {
        return updatePerHourData((DbPerHourData) o);
    }

    public PerHourDataDao(Context context) {
        super(DbPerHourData.class, "encrypted_watch_3.db");
    }

    /**
     * 插入每小时数据表表对象 并返回Observable对象 否则返回null
     *
     * @param dbPerHourData 每小时数据表对象
     */
    public Observable<Boolean> insertPerHourDataRx(DbPerHourData dbPerHourData) {
        if (dbPerHourData == null) {
            return null;
        }
        // The emitted string is ignored by the func. It only triggers the single map call that
        // performs the insert on subscription.
        return Observable.just("")
                .map(insertPerHourDataFunc(dbPerHourData));
    }

    /**
     * 返回插入结果标识的Func对象
     *
     * @param dbPerHourData 每小时数据表对象
     */
    public Func1<String, Boolean> insertPerHourDataFunc(final DbPerHourData dbPerHourData) {
        // Returns null rather than a func, so a caller passing this result to map must check it
        // first.
        if (dbPerHourData == null) {
            return null;
        }

        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertPerHourData(dbPerHourData);
            }
        };
    }

    /**
     * 根据watchId将对应每小时数据表数据删除并返回Observable对象
     * @param watchId 手表Id
     */
    public Observable<Boolean> deletePerHourDataRx(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(deletePerHourDataFunc(watchId));
    }

    /**
     * 返回删除结果标识的Func对象
     *
     * @param watchId 手表Id
     */
    public Func1<String, Boolean> deletePerHourDataFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // Calls this class's delete(String), which filters on watchId only, so records for
                // every createDate of that watch are matched.
                return delete(watchId);
            }
        };
    }

    /**
     * 更新每小时数据表对象 返回一个Observable对象
     *
     * @param perHourData 每小时数据表对象
     */
    public Observable<Boolean> updatePerHourDataRx(DbPerHourData perHourData) {
        if (perHourData == null) {
            return null;
        }

        return Observable.just("")
                .map(updatePerHourDataFunc(perHourData));
    }

    /**
     * 更新 返回的是更新动作的状态
     *
     * @param dbPerHourData 每小时数据表对象
     */
    public Func1<String, Boolean> updatePerHourDataFunc(final DbPerHourData
                                                                 dbPerHourData) {
        if (dbPerHourData == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updatePerHourData(dbPerHourData);
            }
        };
    }

    /**
     * 根据watchId 日期 查询指定的每小时数据表数据
     *
     * @param watchId    手表Id
     * @param createDate 数据创建日期
     */
    public Observable<DbPerHourData> queryPerHourDataRx(String watchId, int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        // createDate goes into the query map as an int with no range or format check.
        return Observable.just("")
                .map(queryPerHourDataFunc(watchId, createDate));
    }

    /**
     * 返回查询出来的对象 每次只会返回一条数据
     *
     * @param watchId    手表ID
     * @param createDate 日期
     */
    public Func1<String, DbPerHourData> queryPerHourDataFunc(final String watchId,
                                                              final int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbPerHourData>() {
            @Override
            public DbPerHourData call(String s) {
                // Each subscription runs a fresh query, so re-subscribing reads the table again.
                return queryPerHourDataByDate(watchId, createDate);
            }
        };
    }

    /**
     * 通过watchId 查询一个表对象
     * @param watchId 手表Id
     */
    public Observable<DbPerHourData> queryByWatchIdRx(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // Unlike queryPerHourDataRx, this has no date filter and yields only the first record the
        // base class finds for the watch.
        return Observable.just("")
                .map(queryByWatchIdFunc(watchId));
    }

    /**
     * 返回查询出来的对象 每次只会返回一条数据
     *
     * @param watchId    手表ID
     */
    public Func1<String, DbPerHourData> queryByWatchIdFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbPerHourData>() {
            @Override
            public DbPerHourData call(String s) {
                return queryByWatchId(watchId);
            }
        };
    }

    //--- 以下均为同步方法 需要结合对外方法使用 -------//
    /**
     * 插入日常运动数据对象到DB
     *
     * @param perHourData 每小时数据表对象
     * @return boolean
     */
    public boolean insertPerHourData(DbPerHourData perHourData) {
        // Calls super.insert explicitly because the insert override routes to this method, so a
        // plain insert call would loop.
        return super.insert(perHourData);
    }

    /**
     * 根据watchId删除一个日常运动数据
     *
     * @param watchId 手表Id
     * @return boolean
     */
    public boolean delete(String watchId) {

        if (watchId == null) {
            return false;
        }

        // Runs deleteByColumnName with watchId as the only condition.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 通过日常运动数据 修改该表的数据
     *
     * @param perHourData 每小时数据表对象
     * @return boolean
     */
    public boolean updatePerHourData(DbPerHourData perHourData) {

        if (perHourData == null) {
            return false;
        }

        // The where map holds only watchId, so the update is not narrowed by createDate, and any
        // stored row for that watch matches.
        Map<String, Object> whereColumns = new HashMap<>();
        whereColumns.put("watchId", perHourData.getWatchId());
        return super.updateBy(perHourData, whereColumns);
    }

    /**
     * 通过watchId date 查询一个表对象
     *
     * @param watchId    手表Id
     * @param createDate 生成日期
     * @return DbPerHourData
     */
    public DbPerHourData queryPerHourDataByDate(String watchId, int createDate) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("createDate", createDate);
        // Both columns must match. The result is the first such row, or the base class's value
        // when there is none.
        return (DbPerHourData) super.queryForFirst(params);
    }

    /**
     * 通过watchId 查询一个表对象
     *
     * @param watchId    手表Id
     * @return DbPerHourData
     */
    public DbPerHourData queryByWatchId(String watchId) {
        // Same query as queryPerHourDataByDate without the createDate condition.
        return (DbPerHourData) super.queryForFirst("watchId", watchId);
    }
}
