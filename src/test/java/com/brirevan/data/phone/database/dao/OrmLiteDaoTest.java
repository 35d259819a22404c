package com.brirevan.data.phone.database.dao;

import android.app.Application;
import android.os.Looper;

import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.watch.dao.DaoOperation;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A module's DAO stores and queries through ORMLite in the database its helper created, and each
 * change reaches the table's cache, the DaoListeners and the DataListeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrmLiteDaoTest {

    private static final String DB = "note_test.db";

    @DatabaseTable(tableName = "note")
    public static class Note {
        @DatabaseField(generatedId = true)
        int id;
        @DatabaseField
        String owner;
        @DatabaseField
        String text;

        public Note() {
        }

        Note(String owner, String text) {
            this.owner = owner;
            this.text = text;
        }
    }

    static class NoteDatabaseHelper extends BaseSqlDatabaseHelper {
        @Override
        public void registerTables() {
            addTable(Note.class);
        }

        @Override
        public String getDbPassword() {
            return null;
        }

        @Override
        public String getDatabaseName() {
            return DB;
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }

        @Override
        public SQLiteDatabase.CursorFactory getCursorFactory() {
            return null;
        }

        @Override
        public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                      int newVersion) {
        }

        @Override
        public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    static class NoteCache extends BaseCache<Note> {
        int updates;

        NoteCache() {
            super(Note.class);
        }

        @Override
        protected void hasUpdatedData(Object args) {
            updates++;
        }
    }

    @Test
    public void storesQueriesAndNotifiesObservers() {
        Application app = RuntimeEnvironment.getApplication();
        SqlDatabaseManager.getInstance().initDatabase(app, false);
        new NoteDatabaseHelper().createDatabase(app, true);
        NoteCache cache = new NoteCache();
        final List<String> changedTables = new ArrayList<>();
        DataListener tableListener = new DataListener() {
            @Override
            public void onDataChanged(String tableName) {
                // Other tables may change meanwhile (the app's own work): keep only ours.
                if ("note".equals(tableName)) {
                    changedTables.add(tableName);
                }
            }
        };
        DataUpdateManager.getInstance().register(tableListener);
        final List<Integer> operations = new ArrayList<>();
        DaoListener daoListener = new DaoListener() {
            @Override
            public void onDataChanged(int operationType, String table, Object args) {
                if ("note".equals(table)) {
                    operations.add(operationType);
                }
            }
        };
        DaoObserver.regist(daoListener);

        OrmLiteDao<Note> dao = new OrmLiteDao<>(Note.class, DB);
        assertTrue(dao.insert(new Note("w1", "hello")));
        assertTrue(dao.insert(new Note("w2", "other")));
        assertEquals("hello", dao.queryForFirst("owner", "w1").text);
        assertTrue(dao.updateBy(new Note("w1", "changed"), "owner", "w1"));
        assertEquals("changed", dao.queryForFirst("owner", "w1").text);
        assertEquals(2, dao.queryForAll().size());
        assertTrue(dao.deleteByColumnName("owner", "w1"));
        assertNull(dao.queryForFirst("owner", "w1"));
        assertEquals(1, dao.queryByColumnName("owner", "w2").size());

        assertEquals(4, cache.updates);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DaoOperation.INSERT, DaoOperation.INSERT, DaoOperation.UPDATE,
                DaoOperation.DELETE), operations);
        assertEquals(Arrays.asList("note", "note", "note", "note"), changedTables);

        DaoObserver.unRegist(daoListener);
        DataUpdateManager.getInstance().unRegister(tableListener);
    }

    /**
     * A batch saved inside a transaction on a worker thread (as the module switches are) commits
     * with it: the next read, on another thread, gets the rows instead of waiting for ever on a
     * connection that the finished worker still holds.
     */
    @Test
    public void batchInsideATransactionCommitsWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SqlDatabaseManager.getInstance().initDatabase(app, false);
        new NoteDatabaseHelper().createDatabase(app, true);
        final OrmLiteDao<Note> dao = new OrmLiteDao<>(Note.class, DB);
        final boolean[] saved = new boolean[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saved[0] = new TransactionManager(dao.getDao().getConnectionSource()).callInTransaction(
                            new Callable<Boolean>() {
                                @Override
                                public Boolean call() {
                                    return dao.insertForBatch(Arrays.asList(new Note("w1", "a"), new Note("w1", "b")));
                                }
                            });
                } catch (Exception e) {
                    saved[0] = false;
                }
            }
        });
        worker.start();
        worker.join();

        assertTrue(saved[0]);
        FutureTask<Integer> read = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return dao.queryByColumnName("owner", "w1").size();
            }
        });
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        assertEquals(2, (int) read.get(30, TimeUnit.SECONDS));
    }
}
