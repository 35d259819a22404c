/*
 * Stores and reads total-points rows keyed by a watchId and mobileId pair. Each operation has
 * three layers. A synchronous method calls the OrmLiteDao base. A Func1 wraps it for use in an Rx
 * map. An async entry runs the Func1 on the io scheduler and reports to an OnDbListener on the
 * Android main thread through DbListenerUtil. The async entries return nothing, so callers learn
 * the outcome only from the listener.
 */
package com.brirevan.component.api.integral.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 作用描述
 *
 * @desc watch表DAO
 */
public class WatchIntegralDao extends OrmLiteDao<WatchIntegral> {

    public WatchIntegralDao(Context context) {
        // Uses the same database name as the other integral DAOs, so their tables are opened
        // through one database file.
        super(WatchIntegral.class, "encrypted_watch_3.db");
    }

    /**
     * 增加
     *
     * @param watchIntegral
     */
    public void insertIntegral(final WatchIntegral watchIntegral, final OnDbListener listener) {
        // The insert runs on an io thread, and the Boolean is switched to the main thread before
        // the listener runs, so listener code may update the UI. A null argument passes through
        // just and maps to false, so it still ends in onFail.
        Observable.just(watchIntegral).map(insertIntegralFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "insert watchIntegral data fail .");
                        }
                    }
                });
    }

    /**
     * The Func1 guards null itself so it can be reused in other chains. The call below resolves to
     * the boolean insertIntegral overload, not the async one, because only one argument is passed.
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
     * 更新
     *
     * @param watchIntegral
     */
    public void updateIntegral(final WatchIntegral watchIntegral, final OnDbListener listener) {
        // Uses the same thread split as insertIntegral. Any false result from the update,
        // including one from a null argument, goes to onFail.
        Observable.just(watchIntegral).map(updateIntegralFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "update watchIntegral fail.");
                        }
                    }
                });
    }

    public Func1<WatchIntegral, Boolean> updateIntegralFunc() {
        return new Func1<WatchIntegral, Boolean>() {
            @Override
            public Boolean call(WatchIntegral watchIntegral) {
                // There is no null check here because the boolean updateIntegral already returns
                // false for null.
                return updateIntegral(watchIntegral);
            }
        };
    }

    /**
     * 根据ID 查询总积分数据
     */
    public void queryByWatchId(final String watchId, final String mobileId,
                               final OnGetDbListener<WatchIntegral> listener) {
        // A throwaway WatchIntegral carries both ids through the pipeline, since map passes on a
        // single value.
        WatchIntegral watchIntegral = new WatchIntegral();
        watchIntegral.setMobileId(mobileId);
        watchIntegral.setWatchId(watchId);
        Observable.just(watchIntegral).map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WatchIntegral>() {
                    @Override
                    public void call(WatchIntegral watchIntegral) {
                        if (watchIntegral != null) {
                            DbListenerUtil.onSuccess(listener, watchIntegral);
                        } else {
                            // For example, watchId "" and mobileId "m1" make queryByWatchId return
                            // null, which gives the message "query watchIntegral by mobileId:m1
                            // AND watchId: fail." A missing row leads to the same failure branch.
                            String message = String.format("query watchIntegral by " +
                                    "mobileId:%s AND watchId:%s fail.", mobileId, watchId);
                            DbListenerUtil.onFail(listener, message);
                        }
                    }
                });
    }

    public Func1<WatchIntegral, WatchIntegral> queryByWatchIdFunc() {
        return new Func1<WatchIntegral, WatchIntegral>() {
            @Override
            public WatchIntegral call(WatchIntegral watchIntegral) {
                if (watchIntegral == null) {
                    return null;
                }
                // Unpacks the two ids from the carrier built in the async queryByWatchId.
                return queryByWatchId(watchIntegral.getWatchId(), watchIntegral.getMobileId());
            }
        };

    }

    /**
     * 增加
     *
     * @param watchIntegral
     */
    public boolean insertIntegral(WatchIntegral watchIntegral) {
        if (watchIntegral == null) {
            return false;
        }

        return super.insert(watchIntegral);
    }

    /**
     * 修改
     *
     * @param watchIntegral
     */
    public boolean updateIntegral(WatchIntegral watchIntegral) {
        if (watchIntegral == null) {
            return false;
        }
        // Rows are matched on both watchId and mobileId, so the entity must carry both keys. A row
        // for the same watch under another mobileId is left untouched.
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchIntegral.getWatchId());
        where.put("mobileId", watchIntegral.getMobileId());
        return super.updateBy(watchIntegral, where);
    }

    /**
     * 根据ID 查询总积分数据
     */
    public WatchIntegral queryByWatchId(String watchId, String mobileId) {
        // Both keys are required. A null or empty one returns null without touching the database.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchId);
        where.put("mobileId", mobileId);
        // Only the first matching row is returned, so any further rows with the same pair are
        // ignored.
        return super.queryForFirst(where);
    }
}
