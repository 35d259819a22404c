package com.brirevan.watch.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part (see ShadowSQLCipherDatabase): compiling checks the SQL on the host's SQLite; the
 * statement itself is run when SQLCipher executes it.
 */
@Implements(className = "net.sqlcipher.database.SQLiteCompiledSql", isInAndroidSdk = false)
public class ShadowSQLCipherCompiledSql {
    @RealObject
    private Object realCompiledSql;

    @Implementation
    protected void native_compile(String sql) {
        Object database = ReflectionHelpers.getField(realCompiledSql, "mDatabase");
        ShadowSQLCipherProgram.check((ShadowSQLCipherDatabase) Shadow.extract(database), sql);
        ReflectionHelpers.setField(realCompiledSql, "nHandle", ReflectionHelpers.getField(database, "mNativeHandle"));
        ReflectionHelpers.setField(realCompiledSql, "nStatement", (long) sql.hashCode() | 1L);
    }

    @Implementation
    protected void native_finalize() {
    }
}
