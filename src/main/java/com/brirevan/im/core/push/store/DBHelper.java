package com.brirevan.im.core.push.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push service's own database: the push servers it knows and how connecting to each went,
 * this device's registration with the server, and the heartbeat interval found on each network.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "im_push.db";
    private static final int DB_VERSION = 2;
    public static final String TABLE_SERVER_CONFIG = "server_config";
    public static final String TABLE_ACCOUNT_SESSION = "account_session";
    public static final String TABLE_DETECT_INFO = "detect_info";

    private static volatile DBHelper instance;

    private DBHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SERVER_CONFIG + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT, ip TEXT, port INTEGER, type INTEGER, "
                + "last_status INTEGER, last_conn_time INTEGER, connect_success_count INTEGER, "
                + "connect_failed_count INTEGER, create_time INTEGER, update_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNT_SESSION + " (id INTEGER PRIMARY KEY, regist_id INTEGER, "
                + "regist_token TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DETECT_INFO + " (network TEXT PRIMARY KEY, heart INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVER_CONFIG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT_SESSION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DETECT_INFO);
        onCreate(db);
    }
}
