/*
 * Describes the encrypted module switch database to BaseSqlDatabaseHelper: its file name, version
 * number, the single ModuleSwitch table and the password from EncryptDatabaseUtil. The create,
 * upgrade and downgrade callbacks only write a log line, so raising the version changes no tables
 * by itself. One shared helper is handed out through a lazily created singleton.
 */
package com.brirevan.common.moduleswitch.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;

public class ModuleSwitchDatabaseHelper extends BaseSqlDatabaseHelper {

    private static final String TAG = "ModuleSwitchDatabaseHelper";

    /**
     * ModuleSwitchDao passes this same name to its parent, which ties the DAO to this database.
     */
    public static final String        DATABASE_NAME = "module_switch.db";

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance call, and JVM class
     * initialisation keeps that to one instance across threads.
     */
    private static class SingleInstance {
        private static final ModuleSwitchDatabaseHelper INSTANCE = new ModuleSwitchDatabaseHelper();
    }

    public static ModuleSwitchDatabaseHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    @Override
    public void registerTables() {
        addTable(ModuleSwitch.class);
    }

    @Override
    public String getDbPassword() {
        // SQLCipher needs the same password on every open, or the existing file cannot be read.
        return EncryptDatabaseUtil.getPassword();
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "database onCreate version:" + database.getVersion());
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        // A null factory makes SQLCipher use its default cursor.
        return null;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // A version higher than the stored one leads to onDatabaseUpgrade, which here only logs.
        return 1;
    }
}
