package com.brirevan.system.dao;

import android.content.Context;

import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;
import java.util.Map;

/**
 * The stored settings items of the watches' app switches.
 */
public class SwitchConfigBeanDao extends OrmLiteDao<DbSwitchConfigBean> {

    static final String COLUMN_CONFIG_ID = "configId";

    public SwitchConfigBeanDao(Context context) {
        super(DbSwitchConfigBean.class, SwitchBeanDao.DATABASE_NAME);
    }

    public boolean existsByTypeAndWatch(Integer type, String watchId) {
        return getCount(SwitchBeanDao.where(watchId, null, type)) > 0;
    }

    /**
     * The item in every list that its switch was stored with.
     */
    public List<DbSwitchConfigBean> queryConfigList(String watchId, Integer switchId, Integer configId) {
        Map<String, Object> where = SwitchBeanDao.where(watchId, switchId, null);
        where.put(COLUMN_CONFIG_ID, configId);
        return queryByColumnName(where);
    }

    public DbSwitchConfigBean queryConfig(Integer type, String watchId, Integer switchId, Integer configId) {
        Map<String, Object> where = SwitchBeanDao.where(watchId, switchId, type);
        where.put(COLUMN_CONFIG_ID, configId);
        return queryForFirst(where);
    }

    /**
     * The settings items of one switch as stored with the list of that type.
     */
    public List<DbSwitchConfigBean> queryDbConfigs(Integer type, String watchId, Integer switchId) {
        return queryByColumnName(SwitchBeanDao.where(watchId, switchId, type));
    }
}
