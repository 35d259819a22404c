/*
 * Stores and reads SchoolGuardWifi rows in encrypted_watch_3.db through the OrmLiteDao base, keyed
 * by the watchId column. The plain methods at the bottom call the base class directly. The insert
 * and update overrides route through insertWifi and updateWifi, so an update always matches on
 * watchId. Each async method wraps the same synchronous call in a Func1 mapped over
 * Observable.just(""), so the database work runs only when the Observable is subscribed, on
 * whatever scheduler the caller picks.
 */
package com.brirevan.schoolguard.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;

public class SchoolGuardWifiDao extends OrmLiteDao<SchoolGuardWifi>{

    @Override
    public boolean insert(SchoolGuardWifi wifi) {
        return insertWifi(wifi);
    }

    @Override
    public boolean update(SchoolGuardWifi wifi) {
        return updateWifi(wifi);
    }

    public SchoolGuardWifiDao(Context context) {
        super(SchoolGuardWifi.class, "encrypted_watch_3.db");
    }

    /**
     * Returns null rather than an Observable when watchId is null or empty, so callers must check
     * before subscribing.
     */
    public Observable<SchoolGuardWifi> queryAsyncByWatchId(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(createQueryFunc(watchId));
    }

    /**
     * The emitted string is ignored; watchId is captured when the function is built, and an empty
     * id yields a null function.
     */
    public Func1<String, SchoolGuardWifi> createQueryFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, SchoolGuardWifi>() {
            @Override
            public SchoolGuardWifi call(String s) {
                return queryByWatchId(watchId);
            }
        };
    }

    public Observable<Boolean> updateAsync(final SchoolGuardWifi wifi) {
        return Observable.just("").map(createUpdateFunc(wifi));
    }

    public Func1<String, Boolean> createUpdateFunc(final SchoolGuardWifi wifi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateWifi(wifi);
            }
        };
    }

    public Observable<Boolean> insertAsync(final SchoolGuardWifi wifi) {
        return Observable.just("").map(createInsertFunc(wifi));
    }

    public Func1<String, Boolean> createInsertFunc(final SchoolGuardWifi wifi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertWifi(wifi);
            }
        };
    }

    public SchoolGuardWifi queryByWatchId(String value) {
        return super.queryForFirst("watchId", value);
    }

    /**
     * Matches the row by the wifi's own watchId, so a null wifi throws NullPointerException here.
     */
    public boolean updateWifi(SchoolGuardWifi wifi) {
        return super.updateBy(wifi, "watchId", wifi.getWatchId());
    }

    public boolean delete(String value) {
        return super.deleteByColumnName("watchId", value);
    }

    public boolean insertWifi(SchoolGuardWifi wifi) {
        return super.insert(wifi);
    }
}
