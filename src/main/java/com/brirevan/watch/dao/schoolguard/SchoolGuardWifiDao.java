/*
 * Stores and reads SchoolGuardWifi records keyed by the watchId column through the inherited
 * ORMLite DAO helpers. Each database operation has a plain synchronous method, a Func1 that calls
 * it, and an Observable that emits one dummy empty string and maps it through that Func1. As a
 * result, the query or write runs only when the Observable is subscribed, on whatever scheduler
 * the subscriber picks. The read wrappers return null rather than an Observable when watchId is
 * null or empty, so callers must check for null before subscribing.
 */
package com.brirevan.watch.dao.schoolguard;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;

/**
 * 学校守护模式
 *
 */
public class SchoolGuardWifiDao extends OrmLiteDao<SchoolGuardWifi> {

    public SchoolGuardWifiDao(Context context) {
        super(context, SchoolGuardWifi.class);
    }


    /**
     * Returns null for a null or empty watchId; otherwise the lookup waits until subscription.
     */
    public Observable<SchoolGuardWifi> getByWatchIdObser(String watchId) {
        return TextUtils.isEmpty(watchId) ? null
                : Observable.just("").map(getByWatchIdFunc(watchId));
    }


    /**
     * The String passed to call is the ignored dummy item; the watchId captured here is the value
     * actually queried.
     */
    public Func1<String, SchoolGuardWifi> getByWatchIdFunc(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null
                : new Func1<String, SchoolGuardWifi>() {
            @Override
            public SchoolGuardWifi call(String useless) {
                return getByWatchId(watchId);
            }
        };
    }


    public Observable<Boolean> updateObser(SchoolGuardWifi schoolGuardWifi) {
        return Observable.just("").map(updateFunc(schoolGuardWifi));
    }


    public Func1<String, Boolean> updateFunc(final SchoolGuardWifi schoolGuardWifi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return update(schoolGuardWifi);
            }
        };
    }


    public Observable<Boolean> insertObser(SchoolGuardWifi wifi) {
        return Observable.just("").map(insertFunc(wifi));
    }


    public Func1<String, Boolean> insertFunc(final SchoolGuardWifi schoolGuardWifi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return insert(schoolGuardWifi);
            }
        };
    }


    /**
     * 根据手表ID get对应WIFI
     *
     * @param watchId 手表ID
     * @return 对应的wifi
     */
    public SchoolGuardWifi getByWatchId(String watchId) {
        // Passes "watchId" as the column name and returns whatever the inherited queryForFirst
        // yields for that value.
        return super.queryForFirst("watchId", watchId);
    }


    @Override
    public boolean update(SchoolGuardWifi schoolGuardWifi) {
        // Matches existing rows on the record's own watchId rather than its generated id, so
        // watchId must be set on the object before calling.
        return super.updateBy(schoolGuardWifi, "watchId", schoolGuardWifi.getWatchId());
    }


    public boolean delete(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }


    @Override
    public boolean insert(SchoolGuardWifi schoolGuardWifi) {
        return super.insert(schoolGuardWifi);
    }

}
