package com.brirevan.settings.debug.bigdata;

import com.brirevan.bigdata.report.db.DatabaseManager;
import com.brirevan.bigdata.report.db.DbRecord;

import java.sql.SQLException;
import java.util.List;

/**
 * 调试页面读取本地大数据事件: pages of the stored behaviour records, newest first.
 */
final class BigDataRepository {

    private BigDataRepository() {
    }

    /**
     * @param pageIndex 从 0 开始的页下标
     */
    static List<DbRecord> queryRecords(long pageIndex, int pageSize) throws SQLException {
        return DatabaseManager.getInstance().getDao(DbRecord.class).queryBuilder()
                .orderBy("id", false)
                .offset(pageIndex * pageSize)
                .limit((long) pageSize)
                .query();
    }

    static long getCount() throws SQLException {
        return DatabaseManager.getInstance().getDao(DbRecord.class).countOf();
    }
}
