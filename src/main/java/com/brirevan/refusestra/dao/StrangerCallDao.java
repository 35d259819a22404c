/*
 * Reads and writes StrangerCall rows in an OrmLite table in the encrypted_watch_3.db database.
 * Each synchronous method builds one query, update or delete limited to a watchId. The Observable
 * and Func1 wrappers run that same work at subscription, on whatever thread the subscription uses.
 * SQL errors of either SQLException type are logged and not rethrown: queryCalls then returns
 * null, and updateType and deleteCall return without a result.
 */
package com.brirevan.refusestra.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

import net.sqlcipher.SQLException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description :  陌生电话表dao类
 */
public class StrangerCallDao extends OrmLiteDao<StrangerCall> {

    public StrangerCallDao(final Context context) {
        super(StrangerCall.class, "encrypted_watch_3.db");
    }

    /**
     * The empty string only seeds the chain. The mapped function ignores it and emits insertCall's
     * result.
     */
    public Observable<Boolean> insertObservable(final StrangerCall call) {
        return Observable.just("")
                .map(insertFunc(call));
    }

    public Func1<String, Boolean> insertFunc(final StrangerCall call) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String s) {
                return insertCall(call);
            }
        };
    }

    /**
     * An empty watchId returns null rather than an Observable, so callers must null-check before
     * subscribing.
     */
    public Observable<ArrayList<StrangerCall>> queryObservable(final String watchId, final long startTime) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(queryFunc(watchId, startTime));
    }

    /**
     * The Func1 ignores its input string; watchId and startTime are captured here instead. An
     * empty watchId returns null.
     */
    public Func1<String, ArrayList<StrangerCall>> queryFunc(final String watchId, final long startTime) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, ArrayList<StrangerCall>>() {
            @Override
            public ArrayList<StrangerCall> call(String s) {
                return queryByWatchId(s);
            }

            public ArrayList<StrangerCall> queryByWatchId(String none) {
                return queryCalls(watchId, startTime);
            }
        };
    }

    /**
     * Each subscription runs updateType once for these arguments. An empty watchId returns null.
     */
    public Observable updateTypeObservable(final String watchId,
                                          final int oldType,
                                          final int newType) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                updateType(watchId, oldType, newType);
            }
        });
    }
    
    public Observable<Boolean> updateObservable(final StrangerCall call) {
        return Observable.just("")
                .map(updateFunc(call));
    }

    public Func1<String, Boolean> updateFunc(final StrangerCall call) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateCall(call);
            }
        };
    }

    /**
     * Each subscription deletes this watch's rows up to endTime. An empty watchId returns null.
     */
    public Observable deleteObservable(final String watchId, final long endTime) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                deleteCall(watchId, endTime);
            }
        });
    }

    public boolean insertCall(final StrangerCall call) {
        return super.insert(call);
    }

    /**
     * Returns rows newest first, and only rows with createTime strictly greater than
     * startCreateTime. deleteCall's bound is inclusive, so a row at exactly time T is left out of
     * a query from T but removed by a delete up to T.
     */
    public ArrayList<StrangerCall> queryCalls(final String watchId, final long startCreateTime) {
        try {
            QueryBuilder<StrangerCall, Integer> builder = queryBuilder();
            builder.orderBy("createTime", false);
            Where<StrangerCall, Integer> where = builder.where();
            where.eq("watchId", watchId)
                    .and()
                    .gt("createTime", startCreateTime);
            return (ArrayList<StrangerCall>) builder.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Moves every row of this watch from oldType to newType in one UPDATE. Rows with other types
     * are not touched.
     */
    public void updateType(final String watchId, final int oldType, final int newType) {
        UpdateBuilder<StrangerCall, Integer> updateBuilder;
        try {
            updateBuilder = updateBuilder();
            Where<StrangerCall, Integer> where = updateBuilder.updateColumnValue("type", newType).where();
            where.eq("watchId", watchId)
                    .and()
                    .eq("type", oldType)
                    .prepare();
            updateBuilder.update();
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    public boolean updateCall(final StrangerCall call) {
        return super.update(call);
    }

    /**
     * Removes this watch's rows whose createTime is at or before endTime.
     */
    public void deleteCall(final String watchId, final long endTime) {
        DeleteBuilder<StrangerCall, Integer> builder;
        try {
            builder = deleteBuilder();
            Where<StrangerCall, Integer> where = builder.where();
            where.eq("watchId", watchId)
                    .and()
                    .le("createTime", endTime)
                    .prepare();
            builder.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

}
