package com.brirevan.im.core.push.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.push.store.DBHelper;

/**
 * This device's session with the push server: the regist id and token it registered with, by
 * which each new connection logs in. One row.
 */
public class AccountSessionDao {
    private static volatile AccountSessionDao instance;
    private final DBHelper dbHelper;

    private AccountSessionDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static AccountSessionDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountSessionDao.class) {
                if (instance == null) {
                    instance = new AccountSessionDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * The session as a push info with its regist id and token; null when the device has none.
     */
    public synchronized PushInfo select() {
        Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.TABLE_ACCOUNT_SESSION,
                new String[]{"regist_id", "regist_token"}, null, null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PushInfo session = new PushInfo();
            session.setRegistId(cursor.getLong(0));
            session.setRegistToken(cursor.getString(1));
            return session;
        } finally {
            cursor.close();
        }
    }

    public synchronized void save(long registId, String registToken) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("regist_id", registId);
        values.put("regist_token", registToken);
        dbHelper.getWritableDatabase().replace(DBHelper.TABLE_ACCOUNT_SESSION, null, values);
    }

    public synchronized void deleteAll() {
        dbHelper.getWritableDatabase().delete(DBHelper.TABLE_ACCOUNT_SESSION, null, null);
    }
}
