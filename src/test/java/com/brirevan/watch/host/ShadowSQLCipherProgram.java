package com.brirevan.watch.host;

import android.database.sqlite.SQLiteStatement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TreeMap;

/**
 * Host part (see ShadowSQLCipherDatabase): a compiled SQLCipher program keeps its bound values and
 * runs them on the host's SQLite.
 */
@Implements(className = "net.sqlcipher.database.SQLiteProgram", isInAndroidSdk = false)
public class ShadowSQLCipherProgram {
    @RealObject
    protected Object realProgram;

    protected final Map<Integer, Object> bindings = new TreeMap<>();

    @Implementation
    protected void native_compile(String sql) {
        check(database(), sql);
    }

    @Implementation
    protected void native_finalize() {
    }

    @Implementation
    protected void native_bind_null(int index) {
        bindings.put(index, null);
    }

    @Implementation
    protected void native_bind_long(int index, long value) {
        bindings.put(index, value);
    }

    @Implementation
    protected void native_bind_double(int index, double value) {
        bindings.put(index, value);
    }

    @Implementation
    protected void native_bind_string(int index, String value) {
        bindings.put(index, value);
    }

    @Implementation
    protected void native_bind_blob(int index, byte[] value) {
        bindings.put(index, value);
    }

    @Implementation
    protected void native_clear_bindings() {
        bindings.clear();
    }

    protected ShadowSQLCipherDatabase database() {
        return (ShadowSQLCipherDatabase) Shadow.extract(ReflectionHelpers.getField(realProgram, "mDatabase"));
    }

    protected String sql() {
        return ReflectionHelpers.getField(realProgram, "mSql");
    }

    /**
     * Binds the kept values onto a host statement or query.
     */
    protected void bindTo(android.database.sqlite.SQLiteProgram program) {
        for (Map.Entry<Integer, Object> binding : bindings.entrySet()) {
            Object value = binding.getValue();
            int index = binding.getKey();
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Long) {
                program.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, (String) value);
            }
        }
    }

    /**
     * Fails as SQLCipher's compile does when the SQL is not valid.
     */
    static void check(ShadowSQLCipherDatabase database, String sql) {
        String head = sql.trim().toUpperCase();
        if (head.startsWith("BEGIN") || head.startsWith("COMMIT") || head.startsWith("END")
                || head.startsWith("ROLLBACK")) {
            return;
        }
        try {
            SQLiteStatement statement = database.database.compileStatement(sql);
            statement.close();
        } catch (RuntimeException e) {
            throw ShadowSQLCipherDatabase.translate(e);
        }
    }
}
