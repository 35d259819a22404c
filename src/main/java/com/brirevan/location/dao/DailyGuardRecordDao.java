/*
 * Persists daily guard timeout records in the encrypted database and reads back one watch's
 * records for a calendar day. The day query wraps queryBetween in an Observable that derives the
 * day's bounds from the given time and runs on the io scheduler. createOrUpdateDailyRecord starts
 * its own background work and matches existing rows by dailyId, so records converted from network
 * data update the row with the same server id.
 */
package com.brirevan.location.dao;

import android.support.annotation.NonNull;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 在家保模块中的超时记录数据操作
 */
public class DailyGuardRecordDao extends OrmLiteDao<DBDailyGuardRecord> {

    public DailyGuardRecordDao() {
        super(DBDailyGuardRecord.class, "encrypted_watch_3.db");
    }

    /**
     * 插入一条在家保超时记录
     *
     * @param dbDailyGuardRecord 在家保超时记录对应的bean
     * @return true插入成功，false插入失败
     */
    public boolean insertDailyGuardTrack(DBDailyGuardRecord dbDailyGuardRecord) {
        // Null is logged and reported as false without touching the database.
        if (dbDailyGuardRecord == null) {
            LogUtil.w("insertDBDailyGuardRecord is null");
            return false;
        }
        return super.insert(dbDailyGuardRecord);
    }

    /**
     * 批量插入在家保超时数据
     * 
     * @param records 超时记录的集合
     * @return true插入成功，false插入失败
     */
    public boolean insertDBDailyGuardRecordBatch(List<DBDailyGuardRecord> records) {
        // Null or empty lists are rejected before the batch insert, so false can mean either no
        // input or a failed insert.
        if (records == null || CollectionUtil.isEmpty(records)) {
            LogUtil.w("insertDBDailyGuardRecordBatch is null");
            return false;
        }
        return super.insertForBatch(records);
    }

    /**
     * 根据手表id查询该手表在指定时间所在那一天的超时数据
     * 
     * @param watchId      手表id
     * @param locationTime 所查询那一天内的时间
     * @return 满足条件的超时数据
     */
    public Observable<List<DBDailyGuardRecord>> queryDBDailyGuardRecordAsync(final String watchId, final Long locationTime) {
        // The query runs only when subscribed, on the io scheduler, and each subscription queries
        // again.
        return Observable.just("")
                .map(queryDBDailyGuardRecord(watchId, locationTime))
                .subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBDailyGuardRecord>> queryDBDailyGuardRecord(final String watchId, final Long locationTime) {
        return new Func1<String, List<DBDailyGuardRecord>>() {
            @Override
            public List<DBDailyGuardRecord> call(String s) {
                Map<String, Object> stringObjectHashMap = new HashMap<String, Object>(1);
                stringObjectHashMap.put("watchId", watchId);
                // Both bounds are taken from the same timestamp through TimeUtils, so any moment
                // of a day selects records from that day's start to its end.
                long startTime = TimeUtils.startMillisecondOfDay(locationTime);
                long endTime = TimeUtils.endMillisecondOfDay(locationTime);
                return queryBetween(stringObjectHashMap, "locationTime", (Object) startTime, "locationTime", (Object) endTime);
            }
        };
    }

    @Override
    public List<DBDailyGuardRecord> queryBetween(@NonNull Map<String, Object> data, @NonNull String columnNameStart, @NonNull Object valueStart, @NonNull String columnNameEnd, @NonNull Object valueEnd) {
        // Null bounds give null instead of an unbounded query, and subscribers then receive a null
        // list.
        if (valueStart == null || valueEnd == null) {
            LogUtil.e(" the param startValue or endValue is null");
            return null;
        }
        QueryBuilder<DBDailyGuardRecord, Integer> builder = queryBuilder();
        Where<DBDailyGuardRecord, Integer> where = builder.where();
        try {
            // SelectArg binds the values as query parameters rather than writing them into the SQL
            // text.
            SelectArg startSelectArg = new SelectArg(valueStart);
            SelectArg endSelectArg = new SelectArg(valueEnd);
            where.ge(columnNameStart, startSelectArg);
            where.and().le(columnNameEnd, endSelectArg);
            // Each map entry adds an equality filter joined with AND; an empty map leaves only the
            // range.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                SelectArg selectArg = new SelectArg(entry.getValue());
                where.and().eq(entry.getKey(), selectArg);
            }
            // OrmLite's ascending flag is false, so the newest locationTime comes first.
            builder.orderBy("locationTime", false);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * 创建或者更新在家保记录
     * @param dbDailyGuardRecord 要更新或者创建的数据
     */
    public void createOrUpdateDailyRecord(final DBDailyGuardRecord dbDailyGuardRecord) {
        // Fire-and-forget: the method returns at once, the lookup and the write run on the io
        // scheduler, and the outcome only reaches the log.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                Object rVal;
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                // dailyId is the only lookup key; its presence decides between insert and update.
                stringObjectHashMap.put("dailyId", dbDailyGuardRecord.getDailyId());
                DBDailyGuardRecord storedRecord = queryForFirst(stringObjectHashMap);
                if (storedRecord == null) {
                    rVal = insert(dbDailyGuardRecord);
                } else {
                    rVal = update(dbDailyGuardRecord);
                }
                // Holds whatever insert or update returned; it is used only in the log line.
                return rVal;
            }
        }).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.d("createOrUpdateDailyRecord onNext: " + o + String.valueOf(dbDailyGuardRecord));
            }

            @Override
            public void onError(Throwable e) {
                // Errors thrown inside map, including database failures, end here and are logged;
                // nothing is retried.
                LogUtil.e("createOrUpdateDailyRecord onError: ", e);
            }
        });

    }
}
