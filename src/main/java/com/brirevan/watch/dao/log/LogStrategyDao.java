/*
 * Reads and writes log collection strategies, keyed by account, through the shared OrmLite base
 * DAO. Each method is a direct synchronous call into the base class.
 */
package com.brirevan.watch.dao.log;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

/**
 * Description:  日志收集策略数据库操作管理类
 */

public class LogStrategyDao extends OrmLiteDao<LogStrategy> {

    public LogStrategyDao(Context context) {
        super(context,LogStrategy.class);
    }


    public boolean create(LogStrategy logStrategy) {
        return super.insert(logStrategy);
    }

    /**
     * The watchId argument is matched against the accountId column.
     */
    public List<LogStrategy> queryByAccountId(String watchId) {
        return super.queryByColumnName("accountId", watchId);
    }

    @Override
    public boolean update(LogStrategy logStrategy) {
        return super.update(logStrategy);
    }

    public boolean deleteLogStrategy(String watchId){
        return super.deleteByColumnName("accountId",watchId);
    }

    public boolean deleteAllLogStrategy() {
        // Clears the whole table regardless of account, unlike deleteLogStrategy.
        return super.clearTableData();
    }
}
