/*
 * Stores SchoolGuardWarn records and looks them up by wgWarnId or by watchId, including the
 * records created since the time DateFormatUtil.getTodayZeroTime returns. Synchronous methods call
 * the ORMLite base DAO, and Func1 factories wrap them with null or empty checks. The listener
 * methods run those Func1s on the RxJava io scheduler and report on the Android main thread
 * through DbListenerUtil. getTodayLastSgRecord builds on getTodaySgRecord by taking the last
 * element of its list.
 */
package com.brirevan.watch.dao.schoolguard;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.common.util.DateFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SchoolGuardWarnDao extends OrmLiteDao<SchoolGuardWarn> {

    public SchoolGuardWarnDao(Context context) {
        super(context, SchoolGuardWarn.class);
    }

    /**
     * Has no synchronous check; a null record makes the Func1 return false, so the listener gets
     * onFail.
     */
    public void updateByWgWarnId(final SchoolGuardWarn record, final OnDbListener listener) {
        Observable.just(record)
                .map(updateByWgWarnIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String error = String.format("update SchoolGuardWarn by :%s warnId fail.", record);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<SchoolGuardWarn, Boolean> updateByWgWarnIdFunc() {
        return new Func1<SchoolGuardWarn, Boolean>() {
            @Override
            public Boolean call(SchoolGuardWarn param) {
                // The && short-circuit keeps updateByWgWarnId from reading the id of a null
                // record.
                return param != null && updateByWgWarnId(param);
            }
        };
    }

    /**
     * Unlike deleteByWatchId, nothing is checked on the caller thread. A null or empty wgWarnId
     * still runs the chain, the Func1 returns null, and the listener gets onFail.
     */
    public void getSgRecordByWgWarnId(final String wgWarnId, final OnGetDbListener<SchoolGuardWarn> listener) {
        Observable.just(wgWarnId)
                .map(getSgRecordByWgWarnIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SchoolGuardWarn>() {
                    @Override
                    public void call(SchoolGuardWarn result) {
                        if (result != null) {
                            DbListenerUtil.onSuccess(listener, result);
                        } else {
                            String error = String.format("get SchoolGuardRecord by warnId:%s fail.", wgWarnId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<String, SchoolGuardWarn> getSgRecordByWgWarnIdFunc() {
        return new Func1<String, SchoolGuardWarn>() {
            @Override
            public SchoolGuardWarn call(String param) {
                return TextUtils.isEmpty(param) ? null : getSgRecordByWgWarnId(param);
            }
        };
    }

    /**
     * Same shape as getSgRecordByWgWarnId: an empty watchId is not rejected up front but ends in
     * onFail.
     */
    public void getTodaySgRecord(final String watchId, final OnGetDbsListener<SchoolGuardWarn> listener) {
        Observable.just(watchId)
                .map(getTodaySgRecordFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SchoolGuardWarn>>() {
                    @Override
                    public void call(List<SchoolGuardWarn> result) {
                        // A non-null list counts as success even when no record exists for today.
                        if (result != null) {
                            DbListenerUtil.onSuccess(listener, result);
                        } else {
                            String error = String.format("get todaySchoolGuardRecord by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<String, List<SchoolGuardWarn>> getTodaySgRecordFunc() {
        return new Func1<String, List<SchoolGuardWarn>>() {
            @Override
            public List<SchoolGuardWarn> call(String param) {
                return TextUtils.isEmpty(param) ? null : getTodaySgRecord(param);
            }
        };
    }


    /**
     * Returns null for an empty watchId, otherwise the last of today's records. No listener method
     * here wraps it, so callers compose it into their own chains.
     */
    public Func1<String, SchoolGuardWarn> getTodayLastSgRecordFunc() {
        return new Func1<String, SchoolGuardWarn>() {
            @Override
            public SchoolGuardWarn call(String param) {
                return TextUtils.isEmpty(param) ? null : getTodayLastSgRecord(param);
            }
        };
    }

    /**
     * Throws IllegalArgumentException on the caller thread for a null or empty watchId, before any
     * deletion is scheduled.
     */
    public void deleteByWatchId(final String watchId, final OnDbListener listener) {
        if (TextUtils.isEmpty(watchId)) throw new IllegalArgumentException();
        Observable.just(watchId)
                .map(deleteByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String error = String.format("delete SchoolGuard by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String param) {
                return TextUtils.isEmpty(param) ? false : deleteByWatchId(param);
            }
        };
    }

    /**
     * Hands the whole list to the base batch insert and returns its single success flag.
     */
    public boolean insert(List<SchoolGuardWarn> records) {
        return super.insertForBatch(records);
    }

    /**
     * Reads wgWarnId from the record itself, so record must be non-null; rows are selected by that
     * column and the record is passed as the new values.
     */
    public boolean updateByWgWarnId(SchoolGuardWarn record) {
        return super.updateBy(record, "wgWarnId", record.getWgWarnId());
    }

    public SchoolGuardWarn getSgRecordByWgWarnId(String warnId) {
        return super.queryForFirst("wgWarnId", warnId);
    }

    /**
     * The millisecond value from DateFormatUtil.getTodayZeroTime is wrapped in a Date. That Date
     * is the createTime bound given to queryGeByOrder, alongside the watchId filter.
     */
    public List<SchoolGuardWarn> getTodaySgRecord(String watchId) {
        long time = DateFormatUtil.getTodayZeroTime();
        return super.queryGeByOrder("createTime", new Date(time), "watchId", watchId, true);
    }

    /**
     * Takes today's records of the watch, ordered by createTime, and returns the latest one.
     */
    public SchoolGuardWarn getTodayLastSgRecord(String watchId) {
        List<SchoolGuardWarn> records = getTodaySgRecord(watchId);
        // With three records today the last index is 3 - 1 = 2; a null or empty list gives null
        // instead of an index of -1.
        return records == null || records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /**
     * Removes rows by the watchId column and returns the base success flag, which the listener
     * overload of deleteByWatchId reads.
     */
    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }
}
