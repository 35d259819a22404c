/*
 * Stand-in for ORMLite's SQLCipher glue (the ormlite-android-sqlcipher jar, which no registry
 * serves): the single connection of an open helper's SQLCipher database, opened with the
 * helper's password.
 */
package com.j256.ormlite.sqlcipher.android;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.BaseConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

public class AndroidConnectionSource extends BaseConnectionSource {
    private final OrmLiteSqliteOpenHelper helper;
    private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
    private AndroidDatabaseConnection connection;
    private boolean open = true;

    public AndroidConnectionSource(OrmLiteSqliteOpenHelper helper) {
        this.helper = helper;
    }

    @Override
    public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
        return getReadWriteConnection(tableName);
    }

    @Override
    public synchronized DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
        DatabaseConnection saved = getSavedConnection();
        if (saved != null) {
            return saved;
        }
        if (connection == null || connection.isClosed()) {
            try {
                connection = new AndroidDatabaseConnection(helper.getWritableDatabase(helper.getPassword()), true,
                        helper.isCancelQueriesEnabled());
            } catch (net.sqlcipher.SQLException e) {
                throw new SQLException("Getting a writable database from the helper failed", e);
            }
        }
        return connection;
    }

    @Override
    public void releaseConnection(DatabaseConnection connection) {
        // the single connection stays open with its database
    }

    @Override
    public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
        return saveSpecial(connection);
    }

    @Override
    public void clearSpecialConnection(DatabaseConnection connection) {
        clearSpecial(connection, null);
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    @Override
    public boolean isOpen(String tableName) {
        return open;
    }

    @Override
    public boolean isSingleConnection(String tableName) {
        return true;
    }
}
