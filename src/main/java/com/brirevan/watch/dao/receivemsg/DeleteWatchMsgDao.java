/*
 * Keeps the delete_watchsn table of serial numbers tied to a watch and phone pair. insert turns a
 * received message into a DbWatchContentDeleteSN row. The query methods then read back all rows,
 * or the first row ordered on watchSN, for the same pair. Each operation comes in three forms: a
 * plain blocking call, a Func1 that wraps it, and an Observable that maps a dummy value through
 * that Func1. The database work therefore runs only when the Observable is subscribed, on whatever
 * scheduler the caller picks.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述：剔除等于手表微聊一级列表的SN消息
 *
 */
public class DeleteWatchMsgDao extends OrmLiteDao<DbWatchContentDeleteSN> {

    public DeleteWatchMsgDao(Context context) {
        super(context, DbWatchContentDeleteSN.class);
    }

    /**
     * Returns null, not an empty Observable, for a null message, so callers must check the result
     * before subscribing.
     */
    public Observable<Boolean> insertObser(final DbWatchMsgContent dbWatchMsgContent) {
        if (null == dbWatchMsgContent) return null;
        // The empty string is only a trigger value; call ignores it and runs insert when the chain
        // emits.
        return Observable.just("").map(insertFunc(dbWatchMsgContent));
    }

    public Func1<String, Boolean> insertFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (null == dbWatchMsgContent) return null;
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbWatchMsgContent);
            }
        };
    }

    /**
     * 功能描述：记录需剔除的手表微聊一级列表的SN
     */
    public boolean insert(DbWatchMsgContent dbWatchMsgContent) {
        // Only watchId, mobileId and watchSN are copied; id stays null so the database generates
        // it. No existing row is checked first, so repeated calls add duplicate rows.
        DbWatchContentDeleteSN dbWatchContentDeleteSN = new DbWatchContentDeleteSN();
        dbWatchContentDeleteSN.setWatchId(dbWatchMsgContent.getWatchId());
        dbWatchContentDeleteSN.setMobileId(dbWatchMsgContent.getMobileId());
        dbWatchContentDeleteSN.setWatchSN(dbWatchMsgContent.getWatchSN());
        // The boolean result comes straight from the base insert.
        return super.insert(dbWatchContentDeleteSN);
    }

    /**
     * 功能描述：查询watchId 和mobileId 对应watchSN最大的值
     */
    public DbWatchContentDeleteSN queryWMsgContentForMaxWatchSN(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // The only difference from the min query below is the last argument, false here and true
        // there, which sets the direction of the watchSN ordering.
        return super.queryForFirstByOrder(map, "watchSN", false);
    }

    public Observable<DbWatchContentDeleteSN> queryWMsgContentForMaxWatchSNObser(final String watchId, final String mobileId) {
        // Empty or null ids give a null Observable, unlike the blocking method, which runs the
        // query with whatever values it receives.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) return null;
        return Observable.just("").map(queryWMsgContentForMaxWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchContentDeleteSN> queryWMsgContentForMaxWatchSNFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) return null;
        return new Func1<String, DbWatchContentDeleteSN>() {
            @Override
            public DbWatchContentDeleteSN call(String s) {
                return queryWMsgContentForMaxWatchSN(watchId, mobileId);
            }
        };
    }


    /**
     * 功能描述：查询watchId 和mobileId 所有的值
     */
    public List<DbWatchContentDeleteSN> queryAllDeleteContent(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Both map entries must match, so this returns every recorded SN for exactly this watch
        // and phone pair.
        return super.queryByColumnName(map);
    }

    public Observable<List<DbWatchContentDeleteSN>> queryAllDeleteContentObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) return null;
        return Observable.just("").map(queryAllDeleteContentFunc(watchId, mobileId));
    }

    public Func1<String, List<DbWatchContentDeleteSN>> queryAllDeleteContentFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) return null;
        return new Func1<String, List<DbWatchContentDeleteSN>>() {
            @Override
            public List<DbWatchContentDeleteSN> call(String s) {
                return queryAllDeleteContent(watchId, mobileId);
            }
        };
    }

    /**
     * 功能描述：查询watchId 和mobileId 对应watchSN最小的值
     */
    public DbWatchContentDeleteSN queryWMsgContentForMinWatchSN(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Same filter as the max query, with the ordering flag set to true.
        return super.queryForFirstByOrder(map, "watchSN", true);
    }

    public Observable<DbWatchContentDeleteSN> queryWMsgContentForMinWatchSNObser(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) return null;
        return Observable.just("").map(queryWMsgContentForMinWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchContentDeleteSN> queryWMsgContentForMinWatchSNFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) return null;
        return new Func1<String, DbWatchContentDeleteSN>() {
            @Override
            public DbWatchContentDeleteSN call(String s) {
                return queryWMsgContentForMinWatchSN(watchId, mobileId);
            }
        };
    }

}
