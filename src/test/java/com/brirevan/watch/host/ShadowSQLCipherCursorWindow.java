package com.brirevan.watch.host;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeCursorWindow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part (see ShadowSQLCipherDatabase): SQLCipher's cursor window, held in memory. Rows are
 * counted from the window's start. It is also a framework cursor window, which keeps its own
 * shadow.
 */
@Implements(className = "net.sqlcipher.CursorWindow", isInAndroidSdk = false)
public class ShadowSQLCipherCursorWindow extends ShadowNativeCursorWindow {
    @RealObject
    private Object realWindow;

    private final List<Object[]> rows = new ArrayList<>();
    private int numColumns;

    @Implementation
    protected void native_init(boolean localOnly) {
        rows.clear();
        numColumns = 0;
        ReflectionHelpers.setField(realWindow, "nWindow", 1L);
    }

    @Implementation
    protected void native_init(IBinder binder) {
        throw new UnsupportedOperationException("cursor windows are not shared between processes on the host");
    }

    @Implementation
    protected IBinder native_getBinder() {
        return null;
    }

    @Implementation
    protected int getNumRows_native() {
        return rows.size();
    }

    @Implementation
    protected boolean setNumColumns_native(int columns) {
        if (!rows.isEmpty() && columns != numColumns) {
            return false;
        }
        numColumns = columns;
        return true;
    }

    @Implementation
    protected boolean allocRow_native() {
        rows.add(new Object[numColumns]);
        return true;
    }

    @Implementation
    protected void freeLastRow_native() {
        if (!rows.isEmpty()) {
            rows.remove(rows.size() - 1);
        }
    }

    @Implementation
    protected boolean putBlob_native(byte[] value, int row, int column) {
        return put(value, row, column);
    }

    @Implementation
    protected boolean putString_native(String value, int row, int column) {
        return put(value, row, column);
    }

    @Implementation
    protected boolean putLong_native(long value, int row, int column) {
        return put(value, row, column);
    }

    @Implementation
    protected boolean putDouble_native(double value, int row, int column) {
        return put(value, row, column);
    }

    @Implementation
    protected boolean putNull_native(int row, int column) {
        return put(null, row, column);
    }

    @Implementation
    protected boolean isNull_native(int row, int column) {
        return value(row, column) == null;
    }

    @Implementation
    protected boolean isBlob_native(int row, int column) {
        Object value = value(row, column);
        return value == null || value instanceof byte[];
    }

    @Implementation
    protected boolean isString_native(int row, int column) {
        Object value = value(row, column);
        return value == null || value instanceof String;
    }

    @Implementation
    protected boolean isInteger_native(int row, int column) {
        return value(row, column) instanceof Long;
    }

    @Implementation
    protected boolean isFloat_native(int row, int column) {
        return value(row, column) instanceof Double;
    }

    @Implementation
    protected int getType_native(int row, int column) {
        Object value = value(row, column);
        if (value == null) {
            return Cursor.FIELD_TYPE_NULL;
        }
        if (value instanceof Long) {
            return Cursor.FIELD_TYPE_INTEGER;
        }
        if (value instanceof Double) {
            return Cursor.FIELD_TYPE_FLOAT;
        }
        if (value instanceof byte[]) {
            return Cursor.FIELD_TYPE_BLOB;
        }
        return Cursor.FIELD_TYPE_STRING;
    }

    @Implementation
    protected String getString_native(int row, int column) {
        Object value = value(row, column);
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value, Charset.forName("utf-8"));
        }
        return String.valueOf(value);
    }

    @Implementation
    protected char[] copyStringToBuffer_native(int row, int column, int bufferSize, CharArrayBuffer buffer) {
        String value = getString_native(row, column);
        char[] chars = value == null ? new char[0] : value.toCharArray();
        buffer.sizeCopied = chars.length;
        return chars;
    }

    @Implementation
    protected long getLong_native(int row, int column) {
        Object value = value(row, column);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    @Implementation
    protected double getDouble_native(int row, int column) {
        Object value = value(row, column);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    @Implementation
    protected byte[] getBlob_native(int row, int column) {
        Object value = value(row, column);
        if (value instanceof String) {
            return ((String) value).getBytes(Charset.forName("utf-8"));
        }
        return (byte[]) value;
    }

    @Implementation
    protected void native_clear() {
        rows.clear();
        numColumns = 0;
    }

    @Implementation
    protected void close_native() {
        rows.clear();
    }

    private boolean put(Object value, int row, int column) {
        if (row < 0 || row >= rows.size() || column < 0 || column >= numColumns) {
            return false;
        }
        rows.get(row)[column] = value;
        return true;
    }

    private Object value(int row, int column) {
        if (row < 0 || row >= rows.size() || column < 0 || column >= numColumns) {
            throw new IllegalStateException("no field at row " + row + ", column " + column);
        }
        return rows.get(row)[column];
    }
}
