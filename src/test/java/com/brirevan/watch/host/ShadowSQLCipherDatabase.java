package com.brirevan.watch.host;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Host part: SQLCipher's native library is built for Android devices and can't load on a JVM. As
 * Robolectric does for the framework's own native code, these shadows stand in for SQLCipher's
 * natives and run its SQL on the host's SQLite (Robolectric's android.database.sqlite). The key is
 * not applied: on the host the database file is plain SQLite.
 */
@Implements(className = "net.sqlcipher.database.SQLiteDatabase", isInAndroidSdk = false)
public class ShadowSQLCipherDatabase {
    private static final AtomicLong HANDLES = new AtomicLong(1);

    @RealObject
    private Object realDatabase;

    android.database.sqlite.SQLiteDatabase database;
    long lastInsertRow;
    int lastChangeCount;

    @Implementation
    protected void dbopen(String path, int flags) {
        try {
            database = android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                    flags | android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (RuntimeException e) {
            throw translate(e);
        }
        ReflectionHelpers.setField(realDatabase, "mNativeHandle", HANDLES.getAndIncrement());
    }

    @Implementation
    protected void dbclose() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Implementation
    protected void native_execSQL(String sql) {
        execute(sql);
    }

    @Implementation
    protected void native_rawExecSQL(String sql) {
        execute(sql);
    }

    @Implementation
    protected long lastInsertRow() {
        return lastInsertRow;
    }

    @Implementation
    protected int lastChangeCount() {
        return lastChangeCount;
    }

    @Implementation
    protected void native_setLocale(String locale, int flags) {
        // Opened with NO_LOCALIZED_COLLATORS: there is no localized collation to set.
    }

    @Implementation
    protected int native_getDbLookaside() {
        return 0;
    }

    @Implementation
    protected int native_status(int operation, boolean reset) {
        return 0;
    }

    @Implementation
    protected void native_key(char[] key) {
        // The host file is plain SQLite.
    }

    @Implementation
    protected void key(byte[] key) {
        // The host file is plain SQLite.
    }

    @Implementation
    protected void key_mutf8(char[] key) {
        // The host file is plain SQLite.
    }

    @Implementation
    protected void native_rekey(String key) {
        // The host file is plain SQLite.
    }

    @Implementation
    protected void rekey(byte[] key) {
        // The host file is plain SQLite.
    }

    @Implementation
    protected void enableSqlTracing(String path) {
    }

    @Implementation
    protected void enableSqlProfiling(String path) {
    }

    @Implementation
    protected static int releaseMemory() {
        return 0;
    }

    @Implementation
    protected static void setICURoot(String path) {
    }

    /**
     * Runs a statement given as text. A statement that yields rows (a SELECT, or a PRAGMA that
     * reads) is stepped through as a query, as SQLite's exec does.
     */
    void execute(String sql) {
        String head = sql.trim().toUpperCase();
        try {
            if (head.startsWith("SELECT") || head.startsWith("WITH") || (head.startsWith("PRAGMA") && !head.contains("="))) {
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    cursor.moveToLast();
                } finally {
                    cursor.close();
                }
            } else {
                database.execSQL(sql);
            }
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    /**
     * The host's SQLite errors as the SQLCipher exceptions that its callers catch.
     */
    static RuntimeException translate(RuntimeException e) {
        if (e instanceof SQLiteConstraintException) {
            return new net.sqlcipher.database.SQLiteConstraintException(e.getMessage());
        }
        if (e instanceof SQLiteDoneException) {
            return new net.sqlcipher.database.SQLiteDoneException(e.getMessage());
        }
        if (e instanceof SQLiteException) {
            return new net.sqlcipher.database.SQLiteException(e.getMessage());
        }
        return e;
    }
}
