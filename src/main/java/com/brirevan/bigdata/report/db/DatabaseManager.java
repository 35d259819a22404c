/*
 * Singleton entry point for the XtcBehavior.db database at version 5, with DbRecord as its one
 * registered table; initDb hands the name, the version and the context to the inherited init.
 */
package com.brirevan.bigdata.report.db;

import android.content.Context;

import com.brirevan.data.database.DatabaseManagerWrapper;

/**
 * 数据库管理
 */
public class DatabaseManager extends DatabaseManagerWrapper {

    /**
     * Declared volatile so that threads reading it outside the lock see the instance only once it
     * is fully built.
     */
    private static volatile DatabaseManager instance;

    private DatabaseManager() { }

    /**
     * 数据库管理单例获取
     * @return 数据库管理对象
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据库
     * @param context 上下文Context
     */
    public void initDb(Context context) {
        super.init(context, "XtcBehavior.db", 5);
    }

    @Override
    protected void registerTable() {
        addTable(DbRecord.class);
    }

}
