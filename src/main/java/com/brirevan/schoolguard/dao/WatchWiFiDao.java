/*
 * Stores and reads WatchWiFi rows in encrypted_watch_3.db through the OrmLiteDao base, using two
 * keys. Single lookups and updates match the BSSID column, while list queries and deletes match
 * the watchId column. Each async method builds a Func1 that ignores its input and calls the
 * matching synchronous method. It then maps Observable.just("") through that function, so the work
 * runs at subscription on the caller's scheduler. The insert override sends inserts through
 * insertWifi, which calls the base insert directly.
 */
package com.brirevan.schoolguard.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.schoolguard.bean.WatchWiFi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WatchWiFiDao extends OrmLiteDao<WatchWiFi> {

    @Override
    public boolean insert(WatchWiFi fi) {
        return insertWifi(fi);
    }

    public WatchWiFiDao(Context context) {
        super(WatchWiFi.class, "encrypted_watch_3.db");
    }

    /**
     * Looks up by BSSID, not by watch id, because wn is passed to queryByBssid. An empty or null
     * wn returns null instead of an Observable.
     */
    public Observable<WatchWiFi> queryAsync(final String wn) {
        if (TextUtils.isEmpty(wn)) {
            return null;
        }
        return Observable.just("").map(createQueryFunc(wn));
    }

    public Func1<String, WatchWiFi> createQueryFunc(final String wn) {
        if (TextUtils.isEmpty(wn)) {
            return null;
        }
        return new Func1<String, WatchWiFi>() {
            @Override
            public WatchWiFi call(String s) {
                return queryByBssid(wn);
            }
        };
    }

    public Observable<Boolean> updateAsync(final WatchWiFi fi) {
        return Observable.just("").map(createUpdateFunc(fi));
    }

    public Func1<String, Boolean> createUpdateFunc(final WatchWiFi wifi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateWifi(wifi);
            }
        };
    }

    /**
     * The id is matched against the watchId column, not BSSID. An empty id returns null instead of
     * an Observable.
     */
    public Observable<Boolean> deleteAsync(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return Observable.just("").map(createDeleteFunc(s));
    }

    public Func1<String, Boolean> createDeleteFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId);
            }
        };
    }

    public Observable<Boolean> insertAsync(final WatchWiFi fi) {
        return Observable.just("").map(createInsertFunc(fi));
    }

    public Func1<String, Boolean> createInsertFunc(final WatchWiFi wifi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertWifi(wifi);
            }
        };
    }

    /**
     * Emits the rows whose watchId column matches s, or returns null instead of an Observable when
     * s is empty.
     */
    public Observable<List<WatchWiFi>> queryListAsync(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return Observable.just("").map(createQueryListFunc(s));
    }

    public Func1<String, List<WatchWiFi>> createQueryListFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<WatchWiFi>>() {
            @Override
            public List<WatchWiFi> call(String s) {
                return queryListByWatchId(watchId);
            }
        };
    }

    public WatchWiFi queryByBssid(String value) {
        return super.queryForFirst("BSSID", value);
    }

    /**
     * Matches by fi's own BSSID value, so a null fi throws NullPointerException.
     */
    public boolean updateWifi(WatchWiFi fi) {
        return super.updateBy(fi, "BSSID", fi.getBSSID());
    }

    public boolean delete(String value) {
        return super.deleteByColumnName("watchId", value);
    }

    public boolean insertWifi(WatchWiFi fi) {
        return super.insert(fi);
    }

    /**
     * Hands the whole list to the base batch insert in a single call.
     */
    public boolean insertBatch(List<WatchWiFi> wiFis) {
        return super.insertForBatch(wiFis);
    }

    public List<WatchWiFi> queryListByWatchId(String value) {
        return super.queryByColumnName("watchId", value);
    }

}
