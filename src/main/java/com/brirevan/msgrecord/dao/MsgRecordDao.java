/*
 * Stores and queries MsgRecord rows through the OrmLiteDao base class. Rows are selected with
 * column-name maps built from mobileId, watchId, type and msgId. The synchronous methods do the
 * database work. The Func1 factories wrap them so callers can drop them into RxJava chains. The
 * void async methods run one operation on the io scheduler and report a Boolean or a count to an
 * OnDbListener on the Android main thread. Errors inside queries and updates are logged and turned
 * into false, null or an empty list instead of being thrown.
 */
package com.brirevan.msgrecord.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.data.phone.util.ExceptionCheck;
import com.brirevan.log.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgRecordDao extends OrmLiteDao<MsgRecord> {

    public MsgRecordDao(Context context) {
        // This DAO and OfficeMsgDao pass the same database name to the base class, so both tables
        // live in one database file.
        super(MsgRecord.class, "encrypted_watch_3.db");
    }

    /**
     * Returns a mapper that upserts each emitted record through saveRecord. A null item maps to
     * false and never reaches the database.
     */
    public Func1<MsgRecord, Boolean> insertFunc() {
        return new Func1<MsgRecord, Boolean>() {
            @Override
            public Boolean call(MsgRecord msgRecord) {
                if (msgRecord == null) {
                    return false;
                }
                return saveRecord(msgRecord);
            }
        };
    }

    /**
     * Returns a mapper that deletes each record of the emitted list by msgId and emits the msgIds
     * actually removed. A null list maps to an empty list.
     */
    public Func1<List<MsgRecord>, List<String>> deleteMsgsFunc(List<MsgRecord> msgRecords) {
        return new Func1<List<MsgRecord>, List<String>>() {
            @Override
            public List<String> call(List<MsgRecord> msgRecords) {
                if (msgRecords == null) {
                    return new ArrayList<>();
                }
                return deleteMsgList(msgRecords);
            }
        };
    }

    /**
     * Deletes the row with this msgId off the main thread and reports the outcome to listener on
     * the main thread. An empty msgId is only logged, so the listener is not called at all in that
     * case.
     */
    public void deleteByMsgId(final String msgId, final OnDbListener listener) {
        if (TextUtils.isEmpty(msgId)) {
            LogUtil.i("msgId 为空");
            return;
        }
        // subscribeOn moves the emission, and so the map and its delete, onto the io scheduler.
        // observeOn then hands the Boolean back to the main thread for the listener.
        Observable.just(msgId)
                .map(deleteByMsgIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String fail = String.format("delete msg by msgId : %s fail. ", msgId);
                            DbListenerUtil.onFail(listener, fail);
                        }
                    }
                });
    }

    public Func1<String, Boolean> deleteByMsgIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                // Short-circuits, so an empty or null msgId maps to false without issuing any
                // delete.
                return !TextUtils.isEmpty(msgId) && deleteByMsgIdColumn(msgId);
            }
        };
    }

    /**
     * Returns a mapper that clears every record sharing the emitted record's mobileId, watchId and
     * type, and emits their msgIds.
     */
    public Func1<MsgRecord, List<String>> deleteSameTypeFunc() {
        return new Func1<MsgRecord, List<String>>() {
            @Override
            public List<String> call(MsgRecord msgRecord) {
                return deleteSameTypeMsgIds(msgRecord);
            }
        };
    }

    /**
     * Writes the POI name and address of the rows with this msgId on the io scheduler. Unlike
     * updateStatus, an empty msgId throws immediately on the caller's thread instead of being
     * logged.
     */
    public void updateAddress(final String msgId, final String poiName, final String poiAddress, final OnDbListener listener){
        if (TextUtils.isEmpty(msgId)) {
            throw new IllegalArgumentException("msgId can't null");
        }

        // Observable.create defers the write until subscription, so the update runs on the io
        // thread chosen by subscribeOn and not on the caller's thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(updateAddressByMsgId2(msgId,poiName,poiAddress));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String fail = String.format("update msg address by msgId : %s fail. ", msgId);
                            DbListenerUtil.onFail(listener, fail);
                        }
                    }
                });
    }

    /**
     * Sets the status column of the rows with this msgId asynchronously. An empty msgId is logged
     * and the listener is never called.
     */
    public void updateStatus(final String msgId, final int status, final OnDbListener listener) {
        if (TextUtils.isEmpty(msgId)) {
            LogUtil.i("msgId 为空 不能更新");
            return;
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(updateStatusByMsgId(msgId, status));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String fail = String.format("update msg status by msgId : %s fail. ", msgId);
                            DbListenerUtil.onFail(listener, fail);
                        }
                    }
                });
    }

    /**
     * Returns a mapper that updates the row whose msgId matches the emitted record, through
     * updateRecord, and emits the Boolean result. A null record maps to false.
     */
    public Func1<MsgRecord, Boolean> recordExistsFunc() {
        return new Func1<MsgRecord, Boolean>() {
            @Override
            public Boolean call(MsgRecord msgRecord) {
                return updateRecord(msgRecord);
            }
        };
    }

    /**
     * Returns a mapper to the newest record, by createTime, with the same mobileId and type across
     * all watches. A null record or a null mobileId maps to null.
     */
    public Func1<MsgRecord, MsgRecord> queryLatestFunc() {
        return new Func1<MsgRecord, MsgRecord>() {
            @Override
            public MsgRecord call(MsgRecord msgRecord) {
                if (msgRecord != null && msgRecord.getMobileId() != null) {
                    return queryLatestByMobileAndType(msgRecord.getMobileId(), msgRecord.getType());
                }
                return null;
            }
        };
    }

    /**
     * Like queryLatestFunc, but watchId must also match. The mapper yields null when the record,
     * its mobileId or its watchId is null.
     */
    public Func1<MsgRecord, MsgRecord> queryLatestByMobileWatchTypeFunc() {
        return new Func1<MsgRecord, MsgRecord>() {
            @Override
            public MsgRecord call(MsgRecord msgRecord) {
                if (msgRecord != null && msgRecord.getMobileId() != null && msgRecord.getWatchId() != null){
                    return queryLatestByMobileWatchType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType());
                }else{
                    return null;
                }
            }
        };
    }

    /**
     * Returns a mapper to one page that matches mobileId and watchId exactly, newest first.
     */
    public Func1<PageQueryParam, List<MsgRecord>> queryPageFunc() {
        return new Func1<PageQueryParam, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(PageQueryParam pageQueryParam) {
                return queryPage(pageQueryParam);
            }
        };
    }

    /**
     * Returns a mapper to one page newest first that goes through queryWithOrderAndPage instead of
     * queryPage, so the watchId filter differs from queryPageFunc.
     */
    public Func1<PageQueryParam, List<MsgRecord>> queryPageWithOrderFunc() {
        return new Func1<PageQueryParam, List<MsgRecord>>() {

            @Override
            public List<MsgRecord> call(PageQueryParam pageQueryParam) {
                return queryPageWithOrder(pageQueryParam);
            }
        };
    }

    /**
     * Counts the rows matching mobileId, watchId and type on the io scheduler and delivers the
     * count to listener on the main thread. The listener is only ever given success, with 0 when
     * an id is null.
     */
    public void countByTypeAsync(String mobileId, String watchId, int type,
                                 final OnGetDbListener<Long> listener) {
        ExceptionCheck.checkString(mobileId, "mobileId can't null");
        ExceptionCheck.checkString(watchId, "watchId can't null");
        // The three filters are packed into a throwaway MsgRecord so they travel through
        // Observable.just as one item.
        MsgRecord msgRecord = new MsgRecord();
        msgRecord.setMobileId(mobileId);
        msgRecord.setWatchId(watchId);
        msgRecord.setType(type);
        Observable.just(msgRecord)
                .map(new Func1<MsgRecord, Long>() {
                    @Override
                    public Long call(MsgRecord msgRecord) {
                        if (msgRecord != null && msgRecord.getMobileId() != null && msgRecord.getWatchId() != null) {
                            return countByMobileWatchType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType());
                        } else {
                            return 0l;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long count) {
                        DbListenerUtil.onSuccess(listener, count);
                    }
                });
    }

    /**
     * Upserts a record. It first looks for an existing row by the record's uMsgId. With no match
     * it inserts the record; otherwise it updates the rows whose msgId equals the found row's
     * msgId. It returns the base class's success flag.
     */
    public boolean saveRecord(MsgRecord msgRecord) {
        if (msgRecord == null) {
            return false;
        }
        MsgRecord existRecord = queryByMsgId(msgRecord.getuMsgId());
        if (existRecord == null) {
            return super.insert(msgRecord);
        } else {
            return super.updateBy(msgRecord, "msgId" ,existRecord.getMsgId());
        }
    }

    private boolean deleteByMsgIdColumn(String msgId) {
        return super.deleteByColumnName("msgId", msgId);
    }

    /**
     * Removes every record of one watch and logs the base class's result before returning it.
     */
    public boolean deleteByWatchId(String watchId) {
        boolean result = super.deleteByColumnName("watchId", watchId);
        LogUtil.d("deleteByWatchId result:" + result);
        return result;
    }

    /**
     * Deletes all rows that match the given mobileId, watchId and type. The map keys are column
     * names passed to the base class.
     */
    private boolean deleteByMobileWatchType(String mobileId, String watchId, int type) {
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("watchId", watchId);
        selector.put("type", type);
        return super.deleteByColumnName(selector);
    }

    /**
     * Deletes one record at a time rather than in a single statement, so it can report exactly
     * which msgIds were removed. Null entries are skipped, and failed deletes are logged and left
     * out. Example: with three records where only the second fails, the result holds the first and
     * third msgIds.
     */
    public List<String> deleteMsgList(List<MsgRecord> msgRecordList) {
        LogUtil.i("deleteMsgList");
        List<String> deletedMsgIds = new ArrayList<>();
        if (msgRecordList == null || msgRecordList.isEmpty()) {
            return deletedMsgIds;
        }
        for (MsgRecord msgRecord : msgRecordList) {
            if (msgRecord == null) {
                continue;
            }
            boolean deleteOk = deleteByMsgIdColumn(msgRecord.getMsgId());
            if (deleteOk) {
                deletedMsgIds.add(msgRecord.getMsgId());
            } else {
                LogUtil.i("delete msg fail");
            }
        }
        return deletedMsgIds;
    }

    /**
     * Hands the whole list to the base class's batch delete and returns only its overall flag, so
     * failures are not reported per record.
     */
    public boolean deleteBatch(List<MsgRecord> msgRecordList) {
        return super.deleteForBatch(msgRecordList);
    }

    public List<String> deleteSameTypeMsgIds(MsgRecord msgRecord) {
        List<String> deletedMsgIds = new ArrayList<>();
        if (msgRecord == null) {
            return deletedMsgIds;
        }
        // The matching rows are read before the delete because their msgIds cannot be recovered
        // afterwards.
        List<MsgRecord> oldMsgList = queryByMobileWatchType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType());
        boolean deleteOk = deleteByMobileWatchType(msgRecord.getMobileId(), msgRecord.getWatchId(),
                msgRecord.getType());
        // If the delete fails or the read returned null, an empty list comes back even when
        // matching rows existed.
        if (!deleteOk || oldMsgList == null) {
            LogUtil.w("delete msgType fail");
            return deletedMsgIds;
        }
        for (MsgRecord record : oldMsgList) {
            if (record == null) {
                continue;
            }
            deletedMsgIds.add(record.getMsgId());
        }
        return deletedMsgIds;
    }

    /**
     * Updates by the record's own msgId with no existence check. A null record gives false.
     */
    private boolean updateRecord(MsgRecord msgRecord) {
        if (msgRecord == null) {
            return false;
        }
        return super.updateBy(msgRecord, "msgId", msgRecord.getMsgId());
    }

    /**
     * Returns true only when at least one row changed, so an unknown msgId reports failure. A
     * SQLException is logged and also gives false.
     */
    private boolean updateStatusByMsgId(String msgId, int status){
        try {
            UpdateBuilder<MsgRecord, Integer> updater = updateBuilder();
            updater.updateColumnValue("status", status)
                    .where().eq("msgId", msgId)
                    .prepare();
            return updater.update() > 0 ? true : false;
        } catch (SQLException e) {
            LogUtil.e("updateStatusByMsgId() 出错：" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Sets the address column from poiName and the poiFirstName column from poiAddress. Both
     * strings are wrapped in SelectArg so they are bound as statement arguments rather than
     * written into the SQL text. The method returns true when update() changes at least one row.
     */
    private boolean updateAddressByMsgId2(String msgId, String poiName, String poiAddress){
        try {
            UpdateBuilder<MsgRecord, Integer> updater = updateBuilder();
            SelectArg poiNameArg = new SelectArg(poiName);
            SelectArg poiAddressArg = new SelectArg(poiAddress);
            updater.updateColumnValue("address", poiNameArg)
                    .where().eq("msgId", msgId)
                    .prepare();
            updater.updateColumnValue("poiFirstName", poiAddressArg)
                    .where().eq("msgId", msgId)
                    .prepare();
            return updater.update() > 0 ? true : false;
        } catch (SQLException e) {
            LogUtil.e("updateAddressByMsgId() 出错：" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * True when any row of this mobile has status 1, across all watches.
     */
    public boolean hasStatusByMobileId(String mobileId){
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("status", 1);
        return super.getCount(selector) > 0;
    }

    /**
     * True when any row of this mobile and watch has status 1.
     */
    public boolean hasStatusByMobileWatchId(String mobileId, String watchId){
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("watchId", watchId);
        selector.put("status", 1);
        return super.getCount(selector) > 0;
    }

    /**
     * Returns all records of one watch, newest first, because ascending is false on createTime.
     */
    public List<MsgRecord> queryByWatchId(String watchId) {
        Map<String, Object> selector = new HashMap<>();
        selector.put("watchId", watchId);
        return super.queryByOrder(selector, "createTime", false);
    }

    /**
     * Counts rows by mobileId, watchId and type through the base class's count. countByTypeAsync
     * uses this off the main thread.
     */
    public long countByMobileWatchType(String mobileId, String watchId, int type) {
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("watchId", watchId);
        selector.put("type", type);
        return super.getCount(selector);
    }

    /**
     * Counts every row of one watch.
     */
    public long countByWatchId(String watchId) {
        Map<String, Object> selector = new HashMap<>();
        selector.put("watchId", watchId);
        return super.getCount(selector);
    }

    /**
     * Finds the first row whose msgId column equals the argument. saveRecord uses it to decide
     * between insert and update.
     */
    private MsgRecord queryByMsgId(String msgId) {
        return super.queryForFirst("msgId", msgId);
    }

    /**
     * Sorting createTime descending and taking the first row gives the most recent record of this
     * mobile and type.
     */
    public MsgRecord queryLatestByMobileAndType(String mobileId, int type){
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("type", type);
        return super.queryForFirstByOrder(selector, "createTime", false);
    }

    public MsgRecord queryLatestByMobileWatchType(String mobileId, String watchId, int type){
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("watchId", watchId);
        selector.put("type", type);
        return super.queryForFirstByOrder(selector, "createTime", false);
    }

    /**
     * Matches watchId exactly, sorts newest first, skips offset rows and returns at most limit
     * rows. For example, offset 20 with limit 10 gives the 21st to 30th newest records.
     */
    private List<MsgRecord> queryPage(PageQueryParam param) {
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", param.mobileId);
        selector.put("watchId", param.watchId);
        return super.queryForPagesByOrder(selector, "createTime", false, param.offset, param.limit);
    }

    /**
     * Uses the same paging as queryPage, but routes it through queryWithOrderAndPage instead of
     * the base class's paged query.
     */
    private List<MsgRecord> queryPageWithOrder(PageQueryParam param){
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", param.mobileId);
        selector.put("watchId", param.watchId);

        return queryWithOrderAndPage(selector, "createTime", false, param.offset, param.limit);
    }

    /**
     * Returns every row matching mobileId, watchId and type, in no set order. deleteSameTypeMsgIds
     * reads these before deleting.
     */
    public List<MsgRecord> queryByMobileWatchType(String mobileId, String watchId, int type) {
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("watchId", watchId);
        selector.put("type", type);
        return super.queryByColumnName(selector);
    }

    /**
     * Sets hadAddedShortNumber on each row of the watch whose extra equals the given string. The
     * changed-row count is discarded and a SQLException is only logged, so the caller learns
     * nothing of the outcome.
     */
    public void updateExtra(String watchId, String extra, boolean hadAddedShortNumber) {
        LogUtil.d("updateMsgRecordByExtra extra = " + extra);
        try {
            UpdateBuilder<MsgRecord, Integer> updater = updateBuilder();
            updater.updateColumnValue("hadAddedShortNumber", hadAddedShortNumber)
                    .where().eq("watchId", watchId)
                    .and().eq("extra", extra);
            updater.prepare();
            updater.update();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Pages through the records of a mobile, including those whose watchId is "0".
     */
    public List<MsgRecord> queryWithOrderAndPage(Map<String, Object> selector, String orderByColumn,
                                                 boolean ascending, Long offset, Long limit) {
        QueryBuilder<MsgRecord, Integer> builder = queryBuilder();
        Where<MsgRecord, Integer> where = builder.where();
        try {
            // Ordering and paging are set before the where clauses. The clauses require a non-null
            // id and the selector's mobileId. Only the mobileId and watchId keys of the selector
            // are read, and any other keys are ignored.
            builder.orderBy(orderByColumn, ascending);
            builder.offset(offset);
            builder.limit(limit);
            where.isNotNull("id");
            where.and().eq("mobileId", selector.get("mobileId"));
            where.and().in("watchId", selector.get("watchId"), "0");
            return builder.query();
        } catch (net.sqlcipher.SQLException ee) {
            LogUtil.e(ee);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Mutable holder for the paging filters passed into queryPageFunc and queryPageWithOrderFunc.
     * Because it is a non-static inner class, code outside needs a MsgRecordDao instance to create
     * one.
     */
    public class PageQueryParam {
        public String mobileId;
        public String watchId;
        /**
         * offset is the number of newest-first rows to skip, and limit is the maximum number of
         * rows returned. Both are passed as-is to the query builder.
         */
        public Long offset;
        public Long limit;

        public PageQueryParam(){

        }

        public PageQueryParam(String mobileId, String watchId, Long offset, Long limit) {
            this.mobileId = mobileId;
            this.watchId = watchId;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
