/*
 * Gives access to stored Wi-Fi guard warning rows through one lazily created shared instance of an
 * ORMLite-based DAO bound to a single database file. Each write or lookup has a plain synchronous
 * method, and most also have an Observable wrapper. The wrapper emits a dummy empty string and
 * maps it through a Func1 that calls the synchronous method. The database work therefore runs only
 * when the Observable is subscribed, on the subscriber's thread. Lookups, the update and the
 * delete all match rows on the watchId column.
 */
package com.brirevan.component.api.omnibearingguard.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class WifiGuardWarnDao extends OrmLiteDao<DbWifiGuardWarn>{
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    static volatile WifiGuardWarnDao sMWifiGuardWarnDao = null;

    /**
     * Checks the field without the lock for the fast path, then again inside it, so two threads
     * racing on first use create only one instance. Later calls return that instance whatever
     * context they pass.
     */
    public static WifiGuardWarnDao getInstance(Context context) {

        if (null == sMWifiGuardWarnDao) {

            synchronized (WifiGuardWarnDao.class) {

                if (null == sMWifiGuardWarnDao) {

                    sMWifiGuardWarnDao = new WifiGuardWarnDao(context);
                }
            }
        }
        return sMWifiGuardWarnDao;
    }

    public WifiGuardWarnDao(Context context) {
        super(DbWifiGuardWarn.class, "encrypted_watch_3.db");
    }

    /**
     * Nothing is inserted until subscription, and the emitted Boolean is the result of insert.
     */
    public Observable<Boolean> insertObser(final DbWifiGuardWarn dbWifiGuardWarn) {

        return Observable.just("").map(insertFunc(dbWifiGuardWarn));
    }

    private Func1<String, Boolean> insertFunc(final DbWifiGuardWarn dbWifiGuardWarn) {
        return new Func1<String, Boolean>() {

            @Override
            public Boolean call(String s) {
                return insert(dbWifiGuardWarn);
            }
        };
    }

    public Observable<Boolean> updateByHgWarnIdObser(final DbWifiGuardWarn dbWifiGuardWarn) {

        return Observable.just("").map(updateByHgWarnIdFunc(dbWifiGuardWarn));
    }

    public Func1<String, Boolean> updateByHgWarnIdFunc(final DbWifiGuardWarn dbWifiGuardWarn) {
        return new Func1<String, Boolean>() {

            @Override
            public Boolean call(String hidden) {
                return updateByHgWarnId(dbWifiGuardWarn);
            }
        };
    }

    /**
     * Returns null instead of an Observable for a null or empty id, so callers must check before
     * subscribing.
     */
    public Observable<DbWifiGuardWarn> searchOneAgWarnObser(final String wid) {
        if (TextUtils.isEmpty(wid)) {
            return null;
        }
        return Observable.just("").map(searchOneHgWarnFunc(wid));
    }

    public Func1<String, DbWifiGuardWarn> searchOneHgWarnFunc(final String wid) {
        if (TextUtils.isEmpty(wid)) {
            return null;
        }
        return new Func1<String, DbWifiGuardWarn>() {

            @Override
            public DbWifiGuardWarn call(String hidden) {
                return searchOneAgWarn(wid);
            }
        };
    }

    public Observable<Boolean> searchSameHgWarnObser(final String locTime) {
        if (TextUtils.isEmpty(locTime)) {
            return null;
        }
        return Observable.just("").map(searchSameAgWarnFunc(locTime));
    }

    public Func1<String, Boolean> searchSameAgWarnFunc(final String locTime) {
        if (TextUtils.isEmpty(locTime)) {
            return null;
        }
        return new Func1<String, Boolean>() {

            @Override
            public Boolean call(String hidden) {
                return searchSameAgWarn(locTime);
            }
        };
    }

    @Override
    public boolean insert(DbWifiGuardWarn data) {
        return super.insert(data);
    }

    /**
     * Hands updateBy the row plus a one-entry map from the watchId column name to the row's own
     * watch id. A null row returns false without touching the database.
     */
    public boolean updateByHgWarnId(DbWifiGuardWarn dbWifiGuardWarn) {
        if (null == dbWifiGuardWarn) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", dbWifiGuardWarn.getWatchId());
        return super.updateBy(dbWifiGuardWarn, map);
    }

    public DbWifiGuardWarn searchOneAgWarn(String wid) {
        return super.queryForFirst("watchId", wid);
    }

    public List<DbWifiGuardWarn> searchAllWifiGuardWarn(String wid) {
        return super.queryByColumnName("watchId", wid);
    }

    /**
     * Looks up the first row whose watchId column equals the argument and returns true only if
     * that row exists and has a non-empty watch id. Null input returns false, but an empty string
     * still reaches the query.
     */
    public boolean searchSameAgWarn(String locTime) {
        if (null == locTime) {
            return false;
        }
        DbWifiGuardWarn curWarn = super.queryForFirst("watchId", locTime);
        if (null != curWarn && !TextUtils.isEmpty(curWarn.getWatchId())) {
            return true;
        }
        return false;
    }

    public boolean deleteByHgWarnId(String wid) {
        if (null == wid) {
            return false;
        }
        return super.deleteByColumnName("watchId", wid);
    }
}
