/*
 * Loads the SQLCipher native libraries and, when encrypted_watch_3.db is missing, deletes the
 * older plain and encrypted database files. Callers reach this through an RxJava Observable or
 * Func1 that passes the Context through unchanged. A static flag records that setup finished.
 * Every method is static synchronized on the class, so flag reads never interleave with a running
 * initialization.
 */
package com.brirevan.watch.dao.ormlite;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description : 加密数据库
 */
public class EncryptDatabase {
    /**
     * 数据库是否已完成初始化
     */
    private static boolean isInitDatabase = false;

    /**
     * Each name is resolved through getDatabasePath; the first three files are removed whenever
     * the fourth is absent.
     */
    public static final String UNENCRYPTED_DATABASE_NAME = "watch.db";
    public static final String ENCRYPTED_DATABASE_NAME = "encrypted_watch.db";
    public static final String ENCRYPTED_DATABASE_NAME2 = "encrypted_watch_2.db";
    public static final String ENCRYPTED_DATABASE_NAME3 = "encrypted_watch_3.db";

    public static synchronized boolean isInitDatabase() {
        return isInitDatabase;
    }

    /**
     * 初始化完整流程
     */
    public static synchronized Observable<Context> initDbObser(Context context) {
        // Nothing runs until subscription, so the subscriber's scheduler decides which thread does
        // the file work.
        return Observable.just(context)
                .map(initDbFunc());
    }

    /**
     * 初始化数据库的任务
     */
    public static synchronized Func1<Context, Context> initDbFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                initDb(context);
                return context;
            }
        };
    }

    private synchronized static void initDb(Context context) {
        // load libs
        SQLiteDatabase.loadLibs(context);
        // The file's presence is the only marker; when it exists, no file is deleted, but the flag
        // is still set.
        if (isEncrypt(context)) {
            isInitDatabase = true;
            return;
        }
        long encryptStartTime = System.currentTimeMillis();
        LogUtil.d("---------加密数据库start");
        deleteUnencryptedDatabase(context);
        // The flag is set even if a delete call returned false, since those results are ignored.
        isInitDatabase = true;
        LogUtil.d("---------加密数据库end,耗时:[" + (System.currentTimeMillis() - encryptStartTime) + "]ms");
    }

    private synchronized static void deleteUnencryptedDatabase(Context context) {
        //将watch.db文件删除 将encrypted_watch.db文件删除 将encrypted_watch_2.db文件删除
        File sourceFile = context.getDatabasePath(UNENCRYPTED_DATABASE_NAME);
        if (sourceFile.exists()) {
            LogUtil.i("watch.db  exist");
            sourceFile.delete();
        }

        File sourceFile1 = context.getDatabasePath(ENCRYPTED_DATABASE_NAME);
        if (sourceFile1.exists()) {
            LogUtil.i("encrypted_watch.db  exist");
            sourceFile1.delete();
        }

        File sourceFile2 = context.getDatabasePath(ENCRYPTED_DATABASE_NAME2);
        if (sourceFile2.exists()) {
            LogUtil.i("encrypted_watch_2.db  exist");
            sourceFile2.delete();
        }
    }

    /**
     * 判断是否加密
     */
    public synchronized static boolean isEncrypt(Context context) {
        // Only existence is tested, so an empty or damaged file still counts as encrypted.
        if (context.getDatabasePath(ENCRYPTED_DATABASE_NAME3).exists()) {
            return true;
        } else {
            return false;
        }
    }

}
