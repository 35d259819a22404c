/*
 * Data access for DbAppData rows in the shared database file, looked up, replaced or deleted by
 * watchId, appId or packageName. The batch insert, update and delete each log the base-class
 * result and then return it.
 */
package com.brirevan.h5.dao.appmall;

import android.content.Context;

import com.brirevan.component.api.h5.bean.appmall.DbAppData;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.List;

public class AppDataDao extends OrmLiteDao<DbAppData> {
    public AppDataDao(Context context) {
        super(DbAppData.class, "encrypted_watch_3.db");
    }

    public List<DbAppData> queryByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    public boolean insertList(List<DbAppData> dbApps) {
        boolean result = super.insertForBatch(dbApps); // batch
        LogUtil.d("result:" + result);
        return result;
    }

    public DbAppData queryByAppId(int appId) {
        return super.queryForFirst("appId", appId);
    }

    public boolean updateByPackageName(DbAppData dbApp) {
        // dbApp must be non-null; the row whose packageName equals dbApp's package name takes its
        // values.
        boolean result = super.updateBy(dbApp, "packageName", dbApp.getPackageName()); // 普通更新
        LogUtil.d("result:" + result);
        return result;
    }

    public boolean deleteByWatchId(String watchId) {
        // Removes every row for that watch, not just the first.
        boolean result = super.deleteByColumnName("watchId", watchId);
        LogUtil.d("result:" + result);
        return result;
    }
}
