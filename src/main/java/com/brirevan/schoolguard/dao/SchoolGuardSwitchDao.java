/*
 * Persists SchoolGuardSwitch records through OrmLiteDao, with updates, deletes and lookups all
 * matched on the watchId column.
 */
package com.brirevan.schoolguard.dao;

import android.content.Context;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardSwitch;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

/**
 * 守护开关状态管理
 */

public class SchoolGuardSwitchDao extends OrmLiteDao<SchoolGuardSwitch>{

    // 通用更新按watchId进行
    @Override
    public boolean update(SchoolGuardSwitch set) {
        // Overriding update sends base-style update calls through updateSwitch, so they also match
        // by watchId.
        return updateSwitch(set);
    }

    public SchoolGuardSwitchDao(Context context,Class<SchoolGuardSwitch> clazz) {
        super(clazz, "encrypted_watch_3.db");
    }

    public boolean insertSwitch(SchoolGuardSwitch set) {
        return super.insert(set);
    }
    public boolean updateSwitch(SchoolGuardSwitch set) {
        // A null argument throws NullPointerException when its watch id is read.
        return super.updateBy(set, "watchId",set.getWatchId());
    }
    public boolean delete(String watchId) {
        return super.deleteByColumnName("watchId",watchId);
    }

    public SchoolGuardSwitch querySwitchByWatchId(String watchId) {
        return super.queryForFirst("watchId",watchId);
    }
}
