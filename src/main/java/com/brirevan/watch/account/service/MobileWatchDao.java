/*
 * Reads and writes rows of the mobile_watch table, each linking a mobile id to a watch id with a
 * salutation and a numeric type, and converts between those rows and MobileWatch objects. Every
 * public method gets the shared database from the DBInit singleton that the constructor sets up.
 * It does its work inside one transaction, then in its finally block ends the transaction and
 * closes the database if it was opened. Exceptions are printed and swallowed, so a failed write
 * rolls back and a failed read returns whatever was built before the failure. Batch replacements
 * take the mobile id or watch id from the first list item, delete by it, and then insert the list.
 */
package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.itf.MobileWatchItf;
import com.brirevan.component.api.account.bean.MobileWatch;

import java.util.ArrayList;
import java.util.List;

public class MobileWatchDao implements MobileWatchItf {
	private AccountDBHelper dbHelper = null;
	private Context context;

	/**
	 * Registers a helper built from this context with DBInit, whose getInstance() every method
	 * below uses to open and close the database.
	 */
	public MobileWatchDao(Context context) {
		dbHelper = new AccountDBHelper(context);
		DBInit.initializeInstance(dbHelper);
		this.context = context;
	}

	@Override
	public boolean insertMobileWatch(MobileWatch mobileWatch) {
		if (mobileWatch == null) {
			return false;
		}

		boolean result = false;

		// mobileWatch is non-null here, so convertToValue returns filled values rather than null.
		ContentValues values = convertToValue(mobileWatch);

		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// update the row with the same id, insert it if none exists
			if (!updateMobileWatch(db, values, mobileWatch)) {
				// Reached only when the update touched zero rows, for example when no row yet has
				// this object's MobileWatchId.
				db.insert("mobile_watch", null, values);
			}
			// Marks the transaction for commit; endTransaction in finally commits only if this
			// ran, otherwise it rolls back.
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// db stays null when openDatabase threw, and then there is no transaction to end or
			// database to close.
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}
		// Still false when a caught exception stopped the write.
		return result;
	}

	@Override
	public void insertMobileWatchs(List<MobileWatch> mws) {

		if (mws == null || mws.size() == 0) {
			return;
		}

		// values.get(i) matches mws.get(i) because convertToValues keeps list order; a null
		// element gives null values and then throws on mw, rolling back the whole batch.
		List<ContentValues> values = convertToValues(mws);
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			// Each item is updated by its id or else inserted, all inside one transaction, so
			// either every row is written or none is.
			for (int i = 0; i < values.size(); i++) {
				if (!updateMobileWatch(db, values.get(i), mws.get(i)))
					db.insert("mobile_watch", null, values.get(i));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

	}

	@Override
	public List<MobileWatch> findMobileWatchs(String mobile_id) {
		DBInit dbInit = DBInit.getInstance();
		List<MobileWatch> mws = new ArrayList<MobileWatch>();
		SQLiteDatabase db = null;

		try {

			db = dbInit.openDatabase();
			db.beginTransaction();

			MobileWatch mw;
			
			// Distinct rows for this mobile whose bind type is 0 or 1, ordered by watch_id; a null
			// column list selects every column.
			Cursor cursor = db.query(true, "mobile_watch", null,
					"mobile_id = ? and ( type = 0  or type = 1)",
					new String[] { mobile_id }, null, null,
					"watch_id", null);

			int cluoumnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				mw = new MobileWatch();
				// Columns are matched by name, so their order does not matter and columns not
				// named here are ignored.
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (columnName.equals("id")) {
						mw.setMobileWatchId(value);
					} else if (columnName.equals("mobile_id")) {
						mw.setMobileId(value);
					}  else if (columnName.equals("watch_id")) {
						mw.setWatchId(value);
					}  else if (columnName.equals("salutation")) {
						mw.setRelation(value);
					} else if (columnName.equals("type")) {
						// A type value that is null or not a number throws here; the catch below
						// absorbs it, so the list holds only the rows added before that row.
						mw.setBindType(Integer.parseInt(value));
					}
				}
				mws.add(mw);
			}
			cursor.close();

			// Reads are wrapped in a transaction too, and marking it successful lets
			// endTransaction finish it without a rollback.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					dbInit.closeDatabase();
				}
			}
		}

		return mws;
	}

	@Override
	public MobileWatch findMobileWatchById(String mobile_id, String watch_id) {

		// Returned even when no row matches, so callers get a non-null object with unset fields
		// rather than null.
		MobileWatch mw = new MobileWatch();

		SQLiteDatabase db = null;

		try {

			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			Cursor cursor = db.query(true, "mobile_watch", null,
					"mobile_id = ? and watch_id = ?", new String[] {
							mobile_id, watch_id }, null, null,
					"watch_id", null);

			int cluoumnCount = cursor.getColumnCount();
			// One object is reused across rows, so if several rows match, the last row read
			// supplies the values.
			while (cursor.moveToNext()) {
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (columnName.equals("id")) {
						mw.setMobileWatchId(value);
					} else if (columnName.equals("mobile_id")) {
						mw.setMobileId(value);
					}  else if (columnName.equals("watch_id")) {
						mw.setWatchId(value);
					}  else if (columnName.equals("salutation")) {
						mw.setRelation(value);
					} else if (columnName.equals("type")) {
						mw.setBindType(Integer.parseInt(value));
					}
				}
			}

			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

		return mw;
	}

	@Override
	public List<MobileWatch> findMobileWatchsByWatchId(String id) {
		List<MobileWatch> mws = new ArrayList<MobileWatch>();

		SQLiteDatabase db = null;

		try {

			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			MobileWatch mw;
			// Takes every bind type for the watch, unlike findMobileWatchs, which keeps only types
			// 0 and 1.
			Cursor cursor = db.query(true, "mobile_watch", null,
					"watch_id = ?", new String[] { id },
					null, null, "watch_id", null);

			int cluoumnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				mw = new MobileWatch();
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (columnName.equals("id")) {
						mw.setMobileWatchId(value);
					} else if (columnName.equals("mobile_id")) {
						mw.setMobileId(value);
					}  else if (columnName.equals("watch_id")) {
						mw.setWatchId(value);
					}  else if (columnName.equals("salutation")) {
						mw.setRelation(value);
					} else if (columnName.equals("type")) {
						mw.setBindType(Integer.parseInt(value));
					}
				}
				mws.add(mw);
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

		return mws;
	}

	@Override
	public boolean clear() {
		return false;
	}

	private List<ContentValues> convertToValues(List<MobileWatch> mws) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		// Gives null for a null or empty list; every caller returns early on empty input, so its
		// loops never receive null.
		if (mws == null || mws.size() == 0)
			list = null;
		else {
			for (int i = 0; i < mws.size(); i++) {
				ContentValues value = convertToValue(mws.get(i));
				list.add(value);
			}
		}
		return list;
	}

	private ContentValues convertToValue(MobileWatch mw) {
		ContentValues value = null;
		if (mw == null) {
			value = null;
		} else {
			value = new ContentValues();
			// These keys must match the column names the find methods read back: relation is
			// stored as salutation and bind type as type, for example 0 under type.
			value.put("id", mw.getMobileWatchId());
			value.put("mobile_id", mw.getMobileId());
			value.put("watch_id", mw.getWatchId());
			value.put("salutation", mw.getRelation());
			value.put("type", mw.getBindType());
		}
		return value;
	}

	private boolean updateMobileWatch(MobileWatch mw) {
		boolean result = false;
		ContentValues value = convertToValue(mw);
		if (value != null) {
			result = false;
			SQLiteDatabase db = null;
			try {
				db = DBInit.getInstance().openDatabase();

				int i = db.update("mobile_watch", value,
						"id = ?",
						new String[] { mw.getMobileWatchId() });

				if (i > 0) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					if (db.isOpen()) {
						DBInit.getInstance().closeDatabase();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Works on the caller's open database and transaction and opens or closes nothing itself.
	 */
	private boolean updateMobileWatch(SQLiteDatabase db, ContentValues value,
			MobileWatch mw) {
		boolean result = false;
		// update returns the number of rows whose id matched, for example 1 when the id exists and
		// 0 otherwise, which makes the result false.
		int i = db.update("mobile_watch", value, "id = ?",
				new String[] { mw.getMobileWatchId() });

		if (i > 0)
			result = true;
		return result;
	}

	@Override
	public String getAdminId(String watchId) {
		MobileWatch mw = null;

		SQLiteDatabase db = null;

		try {

			mw = new MobileWatch();
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			Cursor cursor = db.query(true, "mobile_watch", null,
					"watch_id = ? and type = ?", new String[] {
							watchId, "0" }, null, null,
					"watch_id", null);

			int cluoumnCount = cursor.getColumnCount();
			// A single object collects every type-0 row of the watch, so with several such rows
			// the last one read decides the result.
			while (cursor.moveToNext()) {
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (columnName.equals("id")) {
						mw.setMobileWatchId(value);
					} else if (columnName.equals("mobile_id")) {
						mw.setMobileId(value);
					}  else if (columnName.equals("watch_id")) {
						mw.setWatchId(value);
					}  else if (columnName.equals("salutation")) {
						mw.setRelation(value);
					} else if (columnName.equals("type")) {
						mw.setBindType(Integer.parseInt(value));
					}
				}
			}

			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

		// The mobile id is returned only when a row supplied an id; otherwise the result is the
		// empty string.
		if (mw != null && mw.getMobileWatchId() != null) {
			return mw.getMobileId();
		} else {
			return "";
		}
	}

	@Override
	public boolean deleteMobileWatchById(String id) {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// The number of deleted rows is not checked, so the method returns true even when no
			// row had this id.
			db.delete("mobile_watch",
					"id = ?", new String[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Returns false on an exception; success returns true below.
			return false;
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}
		return true;
	}

	@Override
	public void deleteMobileWatchsByWatchId(String watchId) {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// Removes every row of this watch, whatever its mobile or bind type.
			db.delete("mobile_watch",
					"watch_id = ?",
					new String[] { watchId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}
	}

	@Override
	public void deleteMobileWatchsByMobileId(String mobileId) {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// Removes every row of this mobile, whatever its watch or bind type.
			db.delete("mobile_watch",
					"mobile_id = ?",
					new String[] { mobileId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

	}

	@Override
	public void updateMobileWatchsByMobileId(List<MobileWatch> mws) {
		if (mws == null || mws.size() == 0) {
			return;
		}

		// Deletes all rows of the first item's mobile id, then upserts the whole list; the delete
		// and the insert each open, commit and close on their own, unlike
		// insertMobileWatchsInMobileId, which does both in one transaction.
		this.deleteMobileWatchsByMobileId(mws.get(0).getMobileId());
		insertMobileWatchs(mws);
	}

	@Override
	public MobileWatch findMobileWatchById(String id) {

		MobileWatch mw = new MobileWatch();

		SQLiteDatabase db = null;

		try {

			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			// Filters by row id only and sets no ordering; as with the other lookups, the last row
			// read fills the returned object.
			Cursor cursor = db.query(true, "mobile_watch", null,
					"id = ? ", new String[] { id }, null,
					null, null, null);

			int cluoumnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (columnName.equals("id")) {
						mw.setMobileWatchId(value);
					} else if (columnName.equals("mobile_id")) {
						mw.setMobileId(value);
					}  else if (columnName.equals("watch_id")) {
						mw.setWatchId(value);
					}  else if (columnName.equals("salutation")) {
						mw.setRelation(value);
					}else if (columnName.equals("type")) {
						mw.setBindType(Integer.parseInt(value));
					}
				}
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

		return mw;

	}

	@Override
	public void updateMobileWatchByWatchId(List<MobileWatch> mws) {
		if (mws == null || mws.size() == 0) {
			return;
		}

		// Same delete-then-upsert sequence as updateMobileWatchsByMobileId, keyed on the first
		// item's watch id.
		this.deleteMobileWatchsByWatchId(mws.get(0).getWatchId());
		insertMobileWatchs(mws);
	}

	@Override
	public void insertMobileWatchsInMobileId(List<MobileWatch> mws) {

		if (mws == null || mws.size() == 0) {
			return;
		}

		String mobileId = mws.get(0).getMobileId();
		List<ContentValues> values = convertToValues(mws);
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			// The delete and the inserts below share one transaction, so any failure rolls back to
			// the rows that were there before.
			db.delete("mobile_watch",
					"mobile_id = ?",
					new String[] { mobileId });

			for (int i = 0; i < values.size(); i++) {
				// A plain insert with no update first, since the delete above cleared this
				// mobile's rows; items with a different mobile id are inserted without their own
				// old rows being removed.
				db.insert("mobile_watch", null, values.get(i));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

	}

	@Override
	public void insertMobileWatchsInWatchId(List<MobileWatch> mws) {

		if (mws == null || mws.size() == 0) {
			return;
		}

		String watch_id = mws.get(0).getWatchId();
		List<ContentValues> values = convertToValues(mws);
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// Clears every row of the first item's watch in the same transaction as the inserts
			// below, so both commit or roll back together.
			db.delete("mobile_watch",
					"watch_id = ?",
					new String[] { watch_id });
			for (int i = 0; i < values.size(); i++) {
				db.insert("mobile_watch", null, values.get(i));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}
	}

	public List<MobileWatch> findMobileWatchsInAll(String mobile_id) {
		List<MobileWatch> mws = new ArrayList<MobileWatch>();
		SQLiteDatabase db = null;

		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			MobileWatch mw;

			// Keeps only bind type 0 for this mobile, the narrower filter compared with
			// findMobileWatchs.
			Cursor cursor = db.query(true, "mobile_watch", null,
					"mobile_id = ? and type = 0",
					new String[] { mobile_id }, null, null,
					"watch_id", null);

			int cluoumnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				mw = new MobileWatch();
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (columnName.equals("id")) {
						mw.setMobileWatchId(value);
					} else if (columnName.equals("mobile_id")) {
						mw.setMobileId(value);
					}  else if (columnName.equals("watch_id")) {
						mw.setWatchId(value);
					}  else if (columnName.equals("salutation")) {
						mw.setRelation(value);
					}else if (columnName.equals("type")) {
						mw.setBindType(Integer.parseInt(value));
					}
				}
				mws.add(mw);
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}

		return mws;
	}

	@Override
	public List<MobileWatch> getShouldApply(String mobile_id) {

		findMobileWatchsInAll(mobile_id);
		List<MobileWatch> resultList = new ArrayList<MobileWatch>();
		return resultList;
	}

}
