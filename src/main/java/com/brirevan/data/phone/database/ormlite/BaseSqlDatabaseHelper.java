package com.brirevan.data.phone.database.ormlite;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模块数据库的基类：子类给出文件名、版本和要建的表，{@link #createDatabase(Context, boolean)}
 * 创建数据库（{@link CommonDatabase}）并按文件名登记到 {@link SqlDatabaseManager}，
 * 该模块的 DAO 即可按文件名使用它。
 * <p>
 * 数据经 ORMLite 存于 Android SQLite。密码只由本地库给出，在没有 SQLCipher 本地库的宿主上
 * 数据库不加密，生命周期回调的 SQLCipher 数据库参数为 null。
 */
public abstract class BaseSqlDatabaseHelper {

    private final List<Class<?>> tables = new ArrayList<>();
    private volatile CommonDatabase database;

    /**
     * 子类在这里调用 {@link #addTable(Class)} 登记要建的表
     */
    public abstract void registerTables();

    public abstract String getDbPassword();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract SQLiteDatabase.CursorFactory getCursorFactory();

    public abstract void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                                           int oldVersion, int newVersion);

    public abstract void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion);

    /**
     * 登记一张表，重复登记同一个类只建一次
     */
    protected void addTable(Class<?> clazz) {
        synchronized (tables) {
            if (!tables.contains(clazz)) {
                tables.add(clazz);
            }
        }
    }

    List<Class<?>> getTables() {
        synchronized (tables) {
            return Collections.unmodifiableList(new ArrayList<>(tables));
        }
    }

    /**
     * 创建数据库并登记
     *
     * @param openNow true 时立即打开数据库（建表或升级），否则在第一次使用时打开
     */
    public synchronized void createDatabase(Context context, boolean openNow) {
        if (database == null) {
            registerTables();
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            database = new CommonDatabase(appContext, this);
            SqlDatabaseManager.getInstance().register(this);
        }
        if (openNow) {
            database.getWritableDatabase();
        }
    }

    /**
     * @return 数据库，{@link #createDatabase(Context, boolean)} 之前为 null
     */
    public CommonDatabase getDatabase() {
        return database;
    }
}
