/*
 * Keeps the per-watch points history in groups keyed by watchId and operateType, and each save
 * replaces a whole group. The Obser methods wrap the synchronous methods in a one-item Observable
 * whose map does the work when subscribed. No scheduler is set, so the subscriber decides the
 * thread. For an empty watchId they return null instead of an Observable, so callers must check
 * before subscribing.
 */
package com.brirevan.component.api.integral.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 作用描述
 *
 * @desc watchRecord表, 数据多条
 */
public class WatchIntegralRecordDao extends OrmLiteDao<WatchIntegralRecord> {

    public WatchIntegralRecordDao(Context context) {
        super(WatchIntegralRecord.class, "encrypted_watch_3.db");
    }

    /**
     * 更新
     */
    public Observable<Boolean> updateIntegralRecordObser(final List<WatchIntegralRecord> dbWatchIntegralRecord, final String watchId, final int operateType) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The empty string is only a trigger item. The Func1 ignores it and uses the arguments it
        // captured.
        return Observable.just("").map(updateIntegralRecordFunc(dbWatchIntegralRecord, watchId, operateType));
    }

    public Func1<String, Boolean> updateIntegralRecordFunc(final List<WatchIntegralRecord> dbWatchIntegralRecord, final String watchId, final int operateType) {
        // Repeats the empty-watchId check so the Func1 can be used on its own, and returns null in
        // that case.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateIntegralRecord(dbWatchIntegralRecord, watchId, operateType);
            }
        };
    }

    /**
     * 根据ID和操作类型 查询积分记录
     */
    public Observable<List<WatchIntegralRecord>> queryIntegralRecordByWatchIdObser(final String watchId, final int operateType) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryIntegralRecordByWatchIdFunc(watchId, operateType));

    }

    public Func1<String, List<WatchIntegralRecord>> queryIntegralRecordByWatchIdFunc(final String watchId, final int operateType) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<WatchIntegralRecord>>() {
            @Override
            public List<WatchIntegralRecord> call(String s) {
                return queryIntegralRecordByWatchId(watchId, operateType);
            }
        };
    }

    public boolean updateIntegralRecord(List<WatchIntegralRecord> dbWatchIntegralRecord, String watchId, int operateType) {
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchId);
        where.put("operateType", operateType);
        // The delete runs first so the batch becomes the complete set for this watchId and
        // operateType; in the reverse order the new rows would be removed too. The delete result
        // is not checked, so the return value reflects only the insert.
        super.deleteByColumnName(where);
        return super.insertForBatch(dbWatchIntegralRecord);
    }

    /**
     * 根据ID和操作类型 查询所有积分记录
     */
    public List<WatchIntegralRecord> queryIntegralRecordByWatchId(String watchId, int operateType) {

        // There is no empty check here; only the Obser and Func methods filter out an empty
        // watchId.
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchId);
        where.put("operateType", operateType);
        return super.queryByColumnName(where);
    }

}
