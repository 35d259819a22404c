/*
 * Records the positioning method used for each watch and reads back the latest one. The RxJava 1
 * wrappers run the blocking DAO calls on Schedulers.io() when subscribed, each by mapping an
 * ignored empty string through a Func1 that calls the blocking method.
 */
package com.brirevan.watch.dao.location;

import com.brirevan.component.api.location.bean.DBLocationState;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description：定位方法的数据库操作类
 */
public class DBLocationStateDao extends OrmLiteDao<DBLocationState> {

    public DBLocationStateDao(Context context) {
        super(context, DBLocationState.class);
    }

    public Observable<Boolean> insertLocationStateObser(final DBLocationState dbLocationState) {
        return Observable.just("").subscribeOn(Schedulers.io()).map(saveLocationStateFunc(dbLocationState));
    }

    Func1<String, Boolean> saveLocationStateFunc(final DBLocationState dbLocationState) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertLocateState(dbLocationState);
            }
        };
    }

    public Boolean insertLocateState(DBLocationState dbLocationState) {
        // The base DAO's boolean result is boxed to Boolean to fit the Func1 above.
        return super.insert(dbLocationState);
    }
    /**
     * 查询最后一个定位方法
     *
     * @param watchId
     * @return
     */
    public Observable<DBLocationState> queryLastLocationStateObser(String watchId) {
        // subscribeOn placed after map still moves the subscription, and so the query, onto the io
        // scheduler, because subscribeOn acts on the source.
        return Observable.just("").map(queryLastLocationStateFunc(watchId)).subscribeOn(Schedulers.io());
    }

    private Func1<String, DBLocationState> queryLastLocationStateFunc(final String watchId) {
        // For an empty or null watchId this returns null instead of a Func1, and the Observable
        // method above makes no check of its own.
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, DBLocationState>() {
            @Override
            public DBLocationState call(String s) {
                return queryLastLocationState(watchId);
            }
        };
    }

    public DBLocationState queryLastLocationState(String watchId) {
        // This takes the first row for the watch under the createTime sort with flag false.
        return super.queryForFirstByOrder("watchId", watchId, "createTime", false);
    }
}
