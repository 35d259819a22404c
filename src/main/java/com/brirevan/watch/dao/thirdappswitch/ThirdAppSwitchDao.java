/*
 * Stores third-party app switch rows and merges incoming lists into the table. insertOrUpdate
 * looks each entry up by its id column, inserts it when absent and updates it otherwise, logging
 * which path was taken. Unlike the other switch DAO, update is left to the base class.
 */
package com.brirevan.watch.dao.thirdappswitch;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

/**
 * 第三方应用开关表
 *
 */
public class ThirdAppSwitchDao extends OrmLiteDao<DbThirdAppSwitch> {

    public ThirdAppSwitchDao(Context context) {
        super(context, DbThirdAppSwitch.class);
    }

    @Override
    public boolean insert(DbThirdAppSwitch info) {
        return super.insert(info);
    }

    @Override
    public boolean update(DbThirdAppSwitch info) {
        return super.update(info);
    }

    /**
     * Looks up by the id column and keeps only the first match.
     */
    private DbThirdAppSwitch queryBySwitchId(String switchId) {
        return super.queryForFirst("id", switchId);
    }

    public void insertOrUpdate(List<DbThirdAppSwitch> list) {
        for (DbThirdAppSwitch info : list) {
            // An entry counts as existing when any row shares its id, and the result decides
            // between insert and update.
            if (queryBySwitchId(info.getId()) == null) {
                insert(info);
                LogUtil.d("dev插入数据");
            } else {
                update(info);
                LogUtil.d("dev更新数据");
            }
        }
    }

    /**
     * Returns every row in the table, with no filter by watch.
     */
    public List<DbThirdAppSwitch> queryDbThirdSwitchs() {
        return super.queryForAll();
    }


}
