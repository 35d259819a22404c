package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.itf.AccItf;
import com.brirevan.watch.bean.InitailAccount;

/**
 * SQLite access to the "acc" table (name = the account, last_time = when it logged in). The table
 * holds the initial account: inserting one replaces the rows of the same account, and the last
 * inserted row is the one read back.
 */
public class AccDao implements AccItf {

	public AccDao(Context context) {
		DBInit.initializeInstance(new AccountDBHelper(context));
	}

	@Override
	public boolean insertAcc(InitailAccount account) {
		if (account == null || account.getAccountId() == null) {
			return false;
		}
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			db.delete("acc", "name = ?", new String[] { account.getAccountId() });
			ContentValues cv = new ContentValues();
			cv.put("name", account.getAccountId());
			cv.put("last_time", account.getLastdate());
			result = db.insert("acc", null, cv) != -1;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
				DBInit.getInstance().closeDatabase();
			}
		}
		return result;
	}

	@Override
	public InitailAccount getInitailAccount() {
		SQLiteDatabase db = null;
		InitailAccount account = null;
		try {
			db = DBInit.getInstance().openDatabase();
			Cursor c = db.query("acc", new String[] { "name", "last_time" }, null, null, null,
					null, "id desc", "1");
			if (c.moveToFirst()) {
				account = new InitailAccount();
				account.setAccountId(c.getString(0));
				account.setLastdate(c.getString(1));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				DBInit.getInstance().closeDatabase();
			}
		}
		return account;
	}

	@Override
	public boolean clearAcc() {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.delete("acc", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				DBInit.getInstance().closeDatabase();
			}
		}
		return true;
	}
}
