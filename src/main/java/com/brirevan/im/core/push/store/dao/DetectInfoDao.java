package com.brirevan.im.core.push.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevan.im.core.push.store.DBHelper;

/**
 * The heartbeat interval that held steady on each network (by its network tag), so that a new
 * connection on that network starts from it.
 */
public class DetectInfoDao {
    private static volatile DetectInfoDao instance;
    private final DBHelper dbHelper;

    private DetectInfoDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static DetectInfoDao getInstance(Context context) {
        if (instance == null) {
            synchronized (DetectInfoDao.class) {
                if (instance == null) {
                    instance = new DetectInfoDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * The stable interval found on the network, ms; 0 when none is known.
     */
    public synchronized long selectHeart(String network) {
        Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.TABLE_DETECT_INFO, new String[]{"heart"},
                "network = ?", new String[]{network}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void saveHeart(String network, long heart) {
        ContentValues values = new ContentValues();
        values.put("network", network);
        values.put("heart", heart);
        dbHelper.getWritableDatabase().replace(DBHelper.TABLE_DETECT_INFO, null, values);
    }

    public synchronized void deleteAll() {
        dbHelper.getWritableDatabase().delete(DBHelper.TABLE_DETECT_INFO, null, null);
    }
}
