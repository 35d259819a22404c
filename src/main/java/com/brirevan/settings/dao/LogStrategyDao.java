/*
 * Reads and writes LogStrategy rows, grouped by the accountId column, in the same
 * encrypted_watch_3.db database file through OrmLiteDao. Each method is a one-line pass-through to
 * the base class.
 */
package com.brirevan.settings.dao;

import android.content.Context;

import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 上传日志策略表的数据库访问类
 */
public class LogStrategyDao extends OrmLiteDao<LogStrategy> {

    public LogStrategyDao(Context context) {
        super(LogStrategy.class, "encrypted_watch_3.db");
    }

    /**
     * The overridden update and updateStrategy reach the same base update, so callers may use
     * either one.
     */
    @Override
    public boolean update(LogStrategy logStrategy) {
        return updateStrategy(logStrategy);
    }

    /**
     * 根据策略实体插入策略到数据库
     * @param logStrategy 策略实体
     * @return true表示插入成功，否则插入失败
     */
    public boolean insertStrategy(LogStrategy logStrategy) {
        return super.insert(logStrategy);
    }

    /**
     * 根据用户id，即accountId,来查找该用户对应的所有策略
     * @param accountId 用户id
     * @return 该用户下所有的策略
     */
    public List<LogStrategy> findByAccountId(String accountId) {
        // Matches on the accountId column, so one account may have several rows, and all of them
        // are returned.
        return super.queryByColumnName("accountId", accountId);
    }

    /**
     * 更新策略
     * @param logStrategy 策略实体
     * @return true表明更新成功，否则更新失败
     */
    public boolean updateStrategy(LogStrategy logStrategy) {
        return super.update(logStrategy);
    }

    /**
     * 根据用户id，即accountId,来删除该用户对应的所有策略
     * @param accountId 用户id
     * @return true，删除成功，否则删除失败
     */
    public boolean deleteByAccountId(String accountId) {
        // Removes every row whose accountId matches, not just the first one.
        return super.deleteByColumnName("accountId", accountId);
    }

    /**
     * 清空表中的所有数据
     * @return true，清空成功，否则清空失败
     */
    public boolean clearAll() {
        return super.clearTableData();
    }
}
