package com.brirevan.data.phone.database.dao;

import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.CommonDatabase;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.DaoOperation;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 一张表的增删改查。表所在的数据库按文件名从 {@link SqlDatabaseManager} 取得
 * （由模块的 BaseSqlDatabaseHelper 创建）。修改数据后向 {@link DaoObserver} 发布变更，
 * 表的缓存、DaoListener 和 DataListener 随之收到通知。
 * 操作失败时记录日志，返回 false 或 null。
 *
 * @param <T> 实体类型
 */
public class OrmLiteDao<T> {

    private static final String TAG = "OrmLiteDao";

    private final Class<T> clazz;
    private final String databaseName;
    private final String tableName;

    public OrmLiteDao(Class<T> clazz, String databaseName) {
        this.clazz = clazz;
        this.databaseName = databaseName;
        this.tableName = EncryptDatabaseUtil.extractTableName(clazz);
    }

    /**
     * @return 该表的 ORMLite Dao
     * @throws IllegalStateException 数据库尚未创建
     */
    @SuppressWarnings("unchecked")
    public Dao<T, Object> getDao() {
        BaseSqlDatabaseHelper helper = SqlDatabaseManager.getInstance().getHelper(databaseName);
        CommonDatabase database = helper == null ? null : helper.getDatabase();
        if (database == null) {
            throw new IllegalStateException("database " + databaseName + " is not created");
        }
        try {
            return (Dao<T, Object>) database.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException("no dao for " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <ID> QueryBuilder<T, ID> queryBuilder() {
        return (QueryBuilder<T, ID>) (QueryBuilder<T, ?>) getDao().queryBuilder();
    }

    @SuppressWarnings("unchecked")
    public <ID> UpdateBuilder<T, ID> updateBuilder() {
        return (UpdateBuilder<T, ID>) (UpdateBuilder<T, ?>) getDao().updateBuilder();
    }

    @SuppressWarnings("unchecked")
    public <ID> DeleteBuilder<T, ID> deleteBuilder() {
        return (DeleteBuilder<T, ID>) (DeleteBuilder<T, ?>) getDao().deleteBuilder();
    }

    /**
     * 执行查询 SQL
     *
     * @return 结果行的 JSON 数组，每行是“列名: 值”的对象
     */
    public String rawQuery(String sql) throws SQLException {
        GenericRawResults<String[]> results = getDao().queryRaw(sql);
        try {
            String[] columns = results.getColumnNames();
            JSONArray rows = new JSONArray();
            for (String[] values : results) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < columns.length && i < values.length; i++) {
                    row.put(columns[i], values[i] == null ? JSONObject.NULL : values[i]);
                }
                rows.put(row);
            }
            return rows.toString();
        } catch (JSONException e) {
            throw new SQLException("cannot convert result of " + sql, e);
        } finally {
            try {
                results.close();
            } catch (IOException e) {
                LogUtil.w(TAG, "close raw results: " + e);
            }
        }
    }

    // ---- 增 ----

    public boolean insert(T data) {
        try {
            boolean result = getDao().create(data) > 0;
            publish(DaoOperation.INSERT, data);
            return result;
        } catch (SQLException e) {
            LogUtil.e(TAG, "insert " + tableName + " failed", e);
            return false;
        }
    }

    public boolean insertForBatch(final List<T> list) {
        try {
            final Dao<T, Object> dao = getDao();
            callBatch(dao, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T data : list) {
                        dao.create(data);
                    }
                    return null;
                }
            });
            publish(DaoOperation.INSERT_BATCH, list);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "insertForBatch " + tableName + " failed", e);
            return false;
        }
    }

    // ---- 改 ----

    public boolean update(T data) {
        return update(data, data);
    }

    /**
     * @param args 随变更通知发布的数据与条件
     */
    public boolean update(T data, Object args) {
        try {
            boolean result = getDao().update(data) > 0;
            publish(DaoOperation.UPDATE, args);
            return result;
        } catch (SQLException e) {
            LogUtil.e(TAG, "update " + tableName + " failed", e);
            return false;
        }
    }

    /**
     * 更新 column 等于 value 的记录（data 中不为 null 的字段）
     */
    public boolean updateBy(T data, String column, Object value) {
        return updateBy(data, Collections.singletonMap(column, value));
    }

    /**
     * 更新满足全部 where 条件的记录：data 的 id 换成该记录的 id，data 中不为 null 的字段写入该记录，
     * 为 null 的字段保留原值（只带几个字段的 data 是部分更新）
     */
    @SuppressWarnings("unchecked")
    public boolean updateBy(T data, Map<String, Object> where) {
        try {
            Dao<T, Object> dao = getDao();
            List<T> matched = dao.query(buildQuery(dao, where).prepare());
            if (matched.isEmpty()) {
                return false;
            }
            FieldType[] fields = ((BaseDaoImpl<T, Object>) dao).getTableInfo().getFieldTypes();
            FieldType idField = ((BaseDaoImpl<T, Object>) dao).getTableInfo().getIdField();
            int count = 0;
            for (T old : matched) {
                idField.assignField(data, dao.extractId(old), false, null);
                for (FieldType field : fields) {
                    Object value = field.extractRawJavaFieldValue(data);
                    if (value != null) {
                        field.assignField(old, value, false, null);
                    }
                }
                count += dao.update(old);
            }
            publish(DaoOperation.UPDATE, data);
            return count > 0;
        } catch (SQLException e) {
            LogUtil.e(TAG, "updateBy " + tableName + " failed", e);
            return false;
        }
    }

    /**
     * Runs the batch in one transaction; within a transaction that this thread holds already it
     * joins that one (ORMLite 5.1 would leave a nested batch transaction's outer one uncommitted).
     */
    private void callBatch(Dao<T, Object> dao, Callable<Void> batch) throws Exception {
        if (dao.getConnectionSource().getSpecialConnection(tableName) != null) {
            batch.call();
        } else {
            dao.callBatchTasks(batch);
        }
    }

    public boolean updateForBatch(final List<T> list) {
        try {
            final Dao<T, Object> dao = getDao();
            callBatch(dao, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T data : list) {
                        dao.update(data);
                    }
                    return null;
                }
            });
            publish(DaoOperation.UPDATE_BATCH, list);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "updateForBatch " + tableName + " failed", e);
            return false;
        }
    }

    // ---- 删 ----

    public boolean deleteByColumnName(String column, Object value) {
        return deleteByColumnName(Collections.singletonMap(column, value));
    }

    /**
     * 删除满足全部条件的记录
     */
    public boolean deleteByColumnName(Map<String, Object> where) {
        try {
            DeleteBuilder<T, Object> builder = getDao().deleteBuilder();
            appendEquals(builder.where(), where);
            builder.delete();
            publish(DaoOperation.DELETE, where);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteByColumnName " + tableName + " failed", e);
            return false;
        }
    }

    public boolean deleteById(Object id) {
        try {
            boolean result = getDao().deleteById(id) > 0;
            publish(DaoOperation.DELETE, id);
            return result;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteById " + tableName + " failed", e);
            return false;
        }
    }

    public boolean delete(T data) {
        try {
            boolean result = getDao().delete(data) > 0;
            publish(DaoOperation.DELETE, data);
            return result;
        } catch (SQLException e) {
            LogUtil.e(TAG, "delete " + tableName + " failed", e);
            return false;
        }
    }

    public boolean deleteForBatch(List<T> list) {
        try {
            getDao().delete(list);
            publish(DaoOperation.DELETE_BATCH, list);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteForBatch " + tableName + " failed", e);
            return false;
        }
    }

    /**
     * 清空表
     */
    public boolean clearTableData() {
        try {
            getDao().deleteBuilder().delete();
            publish(DaoOperation.DELETE_BATCH, null);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "clearTableData " + tableName + " failed", e);
            return false;
        }
    }

    // ---- 查 ----

    /**
     * @return 主键为 id 的记录，没有或失败为 null
     */
    public T queryById(Object id) {
        try {
            return getDao().queryForId(id);
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryById " + tableName + " failed", e);
            return null;
        }
    }

    public T queryForFirst(String column, Object value) {
        return queryForFirst(Collections.singletonMap(column, value));
    }

    public T queryForFirst(Map<String, Object> where) {
        try {
            Dao<T, Object> dao = getDao();
            return dao.queryForFirst(buildQuery(dao, where).prepare());
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirst " + tableName + " failed", e);
            return null;
        }
    }

    public List<T> queryByColumnName(String column, Object value) {
        return queryByColumnName(Collections.singletonMap(column, value));
    }

    public List<T> queryByColumnName(Map<String, Object> where) {
        try {
            Dao<T, Object> dao = getDao();
            return dao.query(buildQuery(dao, where).prepare());
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByColumnName " + tableName + " failed", e);
            return null;
        }
    }

    public List<T> queryForAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForAll " + tableName + " failed", e);
            return null;
        }
    }

    /**
     * 满足全部条件的记录，按 orderColumn 排序
     */
    public List<T> queryByOrder(Map<String, Object> where, String orderColumn, boolean ascending) {
        try {
            Dao<T, Object> dao = getDao();
            return dao.query(buildQuery(dao, where).orderBy(orderColumn, ascending).prepare());
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByOrder " + tableName + " failed", e);
            return null;
        }
    }

    public List<T> queryByOrder(String orderColumn, String column, Object value, boolean ascending) {
        return queryByOrder(Collections.singletonMap(column, value), orderColumn, ascending);
    }

    public T queryForFirstByOrder(Map<String, Object> where, String orderColumn, boolean ascending) {
        try {
            Dao<T, Object> dao = getDao();
            return dao.queryForFirst(buildQuery(dao, where).orderBy(orderColumn, ascending).prepare());
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirstByOrder " + tableName + " failed", e);
            return null;
        }
    }

    public T queryForFirstByOrder(String column, Object value, String orderColumn, boolean ascending) {
        return queryForFirstByOrder(Collections.singletonMap(column, value), orderColumn, ascending);
    }

    /**
     * 分页查询
     *
     * @param offset 跳过的条数
     * @param limit  最多返回的条数
     */
    public List<T> queryForPagesByOrder(Map<String, Object> where, String orderColumn, boolean ascending,
                                        long offset, long limit) {
        try {
            Dao<T, Object> dao = getDao();
            return dao.query(buildQuery(dao, where).orderBy(orderColumn, ascending)
                    .offset(offset).limit(limit).prepare());
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForPagesByOrder " + tableName + " failed", e);
            return null;
        }
    }

    /**
     * geColumn 不小于 geValue 且 column 等于 value 的记录，按 geColumn 排序
     */
    public List<T> queryGeByOrder(String geColumn, Object geValue, String column, Object value, boolean ascending) {
        try {
            QueryBuilder<T, Object> builder = getDao().queryBuilder();
            builder.where().ge(geColumn, geValue).and().eq(column, value);
            return builder.orderBy(geColumn, ascending).query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryGeByOrder " + tableName + " failed", e);
            return null;
        }
    }

    /**
     * 满足全部条件且 column 不小于 start、column1 不大于 end 的记录
     */
    public List<T> queryBetween(Map<String, Object> where, String column, Object start, String column1, Object end) {
        try {
            QueryBuilder<T, Object> builder = getDao().queryBuilder();
            Where<T, Object> w = builder.where();
            w.ge(column, start).and().le(column1, end);
            appendEquals(w, where, true);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryBetween " + tableName + " failed", e);
            return null;
        }
    }

    /**
     * 满足全部条件且 column 在 [start, end]、column1 在 [start1, end1] 内的记录
     */
    public List<T> queryBetween(Map<String, Object> where, String column, Object start, Object end,
                                String column1, Object start1, Object end1) {
        try {
            QueryBuilder<T, Object> builder = getDao().queryBuilder();
            Where<T, Object> w = builder.where();
            w.between(column, start, end).and().between(column1, start1, end1);
            appendEquals(w, where, true);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryBetween " + tableName + " failed", e);
            return null;
        }
    }

    /**
     * @return 表中的记录数，失败为 0
     */
    public long getCount() {
        return getCount(null);
    }

    /**
     * @return 满足全部条件的记录数，失败为 0
     */
    public long getCount(Map<String, Object> where) {
        try {
            Dao<T, Object> dao = getDao();
            return buildQuery(dao, where).setCountOf(true).countOf();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCount " + tableName + " failed", e);
            return 0;
        }
    }

    // ---- 内部 ----

    private QueryBuilder<T, Object> buildQuery(Dao<T, Object> dao, Map<String, Object> where) throws SQLException {
        QueryBuilder<T, Object> builder = dao.queryBuilder();
        if (where != null && !where.isEmpty()) {
            appendEquals(builder.where(), where);
        }
        return builder;
    }

    private void appendEquals(Where<T, Object> where, Map<String, Object> equals) throws SQLException {
        appendEquals(where, equals, false);
    }

    /**
     * 追加“列等于值”的条件（值为 null 时为 IS NULL），全部以 AND 连接
     *
     * @param hasClause where 中是否已有条件
     */
    private void appendEquals(Where<T, Object> where, Map<String, Object> equals, boolean hasClause) throws SQLException {
        if (equals == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : equals.entrySet()) {
            if (hasClause) {
                where.and();
            }
            if (entry.getValue() == null) {
                where.isNull(entry.getKey());
            } else {
                where.eq(entry.getKey(), entry.getValue());
            }
            hasClause = true;
        }
    }

    private void publish(int operation, Object args) {
        DaoObserver.publish(tableName, operation, args);
    }
}
