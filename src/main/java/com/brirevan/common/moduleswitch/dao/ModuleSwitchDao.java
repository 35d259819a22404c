/*
 * Reads, writes and removes ModuleSwitch rows in the database named by ModuleSwitchDatabaseHelper,
 * through the generic OrmLiteDao helpers. Most methods hand straight to the parent. The
 * watch-scoped ones first reject an empty watch id, then build a column-name-to-value map over the
 * "module" and "watchId" columns for the parent's map-based query or delete.
 */
package com.brirevan.common.moduleswitch.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleSwitchDao extends OrmLiteDao<ModuleSwitch> {

    public ModuleSwitchDao(Context context) {
        // The context argument is not passed on; the table is bound to the database only through
        // its file name.
        super(ModuleSwitch.class, ModuleSwitchDatabaseHelper.DATABASE_NAME);
    }

    public boolean createForBatch(List<ModuleSwitch> moduleSwitchList) {
        return super.insertForBatch(moduleSwitchList);
    }

    public boolean create(ModuleSwitch moduleSwitch) {
        return super.insert(moduleSwitch);
    }

    public List<ModuleSwitch> queryByModule(Integer module) {
        return super.queryByColumnName("module", module);
    }

    public List<ModuleSwitch> queryByModuleAndWatchId(Integer module, String watchId) {
        // A null or empty watch id yields null, not an empty list, so callers must check for null.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("module", module);
        map.put("watchId", watchId);
        return super.queryByColumnName(map);
    }

    public Boolean deleteByModuleAndWatchId(Integer module, String watchId) {
        // The boxed Boolean lets an empty watch id return null, while deleteModuleSwitchByWatchId
        // returns false for the same input.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("module", module);
        map.put("watchId", watchId);
        return super.deleteByColumnName(map);
    }

    @Override
    public boolean update(ModuleSwitch moduleSwitch) {
        return super.update(moduleSwitch);
    }

    public boolean clearModuleSwitch() {
        return super.clearTableData();
    }

    public boolean deleteModuleSwitchByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }

        // Only watchId goes into the map, so the match is not narrowed to any one module.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("watchId", watchId);
        return super.deleteByColumnName(map);
    }
}
