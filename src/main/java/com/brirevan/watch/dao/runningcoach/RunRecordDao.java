/*
 * Stores and reads DbRunRecord rows, where one watchId can own many records and a single record is
 * addressed by the pair watchId plus recordId. Most operations come as a blocking method, a Func1
 * that ignores its String input and calls it, and an Observable from Observable.just("") mapped
 * through that Func1, so the work runs on subscription. deleteOneRecord, update and
 * searchOneRunRecord build a column-to-value map so both ids form one match condition, while
 * delete and searchRunRecordDatas match on watchId alone. The Func1 and Observable builders return
 * null when their input is null or an id is empty.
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
 * 跑步记录数据处理类
 */
public class RunRecordDao extends OrmLiteDao<DbRunRecord> {

    public RunRecordDao(Context context) {
        super(context, DbRunRecord.class);
    }

    @Override
    public boolean insert(DbRunRecord dbRunRecord) {
        return super.insert(dbRunRecord);
    }

    public Func1<String, Boolean> insertFunc(final DbRunRecord dbRunRecord) {
        return dbRunRecord != null ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbRunRecord);
            }
        } : null;
    }

    public Observable<Boolean> insertObser(DbRunRecord dbRunRecord) {
        return dbRunRecord != null ? Observable.just("").map(insertFunc(dbRunRecord)) : null;
    }

    /**
     * Matches on watchId only, so it targets every record of that watch; use deleteOneRecord to
     * target one record. A null id returns false, but an empty one is still sent.
     */
    public boolean delete(final String watchId) {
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
     * Both ids must be non-null or the method returns false with no query; for example watchId
     * "w1" with recordId null gives false. Putting both columns in one map makes the delete
     * condition require both values at once.
     */
    public boolean deleteOneRecord(String watchId, String recordId) {
        boolean flag = false;
        if(watchId != null && recordId != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", watchId);
            map.put("recordId", recordId);
            flag = super.deleteByColumnName(map);
        }

        return flag;
    }

    public Func1<String, Boolean> deleteOneRecordFunc(final String watchId, final String recordId) {
        // Stricter than deleteOneRecord itself: an empty string in either id also yields null here
        // instead of a Func1.
        return !TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(recordId) ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteOneRecord(watchId, recordId);
            }
        } : null;
    }

    public Observable<Boolean> deleteOneRecordObser(String watchId, String recordId) {
        return !TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(recordId) ? Observable.just("").map(deleteOneRecordFunc(watchId, recordId)) : null;
    }

    /**
     * The condition comes from the record's own watchId and recordId, so those two fields must
     * still equal the stored row's values; changing either in the object makes the update match a
     * different row or none.
     */
    @Override
    public boolean update(DbRunRecord dbRunRecord) {
        boolean flag = false;
        if (dbRunRecord != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", dbRunRecord.getWatchId());
            map.put("recordId", dbRunRecord.getRecordId());
            flag = super.updateBy(dbRunRecord, map);
        }

        return flag;
    }

    public Func1<String, Boolean> updateFunc(final DbRunRecord dbRunRecord) {
        return dbRunRecord != null ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return update(dbRunRecord);
            }
        } : null;
    }

    public Observable<Boolean> updateObser(DbRunRecord dbRunRecord) {
        return dbRunRecord != null ? Observable.just("").map(updateFunc(dbRunRecord)) : null;
    }

    /**
     * No null check here; a null watchId is put into the map unchanged and handed to
     * queryByColumnName.
     */
    public List<DbRunRecord> searchRunRecordDatas(String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        return super.queryByColumnName(map);
    }

    public Func1<String, List<DbRunRecord>> searchRunRecordDatasFunc(final String watchId) {
        return !TextUtils.isEmpty(watchId) ? new Func1<String, List<DbRunRecord>>() {
            @Override
            public List<DbRunRecord> call(String s) {
                return searchRunRecordDatas(watchId);
            }
        } : null;
    }

    public Observable<List<DbRunRecord>> searchRunRecordDatasObser(String watchId) {
        return !TextUtils.isEmpty(watchId) ? Observable.just("").map(searchRunRecordDatasFunc(watchId)) : null;
    }

    /**
     * Uses the same two-column condition as deleteOneRecord but without guarding either id, and
     * returns whatever queryForFirst gives for that condition.
     */
    public DbRunRecord searchOneRunRecord(String watchId, String recordId) {
        DbRunRecord dbRunRecord;
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("recordId", recordId);

        dbRunRecord = super.queryForFirst(map);

        return dbRunRecord;
    }

    public Func1<String, DbRunRecord> searchOneRunRecordFunc(final String watchId, final String recordId) {
        return !TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(recordId) ? new Func1<String, DbRunRecord>() {
            @Override
            public DbRunRecord call(String s) {
                return searchOneRunRecord(watchId, recordId);
            }
        } : null;
    }

    public Observable<DbRunRecord> searchOneRunRecordObser(String watchId, String recordId) {
        // A null return means one of the ids was null or empty; otherwise the lookup runs only
        // when the Observable is subscribed.
        return !TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(recordId) ? Observable.just("").map(searchOneRunRecordFunc(watchId, recordId)) : null;
    }
}
