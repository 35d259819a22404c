/*
 * Blocking-only persistence for DbRunningDetail rows via OrmLiteDao, with no Func1 or Observable
 * wrappers. delete, update and searchDetail all match on the watchId column alone. delete rejects
 * a null id and update rejects a null row, each returning false, while searchDetail passes its
 * argument through unchecked.
 */
package com.brirevan.watch.dao.runningcoach;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 跑步明细记录类
 */
public class RunningDetailDao extends OrmLiteDao<DbRunningDetail> {

    public RunningDetailDao(Context context) {
        super(context, DbRunningDetail.class);
    }

    @Override
    public boolean insert(DbRunningDetail dbRunningDetail) {
        return super.insert(dbRunningDetail);
    }

    public boolean delete(String watchId) {
        return watchId != null ? super.deleteByColumnName("watchId", watchId) : false;
    }

    /**
     * The watchId of the passed row is the only condition, so it must already equal the stored
     * value.
     */
    @Override
    public boolean update(DbRunningDetail dbRunningDetail) {
        boolean flag = false;
        if (dbRunningDetail != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", dbRunningDetail.getWatchId());
            flag = super.updateBy(dbRunningDetail, map);
        }

        return flag;
    }

    public DbRunningDetail searchDetail(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
}
