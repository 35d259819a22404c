/*
 * Keeps DbAppMall records in the shared database file, using watchId as the key for update, delete
 * and query. Every method first rejects a null record or an empty watchId; it logs an error and
 * returns false or null without touching the database.
 */
package com.brirevan.h5.dao.appmall;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.h5.bean.appmall.DbAppMall;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppMallDao extends OrmLiteDao<DbAppMall> {
    public AppMallDao(Context context) {
        super(DbAppMall.class, "encrypted_watch_3.db");
    }

    /**
     * 插入
     **/
    public boolean insertMall(DbAppMall dbAppMall) {
        if (dbAppMall == null || TextUtils.isEmpty(dbAppMall.getWatchId())) {
            LogUtil.e("dbAppMall or watchId is null");
            return false;
        }
        return super.insert(dbAppMall);
    }

    /**
     * 更新
     **/
    public boolean updateMall(DbAppMall dbAppMall) {
        if (dbAppMall == null || TextUtils.isEmpty(dbAppMall.getWatchId())) {
            LogUtil.e("dbAppMall or watchId is null");
            return false;
        }
        Map<String, Object> selectColumn = new HashMap<>();
        selectColumn.put("watchId", dbAppMall.getWatchId());
        // The record's own watchId selects the row to overwrite, so an update cannot move a record
        // to another watch.
        return super.updateBy(dbAppMall, selectColumn);
    }

    public boolean deleteByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

    public DbAppMall queryMallByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Returns the first match only, or null when no row has that watchId.
        return super.queryForFirst("watchId", watchId);
    }
}
