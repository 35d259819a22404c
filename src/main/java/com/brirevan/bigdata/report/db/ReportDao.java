package com.brirevan.bigdata.report.db;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 行为记录表的读写，数据库由 {@link DatabaseManager} 打开
 */
public class ReportDao {

    private static final String TAG = "ReportDao";
    private static final ReportDao INSTANCE = new ReportDao();

    public static ReportDao getInstance() {
        return INSTANCE;
    }

    private Dao<DbRecord, Long> dao() throws SQLException {
        return DatabaseManager.getInstance().getDao(DbRecord.class);
    }

    public boolean insert(DbRecord record) {
        try {
            return dao().create(record) > 0;
        } catch (SQLException e) {
            LogUtil.e(TAG, "insert record failed", e);
            return false;
        }
    }

    /**
     * @return 状态为 status 的最早 limit 条记录，失败为 null
     */
    public List<DbRecord> queryReportByStatus(int status, long limit) {
        try {
            return dao().queryBuilder().orderBy("id", true).limit(limit)
                    .where().eq("status", status).query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "query records failed", e);
            return null;
        }
    }

    /**
     * @return 状态为 status 的全部记录，最早的在前，失败为 null
     */
    public List<DbRecord> queryReportByStatus(int status) {
        try {
            return dao().queryBuilder().orderBy("id", true).where().eq("status", status).query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "query records failed", e);
            return null;
        }
    }

    /**
     * 标记为已上报
     */
    public boolean markReported(List<DbRecord> records) {
        List<Long> ids = new ArrayList<>(records.size());
        for (DbRecord record : records) {
            ids.add(record.getId());
        }
        try {
            UpdateBuilder<DbRecord, Long> builder = dao().updateBuilder();
            builder.updateColumnValue("status", DbRecord.STATUS_REPORTED).where().in("id", ids);
            return builder.update() >= 0;
        } catch (SQLException e) {
            LogUtil.e(TAG, "mark records failed", e);
            return false;
        }
    }
}
