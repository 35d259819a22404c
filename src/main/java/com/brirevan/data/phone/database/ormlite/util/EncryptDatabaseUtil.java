package com.brirevan.data.phone.database.ormlite.util;

import com.brirevan.secret.XTCSecretUtil;
import com.j256.ormlite.table.DatabaseTableConfig;

/**
 * 数据库工具：实体类对应的表名，数据库密码
 */
public final class EncryptDatabaseUtil {

    private EncryptDatabaseUtil() {
    }

    /**
     * @return 实体类的表名（@DatabaseTable 的 tableName，未设置时为类名小写），数据变更通知以它标识表
     */
    public static String extractTableName(Class<?> clazz) {
        return DatabaseTableConfig.extractTableName(null, clazz);
    }

    /**
     * @return 数据库密码，由本地库提供
     */
    public static String getPassword() {
        return XTCSecretUtil.getDBKey();
    }
}
