/*
 * Reads and writes function_switch rows through the shared OrmLiteDao helpers, with each row keyed
 * by its watchId and switchId pair. update matches on that pair, and insertOrUpdate queries the
 * same pair for each entry to choose between insert and update. The list queries and delete filter
 * by watchId, and the forbid query also requires tryout to be 0.
 */
package com.brirevan.watch.dao.thirdappswitch;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新功能总开关表
 *
 */
public class FunctionSwitchDao extends OrmLiteDao<DbFunctionSwitch> {

    public FunctionSwitchDao(Context context) {
        super(context, DbFunctionSwitch.class);
    }

    @Override
    public boolean insert(DbFunctionSwitch info) {
        return super.insert(info);
    }

    @Override
    public boolean update(DbFunctionSwitch info) {
        // A null entity returns false before any condition is built from it.
        if (info == null) {
            return false;
        }
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("watchId", info.getWatchId());
        conditions.put("switchId", info.getSwitchId());
        // Both conditions must match, so a row for watch A with switchId 3 is updated only by an
        // entity carrying A and 3.
        return super.updateBy(info, conditions);
    }

    private DbFunctionSwitch queryBySwitchId(int switchId) {
        return super.queryForFirst("switchId", switchId);
    }

    /**
     * Runs one query and then one write per entry, one after another; a null list throws
     * NullPointerException in the for-each.
     */
    public void insertOrUpdate(List<DbFunctionSwitch> list) {
        for (DbFunctionSwitch info : list) {
            // The existence check matches the watchId and switchId pair, the same pair that update uses.
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("watchId", info.getWatchId());
            conditions.put("switchId", info.getSwitchId());
            List<DbFunctionSwitch> existing = super.queryByColumnName(conditions);
            // A null or empty result counts as no match, so the entry is inserted as a new row.
            if (existing == null || existing.isEmpty()) {
                insert(info);
            } else {
                update(info);
            }
        }
    }

    public List<DbFunctionSwitch> queryDbFunctionSwitchs(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    public List<DbFunctionSwitch> queryDbFunctionForbidSwitches(String watchId) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("watchId", watchId);
        // Adds tryout equal to 0 to the watchId filter, so both must hold.
        conditions.put("tryout", 0);
        return super.queryByColumnName(conditions);
    }

    public boolean delete(String watchId) {
        // A null watchId returns false without touching the table; otherwise every switch row of
        // that watch is deleted.
        return watchId != null && super.deleteByColumnName("watchId", watchId);
    }
}
