/*
 * Stores DbRealTimeForbidden rows through OrmLiteDao, using the watchId column as the key for
 * delete, update and lookup. Each method returns the inherited method's result directly.
 */
package com.brirevan.watch.dao.realtimeforbidden;

import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 向DbRealTimeForbidden表中插入，删除，修改数据的Dao类
 */
public class RealTimeForbiddenDao extends OrmLiteDao<DbRealTimeForbidden> {

    public RealTimeForbiddenDao(Context context) {
        super(context, DbRealTimeForbidden.class);
    }

    public boolean insertRealTimeForbidden(DbRealTimeForbidden batteryView) {
        return super.insert(batteryView);
    }

    public boolean delete(String watchId) {
        // A null watchId returns false without a database call; otherwise every row with that
        // watchId is deleted.
        return (watchId == null) ? false : super.deleteByColumnName("watchId", watchId);
    }

    public boolean updateRealTimeForbidden(DbRealTimeForbidden batteryView) {
        if (batteryView == null) {
            return false;
        }
        // The one-entry map means updateBy matches rows only on watchId, so the entity's watchId
        // selects which row is rewritten.
        Map<String, Object> verificationFields = new HashMap<>();
        verificationFields.put("watchId", batteryView.getWatchId());
        return super.updateBy(batteryView, verificationFields);
    }

    public DbRealTimeForbidden searchRealTimeForbidden(String watchId) {
        // Returns the first row matching watchId, with no null check on the argument, unlike
        // delete.
        return super.queryForFirst("watchId", watchId);
    }

}
