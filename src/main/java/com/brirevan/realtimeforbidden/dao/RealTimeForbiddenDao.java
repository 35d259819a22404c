package com.brirevan.realtimeforbidden.dao;

import android.content.Context;

import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;

/**
 * The real-time forbidden table as the module's service reads it: one row per watch, found and
 * updated by its watch id. The table and its rows are the watch layer's DAO's.
 */
public class RealTimeForbiddenDao extends com.brirevan.watch.dao.realtimeforbidden.RealTimeForbiddenDao {

    public RealTimeForbiddenDao(Context context) {
        super(context);
    }

    public DbRealTimeForbidden queryByWatchId(String watchId) {
        return searchRealTimeForbidden(watchId);
    }

    /**
     * The service builds its rows without the table's id, so the row is the watch's one.
     */
    @Override
    public boolean update(DbRealTimeForbidden forbidden) {
        return updateRealTimeForbidden(forbidden);
    }
}
