/*
 * Stand-in for ORMLite's SQLCipher glue (the ormlite-android-sqlcipher jar, which no registry
 * serves): a compiled statement on a SQLCipher database. Queries run through rawQuery and are
 * read with ORMLite's own AndroidDatabaseResults (a SQLCipher cursor is an Android cursor);
 * updates through a bound SQLiteStatement.
 */
package com.j256.ormlite.sqlcipher.android;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseResults;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AndroidCompiledStatement implements CompiledStatement {
    private final String sql;
    private final SQLiteDatabase db;
    private final StatementType type;
    private final boolean cacheStore;
    private final List<Object> args = new ArrayList<Object>();
    private Cursor cursor;
    private Integer maxRows;

    public AndroidCompiledStatement(String sql, SQLiteDatabase db, StatementType type, boolean cancelQueriesEnabled,
                                    boolean cacheStore) {
        this.sql = sql;
        this.db = db;
        this.type = type;
        this.cacheStore = cacheStore;
    }

    static String[] toStrings(List<Object> values) {
        String[] out = new String[values.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = values.get(i);
            out[i] = v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString();
        }
        return out;
    }

    static void bind(SQLiteStatement statement, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            int index = i + 1;
            if (v == null) {
                statement.bindNull(index);
            } else if (v instanceof Boolean) {
                statement.bindLong(index, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                statement.bindDouble(index, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                statement.bindLong(index, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                statement.bindBlob(index, (byte[]) v);
            } else {
                statement.bindString(index, v.toString());
            }
        }
    }

    private Cursor cursor() throws SQLException {
        if (cursor == null) {
            String query = maxRows == null ? sql : sql + " LIMIT " + maxRows;
            try {
                cursor = db.rawQuery(query, toStrings(args));
                cursor.moveToFirst();
            } catch (net.sqlcipher.SQLException e) {
                throw new SQLException("Problems executing query: " + query, e);
            }
        }
        return cursor;
    }

    @Override
    public int getColumnCount() throws SQLException {
        return cursor().getColumnCount();
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        return cursor().getColumnName(column);
    }

    @Override
    public int runUpdate() throws SQLException {
        if (!type.isOkForUpdate()) {
            throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
        }
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(sql);
            bind(statement, args);
            return statement.executeUpdateDelete();
        } catch (net.sqlcipher.SQLException e) {
            throw new SQLException("Problems executing update: " + sql, e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @Override
    public DatabaseResults runQuery(ObjectCache objectCache) throws SQLException {
        if (!type.isOkForQuery()) {
            throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
        }
        return new AndroidDatabaseResults(cursor(), objectCache, cacheStore);
    }

    @Override
    public int runExecute() throws SQLException {
        if (!type.isOkForExecute()) {
            throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
        }
        try {
            db.execSQL(sql, args.toArray());
            return 0;
        } catch (net.sqlcipher.SQLException e) {
            throw new SQLException("Problems executing statement: " + sql, e);
        }
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public void cancel() {
        close();
    }

    @Override
    public void setObject(int parameterIndex, Object obj, SqlType sqlType) {
        while (args.size() <= parameterIndex) {
            args.add(null);
        }
        args.set(parameterIndex, obj);
    }

    @Override
    public void setMaxRows(int max) {
        maxRows = max;
    }

    @Override
    public void setQueryTimeout(long millis) {
        // SQLCipher queries can't be timed out; the statement runs to its end
    }
}
