package com.brirevan.watch.host;

import android.database.sqlite.SQLiteStatement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (see ShadowSQLCipherDatabase): runs a SQLCipher statement on the host's SQLite and
 * keeps the row id and change count it gives for lastInsertRow and lastChangeCount.
 */
@Implements(className = "net.sqlcipher.database.SQLiteStatement", isInAndroidSdk = false)
public class ShadowSQLCipherStatement extends ShadowSQLCipherProgram {

    @Implementation
    protected void native_execute() {
        ShadowSQLCipherDatabase database = database();
        String sql = sql();
        String head = sql.trim().toUpperCase();
        if (bindings.isEmpty() && (head.startsWith("BEGIN") || head.startsWith("COMMIT")
                || head.startsWith("END") || head.startsWith("ROLLBACK"))) {
            database.execute(sql);
            return;
        }
        SQLiteStatement statement = compile(database, sql);
        try {
            if (head.startsWith("INSERT") || head.startsWith("REPLACE")) {
                database.lastInsertRow = statement.executeInsert();
                database.lastChangeCount = database.lastInsertRow == -1 ? 0 : 1;
            } else if (head.startsWith("UPDATE") || head.startsWith("DELETE")) {
                database.lastChangeCount = statement.executeUpdateDelete();
            } else {
                statement.execute();
            }
        } catch (RuntimeException e) {
            throw ShadowSQLCipherDatabase.translate(e);
        } finally {
            statement.close();
        }
    }

    @Implementation
    protected long native_1x1_long() {
        SQLiteStatement statement = compile(database(), sql());
        try {
            return statement.simpleQueryForLong();
        } catch (RuntimeException e) {
            throw ShadowSQLCipherDatabase.translate(e);
        } finally {
            statement.close();
        }
    }

    @Implementation
    protected String native_1x1_string() {
        SQLiteStatement statement = compile(database(), sql());
        try {
            return statement.simpleQueryForString();
        } catch (RuntimeException e) {
            throw ShadowSQLCipherDatabase.translate(e);
        } finally {
            statement.close();
        }
    }

    private SQLiteStatement compile(ShadowSQLCipherDatabase database, String sql) {
        SQLiteStatement statement;
        try {
            statement = database.database.compileStatement(sql);
        } catch (RuntimeException e) {
            throw ShadowSQLCipherDatabase.translate(e);
        }
        bindTo(statement);
        return statement;
    }
}
