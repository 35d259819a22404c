/*
 * Shares one reference-counted SQLite handle across callers. initializeInstance must run before
 * getInstance. openDatabase opens the database through the stored helper only for the first
 * concurrent user. closeDatabase closes it only when the last user releases it, so every open must
 * be paired with exactly one close.
 */
package com.evmerel.secureunisignon.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DBConfig {

    private static DBConfig instance;

    /**
     * Set only on the first initializeInstance call. Later calls with another helper are ignored.
     */
    private static SQLiteOpenHelper mDatebaseHelper;

    //静态工具方法
    public static synchronized DBConfig getInstance() {
        if (instance == null) {
            // Fails fast instead of returning null when no helper has been supplied.
            throw new IllegalStateException(DBConfig.class.getSimpleName() +
                    " is not initialized,call initializeInstance() first");
        }
        return instance;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DBConfig();
            mDatebaseHelper = helper;
        }
    }

    /**
     * Number of opens not yet closed. For example, two opens raise it to 2; the first close brings
     * it to 1 and leaves the database open, and the second brings it to 0 and closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase;

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatebaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }
}
