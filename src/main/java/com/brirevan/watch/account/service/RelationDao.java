/*
 * Stores RelationItem records in the relation table and reads them back by watch id, using the
 * same DBInit open, transaction and close pattern in each call. Writes replace rather than add:
 * insertRelations clears the first item's watch before inserting the list, and insertRelation
 * clears rows with the item's c_id before inserting it. Each delete runs in the same transaction
 * as its inserts, so they commit or roll back together. Private helpers that take a SQLiteDatabase
 * run on the caller's already open database and transaction.
 */
package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.itf.RelationItf;
import com.brirevan.watch.contact.relation.RelationItem;

import java.util.ArrayList;
import java.util.List;

public class RelationDao implements RelationItf {
	private AccountDBHelper dbHelper = null;
	private Context context;

	public RelationDao(Context context) {
		dbHelper = new AccountDBHelper(context);
		DBInit.initializeInstance(dbHelper);
		this.context = context;
	}

	@Override
	public boolean insertRelations(List<RelationItem> relationlist) {
		if (relationlist == null || relationlist.size() == 0) {
			return true;
		}

		// Runs before the try, so a null element throws to the caller before any database is
		// opened.
		List<ContentValues> values = convertToValues(relationlist);
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// replace all relations of the watch of the first item
			deleteByWatchId(db, relationlist.get(0).getWatchId());
			for (int i = 0; i < values.size(); i++) {
				db.insert("relation", null, values.get(i));
			}

			db.setTransactionSuccessful();
			// Returning here still runs finally, which ends the committed transaction and closes
			// the database.
			return true;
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
		return true;
	}

	private void deleteByWatchId(String id) {
		SQLiteDatabase db = null;
		try {

			db = DBInit.getInstance().openDatabase();
			db.delete("relation", "watch_id = ? ",
					new String[] { id });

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

	/**
	 * Opens, ends and closes nothing, so the caller must pass an open database, ideally inside its
	 * own transaction.
	 */
	private void deleteByWatchId(SQLiteDatabase db, String id) {
		db.delete("relation", "watch_id = ? ",	new String[] { id });
	}

	private ContentValues convertToValue(RelationItem ri) {
		ContentValues value = new ContentValues();
		// These keys must match the column names that findRelationsByWatchId reads back, and ri
		// must be non-null.
		value.put("mw_id", ri.getMwId());
		value.put("c_id", ri.getcId());
		value.put("mobile_id", ri.getMobileId());
		value.put("number", ri.getNumber());
		value.put("watch_id", ri.getWatchId());
		value.put("salutation", ri.getSalutation());
		value.put("type", ri.getType());
		value.put("status", ri.getStatus());
		value.put("shortNumber", ri.getShortNumber());
		value.put("numberId", ri.getNumberId());
		return value;
	}

	private List<ContentValues> convertToValues(List<RelationItem> ris) {
		List<ContentValues> list = null;
		// Gives null for empty input; insertRelations returns early on an empty list, so it never
		// receives null.
		if (ris == null || ris.size() == 0)
			list = null;
		else {
			list = new ArrayList<ContentValues>();
			for (int i = 0; i < ris.size(); i++) {
				ContentValues value = convertToValue(ris.get(i));
				list.add(value);
			}
		}
		return list;
	}

	@Override
	public List<RelationItem> findRelationsByWatchId(String id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<RelationItem> list = new ArrayList<RelationItem>();
		try {

			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			// Distinct rows of this watch, ordered by ascending id.
			cursor = db.query(true, "relation", null,
					"watch_id = ?", new String[] { id }, null,
					null, "id asc", null);

			int cluoumnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				RelationItem ri = new RelationItem();
				for (int i = 0; i < cluoumnCount; i++) {
					String columnName = cursor.getColumnName(i).toString();
					String value = cursor.getString(cursor.getColumnIndex(columnName));
					if (columnName.equals("mw_id")) {
						ri.setMwId(value);
					} else if (columnName.equals("c_id")) {
						ri.setcId(value);
					} else if (columnName.equals("mobile_id")) {
						ri.setMobileId(value);
					} else if (columnName.equals("number")) {
						ri.setNumber(value);
					} else if (columnName.equals("watch_id")) {
						ri.setWatchId(value);
					} else if (columnName.equals("salutation")) {
						ri.setSalutation(value);
					} else if (columnName.equals("type")) {
						// type has no null guard, so a null or non-numeric value throws; the catch
						// below then returns only the rows added before it.
						ri.setType(Integer.parseInt(value));
					}else if (columnName.equals("status")) {
						// status may be missing, so both null and empty text become a null status
						// instead of reaching parseInt.
						if (value == null || value.equals("")){
							ri.setStatus(null);
						} else {
							ri.setStatus(Integer.parseInt(value));
						}
					}else if (columnName.equals("shortNumber")) {
						ri.setShortNumber(value);
					}else if (columnName.equals("numberId")) {
						ri.setNumberId(value);
					}
				}
				list.add(ri);
			}

			db.setTransactionSuccessful();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed here in finally, so it is released on exceptions as well.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				if (db.isOpen()) {
					db.endTransaction();
					DBInit.getInstance().closeDatabase();
				}
			}
		}
		return list;
	}

	@Override
	public boolean deleteRelationByCId(String c_id) {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			db.delete("relation", "c_id = ? ",
					new String[] { c_id });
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
		return true;
	}

	/**
	 * Uses the caller's database and transaction, so insertRelation can pair this delete with its
	 * insert.
	 */
	public boolean deleteRelationByCId(SQLiteDatabase db, String c_id) {
		db.delete("relation", "c_id = ? ",
					new String[] { c_id });
		return true;
	}
	
	@Override
	public boolean deleteRelationByMWId(String mw_id) {
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			db.delete("relation", "mw_id = ? ",
					new String[] { mw_id });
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
		return true;
	}

	@Override
	public boolean insertRelation(RelationItem relationItem) {
		if (relationItem == null) {
			return true;
		}

		ContentValues value = convertToValue(relationItem);
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// Deleting rows with the same c_id first means the insert replaces them; for example,
			// an existing row with c_id 7 leaves exactly one row with c_id 7.
			deleteRelationByCId(db, relationItem.getcId());
			db.insert("relation", null, value);
			db.setTransactionSuccessful();
			return true;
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
		return true;
	}

}
