/*
 * Caches one JSON string per mobile id in the feedback_info table of the database opened through
 * AccountDBHelper. Each method opens the database, runs one statement and closes it in finally, so
 * no connection is held between calls. Exceptions inside the statements are caught and dropped, so
 * callers get no error back. FeedBackNetManager calls isExistsRow first and then chooses
 * updateData or insertData.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;

public class FeedBackDataBase {
	public final static String TABLENAME = "feedback_info";
	/**
	 * mobileId is the primary key, so each id holds at most one row; "if not exists" makes
	 * repeated creation harmless.
	 */
	public final static String CRETETABLESQL = "create table if not exists "
			+ TABLENAME + "( mobileId" + " varchar primary key," + "contents"
			+ " varchar)";
	private AccountDBHelper helper = null;

	public FeedBackDataBase(Context context) {
		helper = new AccountDBHelper(context);
	}

	public void insertData(String mobileId, String contents) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("mobileId", mobileId);
			values.put("contents", contents);
			// SQLiteDatabase.insert returns -1 instead of throwing when the id already has a row,
			// so the old contents stay.
			db.insert(TABLENAME, null, values);
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	public String selectData(String mobileId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		// The empty string is returned when no row matches or the query throws.
		String json = "";
		try {
			String sql = "select " + "contents" + " from " + TABLENAME
					+ " where " + "mobileId" + " = ?";
			cursor = db.rawQuery(sql, new String[] { mobileId });
			if (cursor.moveToFirst()) {
				json = cursor.getString(cursor.getColumnIndex("contents"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return json;
	}

	public void updateData(String mobileId, String contents) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("contents", contents);
			// If the id has no row, nothing changes, which is why callers check isExistsRow first.
			db.update(TABLENAME, values, "mobileId = ?",
					new String[] { mobileId });
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	public void deleteData(String mobileId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(TABLENAME, "mobileId = ?", new String[] { mobileId });
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	public boolean isExistsRow(String mobileId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		boolean flag = false;
		try {
			cursor = db.rawQuery("select * from " + TABLENAME
					+ " where mobileId" + " = ?", new String[] { mobileId });
			cursor.moveToFirst();
			// getCount alone decides the result; the moveToFirst call does not change it.
			if (cursor.getCount() > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return flag;
	}
}
