/*
 * Persists SchoolGuardSwitch objects through the ORMLite base DAO, using the entity class the
 * caller supplies. Update, delete and lookup all select rows by the watchId column, while insert
 * simply delegates.
 */
package com.brirevan.watch.dao.schoolguard;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardSwitch;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

public class SchoolGuardSwitchDao extends OrmLiteDao<SchoolGuardSwitch> {
    public SchoolGuardSwitchDao(Context context, Class<SchoolGuardSwitch> cls) {
        super(context, cls);
    }

    @Override
    public boolean insert(SchoolGuardSwitch setting) {
        return super.insert(setting);
    }

    @Override
    public boolean update(SchoolGuardSwitch setting) {
        // Dereferences setting, so a null argument throws NullPointerException.
        return super.updateBy(setting, "watchId", setting.getWatchId());
    }

    public boolean delete(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    public SchoolGuardSwitch getByWatchId(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
}
