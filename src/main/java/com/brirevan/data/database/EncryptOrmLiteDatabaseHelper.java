package com.brirevan.data.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.sqlcipher.android.AndroidDatabaseConnection;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 基于SQLCipher的OrmLite数据库操作类
 *
 */
public class EncryptOrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Keyed by fully qualified class name, so each entity class has its own cached Dao.
     */
    private Map<String, Dao> daoMap;

    private List<EncryptDatabaseHandler> tableHandlers;

    private int databaseVersion;


    /**
     * 强制传递密码，使用加密库
     * @param context 上下文Context
     * @param databaseName 数据库名字
     * @param password 数据库密码
     * @param factory 游标工厂
     * @param databaseVersion 数据库版本号
     */
    public EncryptOrmLiteDatabaseHelper(Context context,
                                        String databaseName,
                                        String password,
                                        SQLiteDatabase.CursorFactory factory,
                                        int databaseVersion){
        super(context, databaseName, password, factory, databaseVersion);
        this.databaseVersion = databaseVersion;
        this.daoMap = new ConcurrentHashMap<String, Dao>();
    }


    /**
     * 注表，需外部注，用户表和普通表根据情况可以自己注册
     *
     * @param clazz ORM实体类
     * @param <T> 实体类型
     */
    public <T> void registerTable(Class<T> clazz) {
        // The list is created lazily, so upgrade, downgrade, clear and create throw
        // NullPointerException if no table was registered.
        if(this.tableHandlers == null){
            this.tableHandlers = new ArrayList<EncryptDatabaseHandler>();
        }
        EncryptDatabaseHandler<T> encryptDatabaseHandlerNew = new EncryptDatabaseHandler<T>(clazz);
        // A second class with a table name already registered is ignored silently.
        if(isValid(encryptDatabaseHandlerNew, this.tableHandlers)){
            this.tableHandlers.add(encryptDatabaseHandlerNew);
        }
    }

    /**
     * 此表是否合格判断
     *
     * @param encryptDatabaseHandlerNew 新注实体
     * @param tableHandlers 已注实体集合
     * @return 能否注册
     */
    private boolean isValid(EncryptDatabaseHandler encryptDatabaseHandlerNew, List<EncryptDatabaseHandler> tableHandlers) {
        if(tableHandlers == null || encryptDatabaseHandlerNew == null){
            return false;
        }
        String tableNew = encryptDatabaseHandlerNew.getTableName();
        Iterator<EncryptDatabaseHandler> iterator = tableHandlers.iterator();
        while(iterator.hasNext()){
            EncryptDatabaseHandler next = iterator.next();
            //假如表名是一样的，则返回错误，不再添加此表
            if(tableNew.equals(next.getTableName())){
                return false;
            }
        }
        return true;
    }

    /**
     * for base table, 库版本升级时调用
     *
     * @param db      scdatabase连接实例
     * @param source  connectionSource连接实例
     * @param oldVersion 旧的版本号
     * @param newVersion 新的版本号
     */
    protected void upgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        LogUtil.i("数据库升级了 oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Handlers run in registration order; a SQL failure stops the loop, is logged and is
        // rethrown so the version change is not committed.
        try {
            Iterator<EncryptDatabaseHandler> handlerIterator = this.tableHandlers.iterator();
            while (handlerIterator.hasNext()) {
                handlerIterator.next().onUpgrade(db, source, oldVersion, newVersion);
            }
        } catch (SQLException e) {
            LogUtil.e(e);
            throw e;
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
            throw new IllegalStateException("Could not upgrade tables", e);
        }
    }

    /**
     * 数据库降级
     * @param db 数据库实例
     * @param source 连接实例
     * @param oldVersion 旧的版本号
     * @param newVersion 新的版本号
     */
    protected void downgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        LogUtil.i("数据库降级了 oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Same rules as upgrade: the first failing handler ends the loop and the error is logged
        // and rethrown.
        try{
            Iterator<EncryptDatabaseHandler> handlerIterator = this.tableHandlers.iterator();
            while(handlerIterator.hasNext()){
                handlerIterator.next().onDowngrade(db, source, oldVersion, newVersion);
            }
        }catch (SQLException e) {
            LogUtil.e(e);
            throw e;
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
            throw new IllegalStateException("Could not downgrade tables", e);
        }
    }

    /**
     * 清除数据库中所有表内容
     */
    public void clearAllData() {
        try {
            Iterator<EncryptDatabaseHandler> handlerIterator = this.tableHandlers.iterator();
            while(handlerIterator.hasNext()){
                handlerIterator.next().clear(connectionSource);
            }
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 清除指定的数据库表内容
     *
     * @param list 带清除表数据的表
     * @param <T>  列表数据类型
     */
    public <T> void clearDataByTable(List<Class<T>> list) {
        // Table names come from the given classes and are matched against registered handlers;
        // classes that were never registered are skipped.
        List<String> tableNames = new ArrayList<String>();
        Iterator<Class<T>> iterator = list.iterator();
        while(iterator.hasNext()){
            Class<T> next = iterator.next();
            String tableName = EncryptDatabaseUtil.extractTableName(next);
            tableNames.add(tableName);
        }
        try {
            Iterator<EncryptDatabaseHandler> handlerIterator = this.tableHandlers.iterator();
            while(handlerIterator.hasNext()){
                EncryptDatabaseHandler handler = handlerIterator.next();
                String tableName = handler.getTableName();
                if(tableNames.contains(tableName)){
                    handler.clear(connectionSource);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * create table
     *
     * @param db  数据库实例sqliteDatabase
     * @param connectionSource  连接数据库
     */
    private void createTables(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // A failed table creation is logged and rethrown, so onCreate fails and the database
            // is not marked created.
            Iterator<EncryptDatabaseHandler> handlerIterator = this.tableHandlers.iterator();
            while(handlerIterator.hasNext()){
                handlerIterator.next().create(db, connectionSource);
            }
        } catch (SQLException e) {
            LogUtil.e(e);
            throw e;
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
            throw new IllegalStateException("Could not create tables", e);
        }
    }

    /**
     * 库第一次创建时调用的
     * @param db 数据库实例
     * @param connectionSource 连接实例
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        createTables(db, connectionSource);
    }

    /**
     * 库升级时调用的
     * @param db 数据库实例
     * @param connectionSource 连接实例
     * @param oldVersion 旧的版本号
     * @param newVersion 新的版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        upgrade(db, connectionSource, oldVersion, newVersion);
    }

    /**
     * 降级method
     * @param db 数据库实例
     * @param oldVersion 旧的版本号
     * @param newVersion 新的版本号
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ConnectionSource connectionSource = this.getConnectionSource();
        // The downgrade runs on the database passed in; if no special connection exists, one is
        // saved so DAOs use it, and is cleared in finally afterwards.
        DatabaseConnection connection = connectionSource.getSpecialConnection(null);
        boolean clearSpecial = false;
        if (connection == null) {
            connection = new AndroidDatabaseConnection(db, true, this.cancelQueriesEnabled);

            try {
                connectionSource.saveSpecialConnection(connection);
                clearSpecial = true;
            } catch (java.sql.SQLException e) {
                // Wrapped in an unchecked exception because this callback cannot throw
                // SQLException.
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            this.onDowngrade(db, connectionSource, oldVersion, newVersion);
        } finally {
            if (clearSpecial) {
                connectionSource.clearSpecialConnection(connection);
            }
        }
    }

    private void onDowngrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        downgrade(db, connectionSource, oldVersion, newVersion);
    }

    /**
     * 获取dao入口
     * @param clazz 实体类
     * @return dao对象，获取失败时为null
     */
    @Override
    public Dao getDao(Class clazz) {
        Dao dao = null;
        // A Dao that fails to load is not cached and null is returned, so the next call tries
        // again.
        String dIdStr = clazz.getName();
        if(daoMap.containsKey(dIdStr)){
            dao = daoMap.get(dIdStr);
        } else {
            try {
                dao = super.getDao(clazz);
                daoMap.put(dIdStr, dao);
            } catch (SQLException e) {
                LogUtil.e(e);
            } catch (java.sql.SQLException e) {
                LogUtil.e(e);
            }
        }
        return dao;
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
        // Cached Daos are dropped after the helper closes, so a later getDao builds new ones.
        super.close();
        synchronized (this) {
            Iterator<Map.Entry<String, Dao>> daoEntryIterator = daoMap.entrySet().iterator();
            while(daoEntryIterator.hasNext()){
                Dao next = daoEntryIterator.next().getValue();
                daoEntryIterator.remove();
            }
        }
    }

    /**
     * 用于手动升级操作，提供外部调用
     */
    public void upgrade(){
        LogUtil.d("手动升级数据库");
        // Runs the upgrade from version-1 to version, so only handlers that react to that last
        // step do work; for version 5 that is 4 to 5.
        onUpgrade(this.getWritableDatabase(EncryptDatabaseUtil.getPassword()), this.getConnectionSource(), databaseVersion - 1, databaseVersion);
    }
}
