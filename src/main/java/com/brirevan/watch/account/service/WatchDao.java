/*
 * Stores and reads watch accounts in the local "watch" table without using the network. Each
 * method takes the shared database from DBInit, runs its work inside a transaction and, in
 * finally, ends the transaction before calling closeDatabase, so open and close calls stay paired
 * even after an exception. Row mapping comes from WatchBase: combineToList builds accounts from
 * query cursors and convertToValue builds the column values for insert and update. Exceptions are
 * printed, not thrown, and the method then returns its default result.
 */
package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.itf.WatchItf;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * @classname WatchDao
 * @desc 所用方法不访问网络,直接访问数据库
 * 
 */
public class WatchDao extends WatchBase implements WatchItf {
    private AccountDBHelper dbHelper = null;
    private Context context;

    /**
     * Each instance builds its own AccountDBHelper and hands it to DBInit, whose instance every
     * method below then uses.
     */
    public WatchDao(Context context) {
        dbHelper = new AccountDBHelper(context);
        DBInit.initializeInstance(dbHelper);
        this.context = context;
    }

    /**
     * Works as an upsert: it first updates the row with the same id and inserts only when no row
     * matched, both inside one transaction. The result is true for any non-null argument, whether
     * or not the write succeeded.
     */
    @Override
    public boolean insertWatch(WatchAccount watchAccount) {
        if (watchAccount == null)
            return false;
        ContentValues values = this.convertToValue(watchAccount);// watch表
        SQLiteDatabase database = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            boolean ret = this.updateWatchAccount(database, values, watchAccount);
            if (!ret) {
                database.insert("watch", null, values);
            }
            // Without this call endTransaction rolls the work back, which is what happens when an
            // exception skips it.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return true;
    }

    /**
     * Upserts every account in one transaction, so an exception on any element rolls back the
     * whole batch. values and watchAccounts are read at the same index, relying on convertToValues
     * keeping positions aligned.
     */
    @Override
    public void insertWatchs(List<WatchAccount> watchAccounts) {
        if (watchAccounts == null || watchAccounts.size() == 0) {
            return;
        }
        List<ContentValues> values = this.convertToValues(watchAccounts);
        SQLiteDatabase database = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            for (int i = 0; i < values.size(); i++) {
                boolean ret = this.updateWatchAccount(database, values.get(i),
                        watchAccounts.get(i));
                if (!ret) {
                    database.insert("watch", null, values.get(i));
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }

        }
    }

    /**
     * Returns the first matching account, or null when no row has the id or an exception occurs.
     */
    @Override
    public WatchAccount getWatchById(String watchId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            // The transaction here serves only to pair with the open/close pattern.
            cursor = database.query(true, "watch", null, "id = ?",
                    new String[]{watchId}, null, null, null, null);
            int rowcount = cursor.getCount();
            database.setTransactionSuccessful();
            if (rowcount < 1) {
                return null;
            }
            // The return value is computed before finally closes the cursor, so combineToList
            // reads an open cursor.
            return this.combineToList(cursor).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return null;
    }

    /**
     * Same lookup as getWatchById but on the number column; if several rows share a number, the
     * first returned row wins.
     */
    @Override
    public WatchAccount getWatchAccountByNumber(String number) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            cursor = database.query(true, "watch", null, "number = ?",
                    new String[]{number}, null, null, null, null);
            int rowcount = cursor.getCount();
            database.setTransactionSuccessful();
            if (rowcount < 1) {
                return null;
            }
            return this.combineToList(cursor).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return null;
    }

    /**
     * Grouping by id gives one row per id. On an exception, accounts keeps its initial empty list,
     * because the assignment only happens after combineToList completes. The cursor is closed only
     * inside the isOpen branch.
     */
    @Override
    public List<WatchAccount> getAllWatchs() {
        List<WatchAccount> accounts = new ArrayList<WatchAccount>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            cursor = database.query(true, "watch", null, null, null,
                    "id", null, null, null);
            accounts = this.combineToList(cursor);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                if(cursor != null){
                    cursor.close();
                }
                DBInit.getInstance().closeDatabase();
            }
        }
        return accounts;
    }

    /**
     * Returns false without touching the database when convertToValue yields null, that is for a
     * null account or id; otherwise true only if at least one row with that id changed.
     */
    public boolean updateWatchAccount(WatchAccount account) {
        ContentValues values = this.convertToValue(account);
        if (values == null) {
            return false;
        }
        int ret = 0;
        SQLiteDatabase database = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            ret = database.update("watch", values, "id = ?",
                    new String[]{account.getId()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // 针对的事物 不论是否异常都需要关闭该事物
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return ret > 0;
    }

    /**
     * Runs in the caller's open database and transaction and does no opening, closing or exception
     * handling itself; a false result tells the caller to insert instead.
     */
    private boolean updateWatchAccount(SQLiteDatabase database,
                                       ContentValues values, WatchAccount account) {
        int ret;

        ret = database.update("watch", values, "id = ?",
                new String[]{account.getId()});
        return ret > 0;
    }

    /**
     * A null where clause deletes every row; the result is false for an already empty table or on
     * failure.
     */
    @Override
    public boolean clearAll() {
        SQLiteDatabase database = null;
        int ret = 0;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            ret = database.delete("watch", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return ret > 0;
    }

    /**
     * True only if a row with this id was deleted.
     */
    @Override
    public boolean deleteWatch(String id) {
        int ret = 0;
        SQLiteDatabase database = null;
        try {
            database = DBInit.getInstance().openDatabase();
            database.beginTransaction();
            ret = database.delete("watch", "id= ?", new String[]{id});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return ret > 0;
    }

}
