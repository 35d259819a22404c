package com.brirevan.watch.dao.watchwifi;

import android.content.Context;

import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

/**
 * 手表当前 WiFi 表操作类：每只手表一行，以 watchId 区分。
 */
public class WatchWiFiDao extends OrmLiteDao<DbWatchWiFi> {

    public WatchWiFiDao(Context context) {
        super(context, DbWatchWiFi.class);
    }

    public DbWatchWiFi searchWatchWiFi(String watchId) {
        return queryForFirst("watchId", watchId);
    }

    /**
     * 更新该手表的那一行
     */
    @Override
    public boolean update(DbWatchWiFi watchWiFi) {
        return updateBy(watchWiFi, "watchId", watchWiFi.getWatchId());
    }

    public boolean delete(String watchId) {
        return deleteByColumnName("watchId", watchId);
    }
}
