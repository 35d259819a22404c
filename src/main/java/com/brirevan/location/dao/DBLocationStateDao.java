/*
 * Stores and reads location state rows in the shared encrypted database through the OrmLiteDao
 * base. The insert and the latest-state query each come in a blocking form and in an Observable
 * form. The Observable form runs the blocking call on the io scheduler once per subscription, and
 * nothing happens before a subscription.
 */
package com.brirevan.location.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 位置状态数据库操作类
 */
public class DBLocationStateDao extends OrmLiteDao<DBLocationState> {
    /**
     * The context argument is not used; the base class receives only the entity class and the
     * database name.
     */
    public DBLocationStateDao(Context context) {
        super(DBLocationState.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> insertLocationStateObser(final DBLocationState dbLocationState) {
        // The empty string only triggers the chain; map ignores it and performs the insert.
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(saveLocationStateFunc(dbLocationState));
    }

    Func1<String, Boolean> saveLocationStateFunc(final DBLocationState dbLocationState) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertLocateState(dbLocationState);
            }
        };
    }

    public Boolean insertLocateState(final DBLocationState dbLocationState) {
        return super.insert(dbLocationState);
    }

    /**
     * Same pattern as the insert: the query runs on the io scheduler each time the Observable is
     * subscribed.
     */
    public Observable<DBLocationState> queryLastLocationStateObser(final String watchId) {
        return Observable.just("")
                .map(queryLastLocationStateFunc(watchId))
                .subscribeOn(Schedulers.io());
    }

    private Func1<String, DBLocationState> queryLastLocationStateFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DBLocationState>() {
            @Override
            public DBLocationState call(String s) {
                return queryLastLocationState(watchId);
            }
        };
    }

    public DBLocationState queryLastLocationState(final String watchId) {
        // Filters on watchId and orders by createTime with the flag false, returning the first row
        // of that order.
        return super.queryForFirstByOrder("watchId", watchId, "createTime", false);
    }
}
