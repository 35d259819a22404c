/*
 * Holds one process-wide encrypted ORMLite helper. setDbName and setDbVersion must both run before
 * getInstance, which otherwise throws. The first successful getInstance loads the SQLCipher native
 * libraries and then builds the helper. It uses the static name and version and the password from
 * EncryptDatabaseUtil.
 */
package com.brirevan.data.database;

import android.content.Context;

import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 此类是为了存放getInstance获取的instance对象
 *
 */
public class DatabaseHelper extends EncryptOrmLiteDatabaseHelper{
    public static String DATABASE_NAME = null;

    private static DatabaseHelper instance;

    /**
     * -1 marks the version as unset; any value of 0 or above counts as set, so version 0 passes
     * both isInit and getInstance.
     */
    private static int DATABASE_VERSION = -1;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, EncryptDatabaseUtil.getPassword(), null, DATABASE_VERSION);
        // Raises ORMLite's logging threshold so that only errors are logged.
        System.setProperty("com.j256.ormlite.logger.level", "ERROR");

    }

    /**
     * 获取{@link DatabaseHelper}的单一实例
     * 实例化之前必须先传入数据库名字和数据库版本号，否则抛出{@link IllegalStateException}
     * @param context 上下文Context
     * @return 单一实例
     */
    static DatabaseHelper getInstance(Context context) {
        if(DATABASE_NAME == null || DATABASE_VERSION < 0) {
            throw new IllegalStateException("database name or database version not initialize");
        }

        if(instance == null) {
            synchronized(DatabaseHelper.class) {
                if(instance == null) {
                    // 加载sqlcipher库
                    SQLiteDatabase.loadLibs(context);
                    instance = new DatabaseHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * 判断数据库名称和数据库版本号是否已经初始化好
     * @return 是否已初始化
     */
    public boolean isInit() {
        return (DATABASE_NAME != null && DATABASE_VERSION >= 0);
    }

    /**
     * 设置数据库名字
     * @param dbName 数据库名字
     */
    static void setDbName(String dbName) {
        // Name and version are read only when the instance is first created; setting them after
        // that does not change the existing helper.
        DATABASE_NAME = dbName;
    }

    /**
     * 设置数据库版本号
     * @param version 数据库版本号
     */
    static void setDbVersion(int version) {
        DATABASE_VERSION = version;
    }
}
