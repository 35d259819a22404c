/*
 * Persists the Wi-Fi networks configured on a watch in a local table, using the inherited ORM base
 * class. Delete, update and single lookup address one row by wifiId, while listing and clearing
 * work on all rows of a watchId. As in the around-Wi-Fi DAO, each async method emits one dummy
 * value mapped through a Func1 that calls the synchronous method. Nothing touches the database
 * until subscription, and a null bean or an empty id gives a null Observable rather than an error.
 */
package com.brirevan.watchwifi.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc WatchWiFiDao CRUD操作
 */
public class WatchWiFiDao extends OrmLiteDao {

    public WatchWiFiDao(Context context) {
        // Shares its database file with the around-Wi-Fi DAO but maps DbWatchWiFi rows, and the
        // Context is not used.
        super(DbWatchWiFi.class, "encrypted_watch_3.db");
    }

    /**
     * 交由类型化的插入方法处理
     */
    @Override
    public boolean insert(Object o) {
        // Throws ClassCastException for any other object type.
        return insertSync((DbWatchWiFi) o);
    }

    /**
     * 交由类型化的更新方法处理
     */
    @Override
    public boolean update(Object o) {
        return updateSync((DbWatchWiFi) o);
    }

    /**
     * 异步插入一个WiFi数据
     */
    public Observable<Boolean> insertAsync(final DbWatchWiFi bean) {
        if(bean == null) {
            return null;
        }
        return Observable.just("").map(insertFunc(bean));
    }

    public Func1<String, Boolean> insertFunc(final DbWatchWiFi bean) {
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
     * 异步删除一个WiFi数据
     */
    public Observable<Boolean> deleteAsync(final String wifiId) {
        if(TextUtils.isEmpty(wifiId)) {
            return null;
        }
        // Deletes only the row with this wifiId; clearing a whole watch goes through
        // deleteByWatchId, which has no async form.
        return Observable.just("").map(deleteFunc(wifiId));
    }

    public Func1<String, Boolean> deleteFunc(final String wifiId) {
        if (TextUtils.isEmpty(wifiId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(wifiId);
            }
        };
    }

    /**
     * 更新数据
     */
    public Observable<Boolean> updateAsync(final DbWatchWiFi bean) {
        if(bean == null) {
            return null;
        }
        return Observable.just("").map(updateFunc(bean));
    }

    public Func1<String, Boolean> updateFunc(final DbWatchWiFi bean) {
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
     * 根据WatchWiFiBean的wifiId，查询出唯一的一条WatchWiFiBean
     */
    public Observable<DbWatchWiFi> queryAsync(final String wifiId) {
        if(TextUtils.isEmpty(wifiId)) {
            return null;
        }
        return Observable.just("").map(queryFunc(wifiId));
    }

    private Func1<String, DbWatchWiFi> queryFunc(final String wifiId) {
        if (TextUtils.isEmpty(wifiId)) {
            return null;
        }
        return new Func1<String, DbWatchWiFi>() {
            @Override
            public DbWatchWiFi call(String s) {
                return queryByWifiId(wifiId);
            }
        };
    }

    /**
     * 根据关联的watchId，查询出某个watch的所有WatchWiFiBean
     */
    public Observable<List<DbWatchWiFi>> queryListAsync(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryListFunc(watchId));
    }

    /**
     * Unlike the other wrappers, this one has no emptiness check, because queryListAsync does that
     * check before it builds this function.
     */
    private Func1<String, List<DbWatchWiFi>> queryListFunc(final String watchId) {
        return new Func1<String, List<DbWatchWiFi>>() {
            @Override
            public List<DbWatchWiFi> call(String s) {
                return queryListByWatchId(watchId);
            }
        };
    }

    /**
     * 插入一个WiFi数据
     */
    public boolean insertSync(DbWatchWiFi bean) {
        return super.insert(bean);
    }

    /**
     * 根据wifiId，删除一个WiFi数据
     */
    public boolean delete(String wifiId) {
        return wifiId != null && super.deleteByColumnName("wifiId", wifiId);
    }

    /**
     * 根据watchId，删除某个watch的WiFi数据
     */
    public boolean deleteByWatchId(String watchId) {
        // Returns false for null without running a query; otherwise removes all Wi-Fi rows linked
        // to the watch.
        return watchId != null && super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 更新数据
     */
    public boolean updateSync(DbWatchWiFi bean) {
        if (bean == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        // Matching uses wifiId alone, so the bean must carry the id of an existing row for the
        // update to apply.
        map.put("wifiId", bean.getWifiId());
        return super.updateBy(bean, map);
    }

    /**
     * 根据WatchWiFiBean的wifiId，查询出唯一的一条WatchWiFiBean
     */
    public DbWatchWiFi queryByWifiId(String wifiId) {
        if(wifiId == null) {
            return null;
        }
        // Returns the first row whose wifiId matches, so if there were duplicates only one would
        // be seen.
        return (DbWatchWiFi) super.queryForFirst("wifiId", wifiId);
    }

    /**
     * 根据名称和关联的watchId，查询出某个watch的在手表上的某个WiFi数据
     */
    public DbWatchWiFi queryByNameAndWatchId(String wifiName, String watchId) {
        Map<String, Object> columnMap = new HashMap<>();
        columnMap.put("wifiName", wifiName);
        columnMap.put("watchId", watchId);
        // Both filters apply together, and a null name or watchId goes into the map unchanged;
        // only the first matching row is returned.
        return (DbWatchWiFi) super.queryForFirst(columnMap);
    }

    /**
     * 根据关联的watchId，查询出某个watch的所有WatchWiFiBean
     */
    public List<DbWatchWiFi> queryListByWatchId(String watchId) {
        Map<String, Object> columnMap = new HashMap<>();
        columnMap.put("watchId", watchId);
        return super.queryByColumnName(columnMap);
    }

}
