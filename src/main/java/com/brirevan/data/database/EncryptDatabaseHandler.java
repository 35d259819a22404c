package com.brirevan.data.database;

import android.database.Cursor;

import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import net.sqlcipher.database.SQLiteDatabase;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * 一张表的建表、升级、降级与清空：升级时补建缺少的表并添加实体新增的列，降级时重建表
 *
 * @param <T> 实体类型
 */
public class EncryptDatabaseHandler<T> {

    private final Class<T> clazz;
    private final String tableName;

    public EncryptDatabaseHandler(Class<T> clazz) {
        this.clazz = clazz;
        this.tableName = EncryptDatabaseUtil.extractTableName(clazz);
    }

    public String getTableName() {
        return tableName;
    }

    public void create(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, clazz);
    }

    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
            throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, clazz);
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        TableInfo<T, Object> tableInfo = new TableInfo<>(connectionSource, null, clazz);
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            String column = fieldType.getColumnName();
            if (!columns.contains(column) && !fieldType.isForeignCollection()) {
                db.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN `" + column + "` "
                        + sqlType(fieldType));
            }
        }
    }

    public void onDowngrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
            throws SQLException {
        TableUtils.dropTable(connectionSource, clazz, true);
        TableUtils.createTable(connectionSource, clazz);
    }

    public void clear(ConnectionSource connectionSource) throws SQLException {
        TableUtils.clearTable(connectionSource, clazz);
    }

    private static String sqlType(FieldType fieldType) {
        switch (fieldType.getSqlType()) {
            case BOOLEAN:
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
                return "INTEGER";
            case FLOAT:
            case DOUBLE:
                return "REAL";
            case BYTE_ARRAY:
            case SERIALIZABLE:
            case BLOB:
                return "BLOB";
            default:
                return "TEXT";
        }
    }
}
