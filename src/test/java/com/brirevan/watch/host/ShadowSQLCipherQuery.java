package com.brirevan.watch.host;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import net.sqlcipher.CursorWindow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (see ShadowSQLCipherDatabase): runs a SQLCipher query on the host's SQLite and fills
 * SQLCipher's cursor window with its rows from the window's start on; gives the number of rows.
 */
@Implements(className = "net.sqlcipher.database.SQLiteQuery", isInAndroidSdk = false)
public class ShadowSQLCipherQuery extends ShadowSQLCipherProgram {

    @Implementation
    protected int native_fill_window(CursorWindow window, int startPos, int offsetParam, int maxRead, int lastPos) {
        Cursor cursor = query();
        try {
            int columns = cursor.getColumnCount();
            window.setNumColumns(columns);
            int count = 0;
            while (cursor.moveToNext()) {
                if (count >= startPos) {
                    window.allocRow();
                    int row = count;
                    for (int column = 0; column < columns; column++) {
                        switch (cursor.getType(column)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                window.putLong(cursor.getLong(column), row, column);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                window.putDouble(cursor.getDouble(column), row, column);
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                window.putString(cursor.getString(column), row, column);
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                window.putBlob(cursor.getBlob(column), row, column);
                                break;
                            default:
                                window.putNull(row, column);
                                break;
                        }
                    }
                }
                count++;
            }
            return count;
        } finally {
            cursor.close();
        }
    }

    @Implementation
    protected int native_column_count() {
        Cursor cursor = query();
        try {
            return cursor.getColumnCount();
        } finally {
            cursor.close();
        }
    }

    @Implementation
    protected String native_column_name(int column) {
        Cursor cursor = query();
        try {
            return cursor.getColumnName(column);
        } finally {
            cursor.close();
        }
    }

    private Cursor query() {
        try {
            return database().database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                    bindTo(query);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql(), null, null);
        } catch (RuntimeException e) {
            throw ShadowSQLCipherDatabase.translate(e);
        }
    }
}
