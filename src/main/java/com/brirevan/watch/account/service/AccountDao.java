/*
 * Keeps MobileAccount rows in the local "account" SQLite table. Each public database operation
 * gets the shared database from DBInit, works inside a transaction, and in finally ends the
 * transaction and closes it through DBInit. By Android SQLite rules, a transaction not marked
 * successful is rolled back by endTransaction. convertToValues sets the column names that the read
 * methods map back onto MobileAccount fields. Errors are caught and printed, and the method then
 * returns the result it has so far instead of throwing.
 */
package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.itf.AccountItf;
import com.brirevan.component.api.account.bean.MobileAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountDao implements AccountItf {
	private AccountDBHelper dbHelper = null;
	private Context context;
	
	public AccountDao(Context context) {
		// A new helper goes to DBInit.initializeInstance on every construction; the methods below
		// reach the database through DBInit.getInstance(), not through dbHelper.
		dbHelper = new AccountDBHelper(context);
		DBInit.initializeInstance(dbHelper);
		this.context = context;
	}

	@Override
	public boolean insertAccount(MobileAccount a) {
		SQLiteDatabase db = null;
		boolean result = false;
		// A null account or a null id returns false without opening the database.
		if (a != null && a.getId() != null) {
			ContentValues cv = convertToValues(a);
			try {
				db = DBInit.getInstance().openDatabase();
				db.beginTransaction(); 
				// Upsert by id: the row whose id matches is updated, and a new row is inserted
				// only when none matched. The result is true only after an insert; updating an
				// existing row leaves it false.
				if (!updateAccount(db, cv, a)) {
					result = db.insert("account", null, cv) != -1;
				}
				// If this line is not reached, endTransaction in finally rolls back the update or
				// insert.
				db.setTransactionSuccessful(); 
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			} finally {
				if (db != null && db.isOpen()) {
					db.endTransaction(); 
					DBInit.getInstance().closeDatabase();
				}
			}
		}

		return result;
	}


	/**
	 * 取出account表的表内容
	 * 
	 * @return
	 */

	@Override
	public List<MobileAccount> getMobileAccount() {
		SQLiteDatabase db = null;
		List<MobileAccount> list = new ArrayList<MobileAccount>();
		MobileAccount account = null;
		Cursor c = null;
		String col_name;
		String col_value;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction(); 
			// Reads every row with all its columns, and each row becomes one MobileAccount.
			c = db.query("account", null, null, null, null, null, null);
			int columncount = c.getColumnCount();

			while (c.moveToNext()) {
				account = new MobileAccount();
				for (int i = 0; i < columncount; i++) {
					col_name = c.getColumnName(i).toString();
					// Values are read back by the column names found in the table, which are the
					// names that convertToValues writes.
					col_value = c.getString(c.getColumnIndex(col_name));
					if (col_name.equals("id")) {
						account.setId(col_value);
					} else if (col_name.equals("name")) {
						account.setName(col_value);
					} else if (col_name.equals("number")) {
						account.setNumber(col_value);
					}else if (col_name.equals("auth_id")) {
						// auth_id must hold an integer string; null or any other value throws
						// NumberFormatException, which is caught below, and the list read up to
						// that row is returned.
						account.setAuthId(Integer.parseInt(col_value));
					}else if (col_name.equals("f_id")) {
						account.setfId(col_value);
					}else if (col_name.equals("expire_time") && col_value != null) {
						account.setExpireTime(Long.parseLong(col_value));
					}else if (col_name.equals("icon")) {
						account.setIcon(col_value);
					}
				}
				
				list.add(account);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.endTransaction();
				DBInit.getInstance().closeDatabase();
			}
		}
		return list;
	}
	
	/**
	 * 根据ID取出account表的表内容
	 * 
	 * @return
	 */
	@Override
	public MobileAccount getMobileAccountById(String _id) {
		SQLiteDatabase db = null;
		// Created before the query, so a missing id gives an empty MobileAccount, never null; if
		// several rows match, each later row overwrites the fields set by earlier ones.
		MobileAccount account = new MobileAccount();
		Cursor c = null;
		String col_name;
		String col_value;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction(); 
			c = db.query("account", null, "id=?", new String[]{_id}, null,
					null, null);
			int columncount = c.getColumnCount();
			while (c.moveToNext()) {
				for (int i = 0; i < columncount; i++) {
					col_name = c.getColumnName(i).toString();
					col_value = c.getString(c.getColumnIndex(col_name));
					if (col_name.equals("id")) {
						account.setId(col_value);
					} else if (col_name.equals("name")) {
						account.setName(col_value);
					} else if (col_name.equals("number")) {
						account.setNumber(col_value);
					} else if (col_name.equals("auth_id")) {
						account.setAuthId(Integer.parseInt(col_value));
					}else if (col_name.equals("f_id")) {
						account.setfId(col_value);
					}else if (col_name.equals("expire_time") && col_value != null) {
						account.setExpireTime(Long.parseLong(col_value));
					}else if (col_name.equals("icon")) {
						account.setIcon(col_value);
					}
				}
			}
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			e.printStackTrace();
			return account;
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.endTransaction();
				DBInit.getInstance().closeDatabase();
			}
		}

		return account;
	}
	
	/**
	 * 根据手机号码取出account表的表内容
	 * 
	 * @return
	 */
	@Override
	public MobileAccount getMobileAccountByMobileNumber(String number) {
		SQLiteDatabase db = null;
		Cursor c = null;
		// As in getMobileAccountById, no match returns an empty account and the last matching row
		// wins.
		MobileAccount account = new MobileAccount();
		String col_name;
		String col_value;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			c = db.query("account", null, "number=?", new String[]{number}, null,
					null, null);
			int columncount = c.getColumnCount();
			while (c.moveToNext()) {
				for (int i = 0; i < columncount; i++) {
					col_name = c.getColumnName(i).toString();
					col_value = c.getString(c.getColumnIndex(col_name));
					if (col_name.equals("id")) {
						account.setId(col_value);
					} else if (col_name.equals("name")) {
						account.setName(col_value);
					} else if (col_name.equals("number")) {
						account.setNumber(col_value);
					} else if (col_name.equals("auth_id")) {
						account.setAuthId(Integer.parseInt(col_value));
					}else if (col_name.equals("f_id")) {
						account.setfId(col_value);
					}else if (col_name.equals("expire_time") && col_value != null) {
						account.setExpireTime(Long.parseLong(col_value));
					}else if (col_name.equals("icon")) {
						account.setIcon(col_value);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return account;
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null ) {
				db.endTransaction();
				DBInit.getInstance().closeDatabase();
			}
		}

		return account;
	}

	/**
	 * 清除account表数据
	 * 
	 * @return
	 */
	@Override
	public boolean clearAccount() {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction(); 
			// Deletes every row; the method returns true unless an exception is thrown, including
			// when the table was already empty.
			db.delete("account", null, null);
			db.setTransactionSuccessful(); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
				DBInit.getInstance().closeDatabase();
			}
		}
		return true;
	}

	/**
	 * 更新account表数据
	 * 
	 * @return
	 */
	private boolean updateAccount(MobileAccount account) {
		SQLiteDatabase db = null;
		boolean updateSucc = false;
		ContentValues cv = convertToValues(account);
		if (cv != null) {
			try {
				db = DBInit.getInstance().openDatabase();
				if (db.update("account", cv, "id=?",
						new String[] { account.getId() }) > 0) {
					updateSucc = true;
				} else {
					updateSucc = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return updateSucc;
			} finally {
				if (db != null && db.isOpen()) {
					DBInit.getInstance().closeDatabase();
				}
			}
		}
		return updateSucc;
	}

	/**
	 * Works on the caller's open database and inside its transaction, so it neither opens nor
	 * closes anything; it returns true when at least one row with this id was updated.
	 */
	private boolean updateAccount(SQLiteDatabase db, ContentValues cv,
			MobileAccount a) {
		int update = db.update("account", cv, "id=?", new String[] { a.getId() });
		return update > 0;
	}

	/**
	 * 将MobileAccount转换成ContentValues
	 * 
	 * @return
	 */
	public ContentValues convertToValues(MobileAccount a) {
		// Returns null when the account or its id is null; otherwise it puts one entry for each
		// stored column, keyed by the names the read methods match on.
		ContentValues cv = null;
		if (a != null && a.getId() != null) {
			cv = new ContentValues();
			cv.put("id", a.getId());
			cv.put("name", a.getName());
			cv.put("number", a.getNumber());
			cv.put("auth_id", a.getAuthId());
			cv.put("f_id", a.getfId());
			cv.put("expire_time", a.getExpireTime());
			cv.put("icon", a.getIcon());
		}
		return cv;
	}



}
