package com.brirevan.watch.dao.watchwifi;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

/**
 * 手表收藏 WiFi 表操作类：每只手表可有多行。
 */
public class WatchCollectWiFiDao extends OrmLiteDao<DbWatchCollectWiFi> {

    public WatchCollectWiFiDao(Context context) {
        super(context, DbWatchCollectWiFi.class);
    }

    public List<DbWatchCollectWiFi> searchWatchWiFi(String watchId) {
        return queryByColumnName("watchId", watchId);
    }

    public boolean delete(String watchId) {
        return deleteByColumnName("watchId", watchId);
    }
}
