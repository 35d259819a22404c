/*
 * Stores holiday-guard warning rows of DbHolidayGuardWarn through the inherited OrmLiteDao
 * helpers, and wraps each query or delete in an RxJava 1 Observable. Each xxxObser method builds
 * Observable.just("").map(xxxFunc(...)). The dummy item is ignored, and the Func1 it maps through
 * calls the matching synchronous method further down. The database work therefore runs only when
 * someone subscribes, on whatever scheduler the caller applies. Every factory that takes an id
 * string returns null instead of an Observable or Func when that string is empty, so callers must
 * check before subscribing or composing.
 */
package com.brirevan.component.api.holidayguard.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class HolidayGuardWarnDao extends OrmLiteDao<DbHolidayGuardWarn> {

    public HolidayGuardWarnDao(Context context) {
        // The entity class and database file name are handed to OrmLiteDao, so every query in this
        // class runs against that one file.
        super(DbHolidayGuardWarn.class,"encrypted_watch_3.db");
    }

    /**
     * There is no emptiness check here: the object is captured and inserted on each subscription,
     * and the emitted Boolean is whatever insert returns.
     */
    public Observable<Boolean> insertObser(final DbHolidayGuardWarn holidayGuardWarn) {
        return Observable.just("").map(insertFunc(holidayGuardWarn));
    }

    public Func1<String,Boolean> insertFunc(final DbHolidayGuardWarn holidayGuardWarn){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return HolidayGuardWarnDao.this.insert(holidayGuardWarn);
            }
        };
    }

    public Observable<DbHolidayGuardWarn> getHgRecordByHgWarnIdObser(final String holidayGuardWarnId){
        if(TextUtils.isEmpty(holidayGuardWarnId)){
            return null;
        }
        // The id is already known to be non-empty on this path, so the Func factory's null branch
        // cannot be reached from here.
        return Observable.just("").map(getHgRecordByHgWarnIdFunc(holidayGuardWarnId));
    }

    public Func1<String,DbHolidayGuardWarn> getHgRecordByHgWarnIdFunc(final String holidayGuardWarnId){
        // This is checked again for callers that take the Func directly; they get null and must
        // not pass it to map.
        if(TextUtils.isEmpty(holidayGuardWarnId)){
            return null;
        }
        return new Func1<String, DbHolidayGuardWarn>() {
            @Override
            public DbHolidayGuardWarn call(String s) {
                return HolidayGuardWarnDao.this.getHgRecordByHgWarnId(holidayGuardWarnId);
            }
        };
    }

    public Observable<Boolean> searchSameHgWarnObser(final String holidayGuardWarnId){
        if(TextUtils.isEmpty(holidayGuardWarnId)){
            return null;
        }
        return Observable.just("").map(searchSameHgWarnFunc(holidayGuardWarnId));
    }

    public Func1<String,Boolean> searchSameHgWarnFunc(final String holidayGuardWarnId){
        if(TextUtils.isEmpty(holidayGuardWarnId)){
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return HolidayGuardWarnDao.this.searchSameHgWarn(holidayGuardWarnId);
            }
        };
    }

    /**
     * This returns null for an empty watchId; otherwise it emits the list that getTodayHgRecord
     * builds for that watch.
     */
    public Observable<List<DbHolidayGuardWarn>> getTodayHgRecordObser(final String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return Observable.just("").map(getTodayHgRecordFunc(watchId));
    }

    public Func1<String,List<DbHolidayGuardWarn>> getTodayHgRecordFunc(final String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return new Func1<String, List<DbHolidayGuardWarn>>() {
            @Override
            public List<DbHolidayGuardWarn> call(String s) {
                return HolidayGuardWarnDao.this.getTodayHgRecord(watchId);
            }
        };
    }

    public Observable<DbHolidayGuardWarn> searchOneHgWarnObser(final String holidayGuardWarnId){
        if(TextUtils.isEmpty(holidayGuardWarnId)){
            return null;
        }
        return Observable.just("").map(searchOneHgWarnFunc(holidayGuardWarnId));
    }

    public Func1<String, DbHolidayGuardWarn> searchOneHgWarnFunc(final String holidayGuardWarnId){
        if(TextUtils.isEmpty(holidayGuardWarnId)){
            return null;
        }
        return new Func1<String, DbHolidayGuardWarn>() {
            @Override
            public DbHolidayGuardWarn call(String s) {
                return HolidayGuardWarnDao.this.searchOneHgWarn(holidayGuardWarnId);
            }
        };
    }

    /**
     * Unlike the id-based factories, this always returns an Observable, and each subscription
     * clears the whole table again.
     */
    public Observable<Boolean> deleteAllObser(){
        return Observable.just("").map(deleteAllFunc());
    }

    public Func1<String,Boolean> deleteAllFunc(){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return HolidayGuardWarnDao.this.deleteAll();
            }
        };
    }

    public Observable<Boolean> deleteByWatchIdObser(final String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return Observable.just("").map(deleteByWatchIdFunc(watchId));
    }

    public Func1<String,Boolean> deleteByWatchIdFunc(final String watchId){
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return HolidayGuardWarnDao.this.deleteByWatchId(watchId);
            }
        };
    }

    /**
     * 新增一条节日守护提醒记录
     */
    @Override
    public boolean insert(DbHolidayGuardWarn holidayGuardWarn) {
        // This only delegates to OrmLiteDao.insert; its boolean is what insertObser emits.
        return super.insert(holidayGuardWarn);
    }


    public DbHolidayGuardWarn getHgRecordByHgWarnId(String holidayGuardWarnId) {
        // This runs the same query as searchOneHgWarn: it returns the first row whose
        // holidayGuardWarnId column equals the argument.
        return super.queryForFirst("holidayGuardWarnId", holidayGuardWarnId);
    }

    public boolean searchSameHgWarn(String holidayGuardWarnId) {
        // The id is guarded here too, because the synchronous method can be called without going
        // through the Obser check.
        if (holidayGuardWarnId == null || holidayGuardWarnId.isEmpty()) {
            return false;
        }
        DbHolidayGuardWarn dbHolidayGuardWarn = super.queryForFirst("holidayGuardWarnId", holidayGuardWarnId);
        // A row counts as a duplicate only if it exists and carries a non-empty
        // holidayGuardWarnId. For example, id "w1" with no stored row gives false, and a stored
        // row for "w1" gives true.
        if (dbHolidayGuardWarn == null || TextUtils.isEmpty(dbHolidayGuardWarn.getHolidayGuardWarnId())) {
            return false;
        } else {
            return true;
        }
    }

    public List<DbHolidayGuardWarn> getTodayHgRecord(String watchId) {
        // The milliseconds from getTodayZeroTime are wrapped in a Date so they can be compared
        // with the createTime column. That bound, the watchId filter and the true flag all go to
        // queryGeByOrder.
        long zeroTime = DateFormatUtil.getTodayZeroTime();
        return super.queryGeByOrder("createTime", new Date(zeroTime), "watchId", watchId, true);
    }

    public DbHolidayGuardWarn searchOneHgWarn(String holidayGuardWarnId) {
        return super.queryForFirst("holidayGuardWarnId", holidayGuardWarnId);
    }


    public boolean deleteAll() {
        // This removes every row of the table regardless of watch, unlike deleteByWatchId.
        return super.clearTableData();
    }

    /**
     * 根据watchId删除相应的节日守护提醒记录
     */
    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 根据watchId和guardId删除相应的节日守护提醒记录
     */
    public boolean deleteByWatchIdAndGuardId(String watchId, String guardId) {
        // Both conditions are handed to deleteByColumnName together in one map keyed by column
        // name.
        Map<String, Object> deleteMap = new HashMap<String, Object>();
        deleteMap.put("watchId", watchId);
        deleteMap.put("guardId", guardId);
        return super.deleteByColumnName(deleteMap);
    }

    /**
     * 根据guardId和holidayGuardWarnId更新一条数据
     */
    public boolean updateByHgWarnId(DbHolidayGuardWarn dbHolidayGuardWarn) {
        // A null record is rejected before any where map is built.
        if (dbHolidayGuardWarn == null) {
            return false;
        }
        // The where conditions come from the record's own guardId and holidayGuardWarnId, so the
        // record must carry both keys of the row it replaces.
        Map<String, Object> whereMap = new HashMap<String, Object>();
        whereMap.put("guardId", dbHolidayGuardWarn.getGuardId());
        whereMap.put("holidayGuardWarnId", dbHolidayGuardWarn.getHolidayGuardWarnId());
        return updateBy(dbHolidayGuardWarn, whereMap);
    }
}
