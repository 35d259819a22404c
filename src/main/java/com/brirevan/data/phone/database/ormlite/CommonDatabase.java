package com.brirevan.data.phone.database.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 一个模块的数据库：建表、升级时补建新表，并把生命周期交给所属的 {@link BaseSqlDatabaseHelper}
 */
public class CommonDatabase extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "CommonDatabase";

    private final BaseSqlDatabaseHelper owner;

    CommonDatabase(Context context, BaseSqlDatabaseHelper owner) {
        super(context, owner.getDatabaseName(), null, owner.getDatabaseVersion());
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
        try {
            owner.onDatabaseCreate(null, connectionSource);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, owner.getDatabaseName() + " onDatabaseCreate: " + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(connectionSource);
        try {
            owner.onDatabaseUpgrade(null, connectionSource, oldVersion, newVersion);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, owner.getDatabaseName() + " onDatabaseUpgrade: " + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            owner.onDatabaseDowngrade(null, oldVersion, newVersion);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, owner.getDatabaseName() + " onDatabaseDowngrade: " + e);
        }
    }

    /**
     * 建出尚不存在的表
     */
    private void createTables(ConnectionSource connectionSource) {
        for (Class<?> table : owner.getTables()) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, table);
            } catch (SQLException e) {
                LogUtil.e(TAG, "create table " + table.getSimpleName() + " failed", e);
            }
        }
    }
}
