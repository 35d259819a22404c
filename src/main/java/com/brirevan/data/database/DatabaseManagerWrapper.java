package com.brirevan.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 独立数据库的管理基类：子类在 {@link #registerTable()} 中登记表，{@link #init(Context, String, int)}
 * 打开（或新建、升级）数据库，之后用 {@link #getDao(Class)} 访问表。数据经 ORMLite 存于 SQLite。
 */
public abstract class DatabaseManagerWrapper {

    private static final String TAG = "DatabaseManagerWrapper";

    private final List<Class<?>> tables = new ArrayList<>();
    private volatile OrmLiteSqliteOpenHelper helper;

    /**
     * 子类在这里调用 {@link #addTable(Class)}
     */
    protected abstract void registerTable();

    protected void addTable(Class<?> clazz) {
        if (!tables.contains(clazz)) {
            tables.add(clazz);
        }
    }

    public synchronized void init(Context context, String databaseName, int version) {
        if (helper != null) {
            return;
        }
        registerTable();
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new OrmLiteSqliteOpenHelper(appContext, databaseName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                createTables(connectionSource);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                  int newVersion) {
                createTables(connectionSource);
            }
        };
    }

    /**
     * @throws IllegalStateException 尚未 init
     */
    public <T, ID> Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        OrmLiteSqliteOpenHelper current = helper;
        if (current == null) {
            throw new IllegalStateException("database is not initialized");
        }
        return current.getDao(clazz);
    }

    private void createTables(ConnectionSource connectionSource) {
        for (Class<?> table : tables) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, table);
            } catch (SQLException e) {
                LogUtil.e(TAG, "create table " + table.getSimpleName() + " failed", e);
            }
        }
    }
}
