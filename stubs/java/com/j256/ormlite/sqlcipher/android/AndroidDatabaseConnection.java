/*
 * Stand-in for ORMLite's SQLCipher glue (the ormlite-android-sqlcipher jar, which no registry
 * serves): ORMLite's database connection over a SQLCipher database. Transactions and save points
 * map to SQLCipher transactions; rows are read with ORMLite's AndroidDatabaseResults.
 */
package com.j256.ormlite.sqlcipher.android;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.GeneratedKeyHolder;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Arrays;

public class AndroidDatabaseConnection implements DatabaseConnection {
    private final SQLiteDatabase db;
    private final boolean readWrite;
    private final boolean cancelQueriesEnabled;

    public AndroidDatabaseConnection(SQLiteDatabase db, boolean readWrite, boolean cancelQueriesEnabled) {
        this.db = db;
        this.readWrite = readWrite;
        this.cancelQueriesEnabled = cancelQueriesEnabled;
    }

    public boolean isReadWrite() {
        return readWrite;
    }

    @Override
    public boolean isAutoCommitSupported() {
        return true;
    }

    @Override
    public boolean isAutoCommit() {
        return !db.inTransaction();
    }

    @Override
    public void setAutoCommit(boolean autoCommit) {
        if (autoCommit && db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        } else if (!autoCommit && !db.inTransaction()) {
            db.beginTransaction();
        }
    }

    @Override
    public Savepoint setSavePoint(final String name) {
        db.beginTransaction();
        return new Savepoint() {
            @Override
            public int getSavepointId() {
                return 0;
            }

            @Override
            public String getSavepointName() {
                return name;
            }
        };
    }

    @Override
    public void commit(Savepoint savepoint) {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void rollback(Savepoint savepoint) {
        db.endTransaction();
    }

    @Override
    public void releaseSavePoint(Savepoint savepoint) {
        // a SQLCipher transaction ends with commit or rollback; nothing is left to release
    }

    private static java.util.List<Object> list(Object[] args) {
        return args == null ? new java.util.ArrayList<Object>() : Arrays.asList(args);
    }

    private int change(String sql, Object[] args) throws SQLException {
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(sql);
            AndroidCompiledStatement.bind(statement, list(args));
            return statement.executeUpdateDelete();
        } catch (net.sqlcipher.SQLException e) {
            throw new SQLException("Problems executing: " + sql, e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @Override
    public int executeStatement(String statement, int resultFlags) throws SQLException {
        return change(statement, null);
    }

    @Override
    public CompiledStatement compileStatement(String statement, StatementType type, FieldType[] argFieldTypes,
                                              int resultFlags, boolean cacheStore) {
        return new AndroidCompiledStatement(statement, db, type, cancelQueriesEnabled, cacheStore);
    }

    @Override
    public int insert(String statement, Object[] args, FieldType[] argFieldTypes, GeneratedKeyHolder keyHolder)
            throws SQLException {
        SQLiteStatement insert = null;
        try {
            insert = db.compileStatement(statement);
            AndroidCompiledStatement.bind(insert, list(args));
            long rowId = insert.executeInsert();
            if (keyHolder != null) {
                keyHolder.addKey(rowId);
            }
            return rowId >= 0 ? 1 : 0;
        } catch (net.sqlcipher.SQLException e) {
            throw new SQLException("Inserting into database failed: " + statement, e);
        } finally {
            if (insert != null) {
                insert.close();
            }
        }
    }

    @Override
    public int update(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        return change(statement, args);
    }

    @Override
    public int delete(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        return change(statement, args);
    }

    @Override
    public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes,
                                  GenericRowMapper<T> rowMapper, ObjectCache objectCache) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(statement, AndroidCompiledStatement.toStrings(list(args)));
            AndroidDatabaseResults results = new AndroidDatabaseResults(cursor, objectCache, true);
            if (!results.first()) {
                return null;
            }
            T first = rowMapper.mapRow(results);
            return results.next() ? MORE_THAN_ONE : first;
        } catch (net.sqlcipher.SQLException e) {
            throw new SQLException("queryForOne from database failed: " + statement, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public long queryForLong(String statement) throws SQLException {
        return queryForLong(statement, null, null);
    }

    @Override
    public long queryForLong(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(statement, AndroidCompiledStatement.toStrings(list(args)));
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (net.sqlcipher.SQLException e) {
            throw new SQLException("queryForLong from database failed: " + statement, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void close() {
        // the database belongs to its open helper, which closes it
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public boolean isClosed() {
        return !db.isOpen();
    }

    @Override
    public boolean isTableExists(String tableName) {
        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{tableName});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
