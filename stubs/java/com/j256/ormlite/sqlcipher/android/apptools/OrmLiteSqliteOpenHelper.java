/*
 * Stand-in for ORMLite's SQLCipher glue (the ormlite-android-sqlcipher jar, which no registry
 * serves): a SQLCipher open helper with an ORMLite connection source. Creating and upgrading run
 * on the database being opened, through a special connection, as ORMLite's own helper does.
 */
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.sqlcipher.android.AndroidConnectionSource;
import com.j256.ormlite.sqlcipher.android.AndroidDatabaseConnection;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.sql.SQLException;

public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {
    protected AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);
    protected boolean cancelQueriesEnabled;
    private final String password;
    private volatile boolean isOpen = true;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, String password,
                                   SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
        this.password = password;
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public String getPassword() {
        return password;
    }

    public boolean isCancelQueriesEnabled() {
        return cancelQueriesEnabled;
    }

    public ConnectionSource getConnectionSource() {
        if (!isOpen) {
            throw new IllegalStateException("Getting a connection source on a closed helper");
        }
        return connectionSource;
    }

    public boolean isOpen() {
        return isOpen;
    }

    private interface Step {
        void run(ConnectionSource source);
    }

    private void onSpecialConnection(SQLiteDatabase db, Step step) {
        ConnectionSource source = getConnectionSource();
        DatabaseConnection connection = source.getSpecialConnection(null);
        boolean clear = false;
        if (connection == null) {
            connection = new AndroidDatabaseConnection(db, true, cancelQueriesEnabled);
            try {
                source.saveSpecialConnection(connection);
                clear = true;
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            step.run(source);
        } finally {
            if (clear) {
                source.clearSpecialConnection(connection);
            }
        }
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        onSpecialConnection(db, new Step() {
            @Override
            public void run(ConnectionSource source) {
                onCreate(db, source);
            }
        });
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        onSpecialConnection(db, new Step() {
            @Override
            public void run(ConnectionSource source) {
                onUpgrade(db, source, oldVersion, newVersion);
            }
        });
    }

    @Override
    public void close() {
        super.close();
        connectionSource.close();
        isOpen = false;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }
}
