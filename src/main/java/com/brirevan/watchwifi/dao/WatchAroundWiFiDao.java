/*
 * Stores the Wi-Fi networks seen around a watch in a local table keyed by watch, through the
 * inherited ORM base class. Each operation has a synchronous method that does the work, a Func1
 * wrapper that calls it, and an async method that maps a single dummy emission through that
 * wrapper, so the database call runs only when the returned Observable is subscribed. The async
 * methods and wrappers return null, not an Observable, for a null bean or an empty watchId, so
 * callers must check before subscribing. The untyped insert and update overrides route into the
 * typed sync methods.
 */
package com.brirevan.watchwifi.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc WatchAroundWiFiDao CRUD操作
 */
public class WatchAroundWiFiDao extends OrmLiteDao {

    public WatchAroundWiFiDao(Context context) {
        // Rows live in the same database file as the watch Wi-Fi DAO uses, and the Context
        // argument is not passed to the base.
        super(DbWatchAroundWiFi.class, "encrypted_watch_3.db");
    }

    /**
     * 交由类型化的插入方法处理
     */
    @Override
    public boolean insert(Object o) {
        // Any argument that is not a DbWatchAroundWiFi throws ClassCastException here instead of
        // returning false.
        return insertSync((DbWatchAroundWiFi) o);
    }

    /**
     * 交由类型化的更新方法处理
     */
    @Override
    public boolean update(Object o) {
        return updateSync((DbWatchAroundWiFi) o);
    }

    /**
     * 异步插入一个WatchAroundWiFi数据
     */
    public Observable<Boolean> insertAsync(final DbWatchAroundWiFi bean) {
        if(bean == null) {
            return null;
        }
        // The empty string is only a trigger that the mapped function ignores, and the insert runs
        // on whichever scheduler the subscriber picks.
        return Observable.just("").map(insertFunc(bean));
    }

    public Func1<String, Boolean> insertFunc(final DbWatchAroundWiFi bean) {
        if (bean == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertSync(bean);
            }
        };
    }

    /**
     * 异步删除某个watch的周边WiFi数据
     */
    public Observable<Boolean> deleteAsync(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(deleteFunc(watchId));
    }

    public Func1<String, Boolean> deleteFunc(final String watchId) {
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

    /**
     * 更新数据
     */
    public Observable<Boolean> updateAsync(final DbWatchAroundWiFi bean) {
        if (bean == null) {
            return null;
        }
        return Observable.just("").map(updateFunc(bean));
    }

    public Func1<String, Boolean> updateFunc(final DbWatchAroundWiFi bean) {
        if (bean == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateSync(bean);
            }
        };
    }

    /**
     * 根据关联的watchId，查询出某个watch的所有WatchAroundWiFi数据
     */
    public Observable<List<DbWatchAroundWiFi>> queryListAsync(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryListFunc(watchId));
    }

    private Func1<String, List<DbWatchAroundWiFi>> queryListFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbWatchAroundWiFi>>() {
            @Override
            public List<DbWatchAroundWiFi> call(String s) {
                return queryListByWatchId(watchId);
            }
        };
    }

    /**
     * 插入一个WatchAroundWiFi数据
     */
    public boolean insertSync(DbWatchAroundWiFi bean) {
        return super.insert(bean);
    }

    /**
     * 根据watchId，删除某个watch周边可用的WatchAroundWiFi数据
     */
    public boolean delete(String watchId) {
        // A null watchId returns false without touching the database; otherwise every row of that
        // watch is removed.
        return watchId != null && super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 更新数据
     */
    public boolean updateSync(DbWatchAroundWiFi bean) {
        // Matches the row by watchId and mac, so only that WiFi of the watch is updated.
        if (bean == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", bean.getWatchId());
        map.put("mac", bean.getMac());
        return super.updateBy(bean, map);
    }

    /**
     * 根据关联的watchId，查询出某个watch的所有WatchAroundWiFi数据
     */
    public List<DbWatchAroundWiFi> queryListByWatchId(String watchId) {
        // Unlike queryListAsync, this method does not reject an empty or null watchId and puts it
        // into the filter as it is.
        Map<String, Object> columnMap = new HashMap<>();
        columnMap.put("watchId", watchId);
        return super.queryByColumnName(columnMap);
    }

}
