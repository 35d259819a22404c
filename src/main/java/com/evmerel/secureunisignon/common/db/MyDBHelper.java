package com.evmerel.secureunisignon.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 账号服务本地库：account 表保存登录后的账号信息
 */
public class MyDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "secureunisignon.db";
    private static final int DB_VERSION = 1;

    public MyDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists account(autoid integer primary key autoincrement,"
                + "accountId text,appId text,loginName text,userName text,email text,mobilePhone text,"
                + "timestamp text,maxAge integer,ip text,sign text,ticket text,deviceId text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
