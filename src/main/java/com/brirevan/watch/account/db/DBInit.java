/*
 * Shares one writable SQLiteDatabase among callers by counting opens. The first openDatabase opens
 * it through the helper, and the closeDatabase that brings the count back to zero closes it.
 * initializeInstance must run before getInstance, which otherwise throws IllegalStateException,
 * and helpers passed in later calls are ignored.
 */
package com.brirevan.watch.account.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *Description：数据库连接的引用计数管理
 */
public class DBInit {
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static DBInit instance;
    private static SQLiteOpenHelper mDatebaseHelper;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DBInit();
            mDatebaseHelper = helper;
        }
    }

    public static synchronized DBInit getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DBInit.class.getSimpleName() +
                    " is not initialized,call initializeInstance() first");
        }

        return instance;
    }

    /**
     * Each call must be matched by exactly one closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatebaseHelper.getWritableDatabase();
        }

        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0 && mDatabase != null) {
            mDatabase.close();
        }
    }
}
