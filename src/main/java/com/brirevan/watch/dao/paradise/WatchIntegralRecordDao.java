/*
 * Keeps the points activity log for a watch as groups of WatchIntegralRecord rows, each group
 * selected by watchId and operateType. Replacing a group deletes its current rows and then
 * batch-inserts the new list; reading a group returns every row that matches. The Obser methods
 * wrap these blocking calls in an Observable that sets no scheduler, so the caller chooses the
 * threads by subscribing. An empty watchId makes the Obser and Func factories return null, so
 * callers must check before chaining.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class WatchIntegralRecordDao extends OrmLiteDao<WatchIntegralRecord> {

    public WatchIntegralRecordDao(Context context) {
        super(context, WatchIntegralRecord.class);
    }

    /**
     * 更新手表积分动态数据
     *
     * @param watchId
     */
    public Observable<Boolean> updateIntegralRecordObser(final List<WatchIntegralRecord> dbWatchIntegralRecord,
            final String watchId, final int type) {
        // Returns null, not an empty or error Observable, so subscribing to the result without a
        // check would fail.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The empty string is only a seed to start the chain; the mapped function ignores it and
        // uses the captured arguments.
        return Observable.just("")
                .map(updateIntegralRecordFunc(dbWatchIntegralRecord, watchId, type));
    }

    public Func1<String, Boolean> updateIntegralRecordFunc(final List<WatchIntegralRecord> dbWatchIntegralRecord,
            final String watchId, final int type) {
        // Checked again here so the Func1 can also be used on its own; the blocking method below
        // does not check watchId.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateIntegralRecord(dbWatchIntegralRecord, watchId, type);
            }
        };
    }

    /**
     * 查询手表积分动态
     *
     * @param watchId
     */
    public Observable<List<WatchIntegralRecord>> queryIntegralRecordByWatchIdObser(final String watchId,
            final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(queryIntegralRecordByWatchIdFunc(watchId, type));
    }

    public Func1<String, List<WatchIntegralRecord>> queryIntegralRecordByWatchIdFunc(final String watchId,
            final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<WatchIntegralRecord>>() {
            @Override
            public List<WatchIntegralRecord> call(String s) {
                return queryIntegralRecordByWatchId(watchId, type);
            }
        };
    }

    /**
     * 更新手表积分动态数据
     *
     * @param watchId
     * @return boolean
     */
    public boolean updateIntegralRecord(List<WatchIntegralRecord> dbWatchIntegralRecord,
            String watchId, int type) {
        // Deletes every row with this watchId and operateType, then inserts the new list. For
        // example, for watch A and type 2, all of A's type-2 rows are dropped and the list takes
        // their place, while rows of other types stay. The delete result is ignored, so the return
        // value reflects only the insert.
        Map<String, Object> filedNameMap = new HashMap<String, Object>();
        filedNameMap.put("watchId", watchId);
        filedNameMap.put("operateType", type);
        super.deleteByColumnName(filedNameMap);
        return super.insertForBatch(dbWatchIntegralRecord);
    }

    /**
     * 查询手表积分动态
     *
     * @param watchId
     * @return List<WatchIntegralRecord>
     */
    public List<WatchIntegralRecord> queryIntegralRecordByWatchId(String watchId, int type) {
        // Both conditions must match, so this returns one type's records for the watch, not the
        // watch's whole log.
        Map<String, Object> filedNameMap = new HashMap<String, Object>();
        filedNameMap.put("watchId", watchId);
        filedNameMap.put("operateType", type);
        return super.queryByColumnName(filedNameMap);
    }
}
