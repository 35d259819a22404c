package com.brirevan.data.phone.database.ormlite;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库管理：保存应用 context，按数据库文件名登记各模块创建的数据库，供 DAO 按文件名取用
 */
public class SqlDatabaseManager {

    private static final SqlDatabaseManager INSTANCE = new SqlDatabaseManager();

    private final Map<String, BaseSqlDatabaseHelper> helpers = new ConcurrentHashMap<>();
    private volatile Context context;

    public static SqlDatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 在创建各模块数据库之前调用
     *
     * @param debug 是否输出 ORMLite 的调试日志
     */
    public void initDatabase(Context context, boolean debug) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        System.setProperty("com.j256.ormlite.logger.level", debug ? "DEBUG" : "ERROR");
    }

    Context getContext() {
        return context;
    }

    void register(BaseSqlDatabaseHelper helper) {
        helpers.put(helper.getDatabaseName(), helper);
    }

    /**
     * @return 文件名为 databaseName 的数据库，尚未创建时为 null
     */
    public BaseSqlDatabaseHelper getHelper(String databaseName) {
        return helpers.get(databaseName);
    }

    /**
     * 切换服务器后清除业务数据：清空每个已登记数据库的表，保留域名列表和当前配置（domain_entity、app_config）
     */
    public void clearDataWithoutDomain() {
        List<String> domainTables = Arrays.asList("domain_entity", "app_config");
        for (BaseSqlDatabaseHelper helper : helpers.values()) {
            CommonDatabase database = helper.getDatabase();
            if (database == null) {
                continue;
            }
            for (Class<?> table : helper.getTables()) {
                DatabaseTable annotation = table.getAnnotation(DatabaseTable.class);
                if (annotation != null && domainTables.contains(annotation.tableName())) {
                    continue;
                }
                try {
                    TableUtils.clearTable(database.getConnectionSource(), table);
                } catch (SQLException e) {
                    LogUtil.e("SqlDatabaseManager", "clear table " + table.getSimpleName() + " failed", e);
                }
            }
        }
    }
}
