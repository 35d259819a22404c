/*
 * Stores school-guard warning records (SchoolGuardWarn rows) in the encrypted watch database
 * through the OrmLiteDao base. A warning is found either by its own id, wgWarnId, or by watch id,
 * including a query for records since the start of the current day. Each Async method feeds its
 * argument through a Func1 from the matching create...Func factory, runs it on the RxJava io
 * scheduler and reports to its listener on the Android main thread through DbListenerUtil, turning
 * a null or false result into onFail with a message. Only deleteByWatchIdAsync rejects an empty id
 * by throwing; in the others the step returns null and failure is reported.
 */
package com.brirevan.schoolguard.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 学校守护告警记录表
 */

public class SchoolGuardWarnDao extends OrmLiteDao<SchoolGuardWarn> {

    /**
     * The Context is not used; rows go to the same database file as the other school-guard DAOs.
     */
    public SchoolGuardWarnDao(Context context) {
        super(SchoolGuardWarn.class, "encrypted_watch_3.db");
    }

    /**
     * Inserts the whole list in one batch call to the base class and returns its single success
     * flag.
     */
    public boolean insertList(List<SchoolGuardWarn> schoolGuardWarns) {
        return super.insertForBatch(schoolGuardWarns);
    }

    /**
     * Matches by wgWarnId, the warning's own id, so the argument must carry it; a null warning
     * throws NullPointerException here.
     */
    public boolean updateWarn(SchoolGuardWarn schoolGuardWarn) {
        return super.updateBy(schoolGuardWarn, "wgWarnId",schoolGuardWarn.getWgWarnId());
    }

    public SchoolGuardWarn queryByWarnId(String warnId) {
        return super.queryForFirst("wgWarnId", warnId);
    }

    /**
     * Passes the start of today from DateFormatUtil as a Date bound on createTime, together with a
     * watchId filter and the order flag set to true. The result therefore depends on when the
     * method is called and moves forward at each midnight.
     */
    public List<SchoolGuardWarn> getTodaySgRecord(String watchId) {
        //获取今日零点时间戳
        long todayZeroTime = DateFormatUtil.getTodayZeroTime();
        return super.queryGeByOrder("createTime",new Date(todayZeroTime),
                "watchId", watchId, true);
    }

    /**
     * 根据watchId查询第一条告警记录
     *
     * @param watchId
     * @return
     */
    public SchoolGuardWarn queryFirstByWatchId(String watchId){
        // watchId is the only condition, so the record returned is whichever one the base
        // queryForFirst yields among that watch's warnings.
        Map<String, Object> value = new HashMap<>();
        value.put("watchId", watchId);
        return super.queryForFirst(value);
    }

    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId",watchId);
    }


    /**
     * 删除数据回调
     * @param watchId
     * @param listener 是否删除成功监听
     */
    public void deleteByWatchIdAsync(final String watchId, final OnDbListener listener) {
        // An empty or null id throws on the caller's thread before the background step runs; this
        // is the only async method in the class that does so.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        // Deletion runs on io; the Boolean result is read on the main thread and passed to the
        // listener.
        Observable.just(watchId)
                .map(createDeleteFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean isDeleteSuc) {
                        if(isDeleteSuc){
                            DbListenerUtil.onSuccess(listener);
                        }else{
                            String msg = String.format("delete SchoolGuard by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });

    }


    /**
     * Delete step: an empty id gives false with no database call, so the function also works on
     * its own outside deleteByWatchIdAsync.
     */
    public Func1<String, Boolean> createDeleteFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String s) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                } else {
                    return deleteByWatchId(s);
                }
            }
        };
    }

    /**
     * 异步回调更新数据
     * @param schoolGuardWarn
     * @param listener
     */

    public void updateAsync(final SchoolGuardWarn schoolGuardWarn, final OnDbListener listener) {
        // A null warning passes through to createUpdateFunc, which returns false, so the listener
        // receives onFail; the failure message embeds the warning's toString.
        Observable.just(schoolGuardWarn).map(createUpdateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean isSuccess) {
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("update SchoolGuardWarn by :%s warnId fail.", schoolGuardWarn);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }


    //把学校守护 告警记录表 更新的逻辑封装起来
    public Func1<SchoolGuardWarn, Boolean> createUpdateFunc() {
        // Update step that matches by wgWarnId through updateWarn; null maps to false instead of
        // reaching updateWarn, which would dereference it.
        return new Func1<SchoolGuardWarn, Boolean>() {
            @Override
            public Boolean call(final SchoolGuardWarn schoolGuardWarn) {
                return updateIfValid(schoolGuardWarn);
            }

            public Boolean updateIfValid(final SchoolGuardWarn schoolGuardWarn) {
                if(schoolGuardWarn != null){
                    return updateWarn(schoolGuardWarn);
                }else{
                    return false;
                }
            }
        };
    }

    /**
     * 异步回调查询方法
     * @param warnId
     * @param listener
     */
    public void queryByWarnIdAsync(final String warnId,final OnGetDbListener<SchoolGuardWarn> listener) {
        // There is no pre-check here: an empty or null warnId reaches the query step, which
        // returns null, and the listener gets onFail naming that id.
        Observable.just(warnId)
                .map(createQueryFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SchoolGuardWarn>() {
                    @Override
                    public void call(final SchoolGuardWarn schoolGuardWarn) {
                        onQueryResult(schoolGuardWarn);
                    }

                    public void onQueryResult(final SchoolGuardWarn schoolGuardWarn) {
                        if (schoolGuardWarn != null) {
                            DbListenerUtil.onSuccess(listener, schoolGuardWarn);
                        } else {
                            String msg = String.format("get SchoolGuardRecord by warnId:%s fail.", warnId);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }


    //把学校守护 告警记录表 查询的逻辑封装起来
    public Func1<String, SchoolGuardWarn> createQueryFunc() {
        // Query step by warning id; an empty input yields null without a database call.
        return new Func1<String,SchoolGuardWarn>() {
            @Override
            public SchoolGuardWarn call(final String wmId) {
                return queryIfValid(wmId);
            }

            public SchoolGuardWarn queryIfValid(final String wmIdWarn) {
                if (TextUtils.isEmpty(wmIdWarn)) {
                    return null;
                } else {
                    return queryByWarnId(wmIdWarn);
                }
            }
        };
    }

    /**
     * 异步回调查询当天所有告警记录
     * @param watchId
     * @param iDbListener
     */
    public void queryTodayByWatchIdAsync(final String watchId,final OnGetDbsListener<SchoolGuardWarn> iDbListener) {
        // An empty watch id is not rejected: createTodayListFunc returns null for it and the
        // listener gets onFail. Any non-null list, even an empty one, goes to onSuccess.
        Observable.just(watchId)
                .map(this.<List<SchoolGuardWarn>>createTodayListFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SchoolGuardWarn>>() {
                    @Override
                    public void call(final List<SchoolGuardWarn> list) {
                        onListResult(list);
                    }

                    public void onListResult(final List<SchoolGuardWarn> list) {
                        if (list != null) {
                            DbListenerUtil.onSuccess(iDbListener, list);
                        } else {
                            String msg = String.format("get todaySchoolGuardRecord by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(iDbListener, msg);
                        }
                    }
                });
    }


    /**
     * 提供封装查询当天所有告警数据
     * @return
     */
    public Func1<String, List<SchoolGuardWarn>> createTodayListFunc() {
        // Today's-records step: an empty id yields null, otherwise the result of getTodaySgRecord
        // for that watch.
        return new Func1<String,List<SchoolGuardWarn>>() {
            @Override
            public List<SchoolGuardWarn> call(final String s) {
                if (TextUtils.isEmpty(s)) {
                    return null;
                } else {
                    return getTodaySgRecord(s);
                }
            }
        };
    }


    /**
     * Watch-id step that returns the first warning for the watch through queryFirstByWatchId, or
     * null for an empty id.
     */
    public Func1<String, SchoolGuardWarn> createQueryByWatchIdFunc() {
        return new Func1<String,SchoolGuardWarn>() {
            @Override
            public SchoolGuardWarn call(final String s) {
                return queryIfValid(s);
            }

            public SchoolGuardWarn queryIfValid(final String wmIdValid) {
                if (TextUtils.isEmpty(wmIdValid)) {
                    return null;
                } else {
                    return queryFirstByWatchId(wmIdValid);
                }
            }
        };
    }
}
