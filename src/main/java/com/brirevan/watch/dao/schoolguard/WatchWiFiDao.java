/*
 * Reads and writes WatchWiFi rows through the inherited ORMLite DAO helpers. A watch can own many
 * rows, so deleting and listing go by watchId, while single lookup and update go by BSSID. Each
 * synchronous method has a Func1 that calls it and an Observable that maps one dummy empty string
 * through that Func1, so the database work happens only when the Observable is subscribed.
 * Wrappers that take a BSSID or watchId return null instead of an Observable when that string is
 * null or empty; the insert and update wrappers always build one.
 */
package com.brirevan.watch.dao.schoolguard;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WatchWiFiDao extends OrmLiteDao<WatchWiFi> {

    public WatchWiFiDao(Context context) {
        super(context, WatchWiFi.class);
    }

    public Observable<WatchWiFi> searchOneByBSSIDObser(String BSSID) {
        return TextUtils.isEmpty(BSSID) ? null : Observable.just("")
                .map(searchOneByBSSIDFunc(BSSID));
    }

    public Func1<String, WatchWiFi> searchOneByBSSIDFunc(final String BSSID) {
        return TextUtils.isEmpty(BSSID) ? null : new Func1<String, WatchWiFi>() {
            @Override
            public WatchWiFi call(String useless) {
                return searchOneByBSSID(BSSID);
            }
        };
    }

    /**
     * Deferred update that matches on the BSSID carried by the given object.
     */
    public Observable<Boolean> updateByBBSID(WatchWiFi watchWiFi) {
        return Observable.just("").map(updateByBSSIDFunc(watchWiFi));
    }

    public Func1<String, Boolean> updateByBSSIDFunc(final WatchWiFi watchWiFi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return updateByBSSID(watchWiFi);
            }
        };
    }

    public Observable<Boolean> deleteObser(String watchId) {
        // Null for an empty watchId; otherwise every row with that watchId is deleted on
        // subscription.
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(deleteFunc(watchId));
    }

    public Func1<String, Boolean> deleteFunc(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return delete(watchId);
            }
        };
    }

    public Observable<Boolean> insertObser(WatchWiFi watchWiFi) {
        return Observable.just("").map(insertFunc(watchWiFi));
    }

    public Func1<String, Boolean> insertFunc(final WatchWiFi watchWiFi) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return insert(watchWiFi);
            }
        };
    }

    public Observable<List<WatchWiFi>> getWatchWiFiByWatchIdObser(String watchId) {
        return TextUtils.isEmpty(watchId) ? null : Observable.just("")
                .map(getWatchWiFiByWatchIdFunc(watchId));
    }

    public Func1<String, List<WatchWiFi>> getWatchWiFiByWatchIdFunc(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<WatchWiFi>>() {
            @Override
            public List<WatchWiFi> call(String useless) {
                return getWatchWiFiByWatchId(watchId);
            }
        };
    }

    public WatchWiFi searchOneByBSSID(String BSSID) {
        // BSSID has no unique constraint, so this returns only the first matching row if several
        // exist.
        return super.queryForFirst("BSSID", BSSID);
    }

    public boolean updateByBSSID(WatchWiFi watchWiFi) {
        // Targets every row whose BSSID equals the object's BSSID, so that field must be set; rows
        // of other watches with the same BSSID match too.
        return super.updateBy(watchWiFi, "BSSID", watchWiFi.getBSSID());
    }

    public boolean delete(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    @Override
    public boolean insert(WatchWiFi watchWiFi) {
        return super.insert(watchWiFi);
    }

    /**
     * Overload chosen by argument type: a List goes to insertForBatch, a single WatchWiFi goes to
     * the insert above.
     */
    public boolean insert(List<WatchWiFi> watchWiFis) {
        return super.insertForBatch(watchWiFis);
    }

    public List<WatchWiFi> getWatchWiFiByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

}
