/*
 * Owns the UserBehavior.db file and builds its schema by applying numbered upgrade steps in order,
 * so a fresh install and an upgraded install run the same per-version code. onCreate replays every
 * step from version 0, while onUpgrade applies only the versions after the stored one. For
 * example, a database at version 1 that is opened with version 2 only gains the sessionId column.
 */
package com.gardebex.bfc.mobile.sdk.behavior.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;

public class DBOpenHelper extends SQLiteOpenHelper {
    public static final String TAG = DBOpenHelper.class.getSimpleName();
    public static DBOpenHelper mInstance;
    /**
     * Raising this needs a matching case in upgradeTo; a version without a case changes nothing.
     */
    private static final int DATABASE_VERSION = 2;


    public DBOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 获取DBOpenHelper单例对象
     */
    public static DBOpenHelper getInstance(Context context) {
        // The shared instance is built with the first context passed in; later calls ignore their
        // argument.
        if (mInstance == null) {
            mInstance = new DBOpenHelper(context, "UserBehavior.db", DATABASE_VERSION);
        }
        return mInstance;

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database runs case 1 (create the table) and then case 2 (add sessionId), ending at
        // the same schema as an upgraded one.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: oldVersion 1 and newVersion 2 run upgradeTo(db, 2) only.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            upgradeTo(db, version);
        }
    }

    private void upgradeTo(SQLiteDatabase db, int version) {
        switch (version) {
            case 1:
                LogUtil.i(TAG, "DBVersion=1");
                db.execSQL("CREATE TABLE UserBehavior(_id INTEGER PRIMARY KEY AUTOINCREMENT,mId TEXT,devName TEXT,osVer TEXT,brand TEXT,userId TEXT,userName TEXT,sex TEXT,birthday TEXT,grade TEXT,phoneNum TEXT,userExtend TEXT,appId TEXT,appVer TEXT,moduleName TEXT,packageName TEXT,eventName TEXT,functionName TEXT,eventType INTEGER,trigTime TEXT,trigValue TEXT,page TEXT,moduleDetail TEXT,dataId TEXT,dataType TEXT,dataTitle TEXT,dataEdition TEXT,dataPublisher TEXT,dataSubject TEXT,dataGrade TEXT,dataExtend TEXT,daVer TEXT,routerMac TEXT,channelId TEXT,extend TEXT);");
                break;
            case 2:
                LogUtil.i(TAG, "DBVersion=2");
                // Rows that already exist get '0' as their sessionId.
                db.execSQL("ALTER TABLE UserBehavior ADD sessionId TEXT default '0'");
                break;
            default:
                break;
        }

    }


}
