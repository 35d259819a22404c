/*
 * Stores and loads a watch's friend list in the SQLite table "watchfriend" and maps each row to
 * and from NetWatchFriendBean through the columns id, friendId, friendName, watchId and number.
 * Every public method gets its database from the DBInit singleton, works inside one transaction
 * and then ends that transaction and calls closeDatabase in a finally block. The insert methods
 * replace a watch's rows by deleting them and inserting the new list in the same transaction.
 */
package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.itf.FriendItf;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Des   好友dao层服务
 */

public class FriendDao implements FriendItf {

    /**
     * Given to DBInit in the constructor; the methods reach the database through
     * DBInit.getInstance(), not through this field.
     */
    private AccountDBHelper dbHelper = null;

    private Context context;

    private static final String WATCHFRIEND = "watchfriend";

    public FriendDao(Context context) {
        dbHelper = new AccountDBHelper(context);
        // DBInit must hold the helper before any method calls DBInit.getInstance().
        DBInit.initializeInstance(dbHelper);
        this.context = context;
    }

    @Override
    public List<NetWatchFriendBean> findWatchFriendsByWatchId(String watchId) {
        List<NetWatchFriendBean> watchFriends = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DBInit.getInstance().openDatabase();
            db.beginTransaction();
            cursor = db.query(true, WATCHFRIEND, null, "watchId = ?", new String[]{watchId}, null, null, "id", null);
            NetWatchFriendBean friend;
            while (cursor.moveToNext()) {
                friend = new NetWatchFriendBean();
                friend.setId(cursor.getString(cursor.getColumnIndex("id")));
                friend.setFriendId(cursor.getString(cursor.getColumnIndex("friendId")));
                friend.setFriendName(cursor.getString(cursor.getColumnIndex("friendName")));
                friend.setWatchId(cursor.getString(cursor.getColumnIndex("watchId")));
                friend.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                watchFriends.add(friend);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // This pairs with beginTransaction. A read that never reached setTransactionSuccessful
            // just rolls back, because it wrote nothing.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
        return watchFriends;
    }

    @Override
    public void insertFriends(List<NetWatchFriendBean> friendList) {
        if (friendList == null || friendList.size() == 0) {
            return;
        }
        List<ContentValues> friendValues = convertToValues(friendList);
        SQLiteDatabase db = null;
        try {
            db = DBInit.getInstance().openDatabase();
            db.beginTransaction();
            //先删掉之前的
            if(friendValues.size()!=0) {
                deleteFriends(db, friendList.get(0).getWatchId());
            }
            for (int i = 0; i < friendValues.size(); i++) {
                db.insert(WATCHFRIEND, null, friendValues.get(i));
            }
            // The delete and the inserts commit together. If an exception comes first,
            // endTransaction rolls both back, so the old rows remain.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Returns true when at least one row with the bean's id changed. The row comes from the id
     * alone, not from the watchId.
     */
    private boolean updateFriend(SQLiteDatabase db, ContentValues friendValue, NetWatchFriendBean newWatchFriend) {
        int line = db.update(WATCHFRIEND, friendValue, "id = ? ", new String[]{newWatchFriend.getId()});
        return line > 0;
    }

    private void deleteFriends(SQLiteDatabase db, String watchId) {
        // With a null watchId, no row filter is applied and every friend of every watch is
        // deleted.
        if (watchId == null) {
            db.delete(WATCHFRIEND, null, null);
        } else {
            db.delete(WATCHFRIEND, "watchId = ?", new String[]{watchId});
        }
    }

    @Override
    public void deleteById(String userId) {
        SQLiteDatabase db = null;
        try {
            db = DBInit.getInstance().openDatabase();
            db.beginTransaction();
            db.delete(WATCHFRIEND, "id = ?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Builds one ContentValues per element, in list order. A null element yields a null entry, and
     * a null list yields an empty list.
     */
    private List<ContentValues> convertToValues(List<NetWatchFriendBean> friend) {
        List<ContentValues> list = new ArrayList<>();
        if (friend != null) {
            ContentValues value;
            for (int i = 0; i < friend.size(); i++) {
                value = convertToValue(friend.get(i));
                list.add(value);
            }
        }
        return list;
    }

    private ContentValues convertToValue(NetWatchFriendBean friend) {
        if (friend == null) {
            return null;
        } else {
            ContentValues value = new ContentValues();
            value.put("id", friend.getId());
            value.put("friendId", friend.getFriendId());
            value.put("friendName", friend.getFriendName());
            value.put("watchId", friend.getWatchId());
            value.put("number", friend.getNumber());
            return value;
        }
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = DBInit.getInstance().openDatabase();
            db.beginTransaction();
            db.delete(WATCHFRIEND, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
    }

    @Override
    public void insertFriends(List<NetWatchFriendBean> list, String watchId) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<ContentValues> values = convertToValues(list);
        SQLiteDatabase db = null;
        try {
            db = DBInit.getInstance().openDatabase();
            db.beginTransaction();
            deleteFriends(db, watchId);
            for (int i = 0; i < values.size(); i++) {
                db.insert(WATCHFRIEND, null, values.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
    }
}
