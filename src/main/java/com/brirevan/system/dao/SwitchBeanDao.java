package com.brirevan.system.dao;

import android.content.Context;

import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored app switches of the watches, by watch, switch and the type of the list they came in.
 */
public class SwitchBeanDao extends OrmLiteDao<DbSwitchBean> {

    public static final String DATABASE_NAME = "encrypted_watch_3.db";

    static final String COLUMN_WATCH_ID = "watchId";
    static final String COLUMN_SWITCH_ID = "switchId";
    static final String COLUMN_SEARCH_TYPE = "searchType";

    public SwitchBeanDao(Context context) {
        // the table lives in the shared watch database that MainModuleDatabaseHelper opens
        super(DbSwitchBean.class, DATABASE_NAME);
    }

    public boolean existsByWatchAndType(String watchId, Integer type) {
        return getCount(where(watchId, null, type)) > 0;
    }

    public List<DbSwitchBean> queryByWatchAndType(String watchId, Integer type) {
        return queryByColumnName(where(watchId, null, type));
    }

    /**
     * The switch in every list that it was stored with.
     */
    public List<DbSwitchBean> queryBySwitch(String watchId, Integer switchId) {
        return queryByColumnName(where(watchId, switchId, null));
    }

    public DbSwitchBean querySwitchBean(String watchId, Integer switchId, Integer type) {
        return queryForFirst(where(watchId, switchId, type));
    }

    static Map<String, Object> where(String watchId, Integer switchId, Integer type) {
        Map<String, Object> where = new HashMap<>(3);
        where.put(COLUMN_WATCH_ID, watchId);
        if (switchId != null) {
            where.put(COLUMN_SWITCH_ID, switchId);
        }
        if (type != null) {
            where.put(COLUMN_SEARCH_TYPE, type);
        }
        return where;
    }
}
