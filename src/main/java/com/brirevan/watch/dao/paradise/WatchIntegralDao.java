/*
 * Reads and writes WatchIntegral rows on top of OrmLiteDao, each keyed by a watchId and mobileId
 * pair. Every operation has a blocking form that returns a boolean or an entity, and an Rx wrapper
 * that runs the same work through a Func1. The wrapper runs the work on the io scheduler and
 * reports back through DbListenerUtil on the Android main thread. The public Func1 factories let
 * callers build these steps into their own chains. Null or empty input ends as false or null, and
 * the listener variants then report a failure instead of throwing.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Bound to the WatchIntegral entity through the superclass constructor, which receives the class
 * to map.
 */
public class WatchIntegralDao extends OrmLiteDao<WatchIntegral> {

    public WatchIntegralDao(Context context) {
        super(context, WatchIntegral.class);
    }

    /**
     * 添加手表积分数据
     * @param watchIntegral
     * @param dbListener
     */
    public void insertIntegral(WatchIntegral watchIntegral, OnDbListener dbListener) {
        // subscribeOn moves the just and map steps, and so the database write, onto an io thread.
        // observeOn then delivers the boolean to the listener on the main thread. No error handler
        // is passed, so only the true and false outcomes reach the listener.
        Observable.just(watchIntegral)
                .map(insertIntegralFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(dbListener);
                        } else {
                            DbListenerUtil.onFail(dbListener, "insert watchIntegral data fail .");
                        }
                    }
                });
    }

    /**
     * Guards against null separately from insertIntegral, so the Func1 also stays safe when it is
     * used in a caller's own chain.
     */
    public Func1<WatchIntegral, Boolean> insertIntegralFunc() {
        return new Func1<WatchIntegral, Boolean>() {
            @Override
            public Boolean call(WatchIntegral watchIntegral) {
                if (watchIntegral == null) {
                    return false;
                }
                return insertIntegral(watchIntegral);
            }
        };
    }

    /**
     * 更新手表积分数据
     * @param watchIntegral
     * @param dbListener
     */
    public void updateIntegral(WatchIntegral watchIntegral, OnDbListener dbListener) {
        Observable.just(watchIntegral)
                .map(updateIntegralFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(dbListener);
                        } else {
                            DbListenerUtil.onFail(dbListener, "update watchIntegral fail.");
                        }
                    }
                });
    }

    /**
     * Adds no null check of its own; it relies on updateIntegral(WatchIntegral) returning false
     * for null.
     */
    public Func1<WatchIntegral, Boolean> updateIntegralFunc() {
        return new Func1<WatchIntegral, Boolean>() {
            @Override
            public Boolean call(WatchIntegral watchIntegral) {
                return updateIntegral(watchIntegral);
            }
        };
    }

    /**
     * 手表ID与手机ID查询手表积分信息
     * @param watchId
     * @param mobileId
     * @param dbListener
     */
    public void queryByWatchId(final String watchId, final String mobileId,
            final OnGetDbListener<WatchIntegral> dbListener) {
        // Builds a carrier object only so that both ids can flow through the Observable as one
        // value; it is never saved.
        WatchIntegral watchIntegral = new WatchIntegral();
        watchIntegral.setMobileId(mobileId);
        watchIntegral.setWatchId(watchId);
        Observable.just(watchIntegral)
                .map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WatchIntegral>() {
                    @Override
                    public void call(WatchIntegral watchIntegral) {
                        if (watchIntegral != null) {
                            DbListenerUtil.onSuccess(dbListener, watchIntegral);
                        } else {
                            // Both ids are formatted into the failure text. An empty id reaches
                            // this branch too, because the blocking query returns null without
                            // touching the database.
                            String errorMess = String.format("query watchIntegral by mobileId:%s AND watchId:%s fail.",
                                    mobileId, watchId);
                            DbListenerUtil.onFail(dbListener, errorMess);
                        }
                    }
                });
    }

    public Func1<WatchIntegral, WatchIntegral> queryByWatchIdFunc() {
        return new Func1<WatchIntegral, WatchIntegral>() {
            @Override
            public WatchIntegral call(WatchIntegral watchIntegral) {
                // Returns null here rather than throwing, so the subscriber sees it as an ordinary
                // not-found result.
                if (watchIntegral == null) {
                    return null;
                }
                return queryByWatchId(watchIntegral.getWatchId(), watchIntegral.getMobileId());
            }
        };
    }

    /**
     * 插入手表积分数据
     * @param watchIntegral
     * @return boolean
     */
    public boolean insertIntegral(WatchIntegral watchIntegral) {
        if (watchIntegral == null) {
            return false;
        }
        // Returns whatever the superclass insert reports; no check is made here for an existing
        // row with the same watch and phone ids.
        return super.insert(watchIntegral);
    }

    /**
     * 更新手表积分数据
     * @param watchIntegral
     * @return boolean
     */
    public boolean updateIntegral(WatchIntegral watchIntegral) {
        if (watchIntegral == null) {
            return false;
        }
        // The map holds the column values that select which rows updateBy changes. Here those are
        // the rows whose watchId and mobileId equal this object's, so a null id in the object
        // becomes part of the match.
        Map<String, Object> filedNameMap = new HashMap<>();
        filedNameMap.put("watchId", watchIntegral.getWatchId());
        filedNameMap.put("mobileId", watchIntegral.getMobileId());
        return super.updateBy(watchIntegral, filedNameMap);
    }

    /**
     * 手表ID与手机ID查询手表积分信息
     * @param watchId
     * @param mobileId
     * @return
     */
    public WatchIntegral queryByWatchId(final String watchId, final String mobileId) {
        WatchIntegral watchIntegral = null;
        // Both ids must be non-empty; if either is null or "", the method returns null without
        // querying, the same result as no matching row.
        if (!TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(mobileId)) {
            Map<String, Object> filedNameMap = new HashMap<>();
            filedNameMap.put("watchId", watchId);
            filedNameMap.put("mobileId", mobileId);
            // If several rows share the pair, only the first one the superclass query yields is
            // returned.
            watchIntegral = super.queryForFirst(filedNameMap);
        }
        return watchIntegral;
    }

}
