/*
 * Data access for the msg_record table, where each row maps to a MessageEntity found by its msg_id
 * column. Each method gets the shared database from the DBInit singleton, which the constructor
 * sets up with an AccountDBHelper. It runs a single insert, update, delete or query, then calls
 * closeDatabase in a finally block. Writes and some reads run inside a transaction that is marked
 * successful only when no exception is thrown. On an exception the stack trace is printed and the
 * method returns its starting value: false, null, an empty list or 0.
 */
package com.brirevan.watch.menu.msgrecord.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 消息记录数据库操作类
 */
public class MsgRecordDatebase {
	/**
	 * msg_record 消息记录table表
	 */
	public static final String CREATE_TABLE_MSG_RECORD = "create table if not exists msg_record(id integer primary key autoincrement," +
			"msg_id varchar," +
			"watch_id varchar," +
			"mobile_id varchar," +
			"msg_title varchar," +
			"msg_content varchar,"+
			"msg_type varchar," + //消息类型
			"updateTime varchar," + //消息上传时间
			"createTime varchar," +
			"msg_address varchar,"+
			"msg_location varchar," +
			"msg_isread integer)";

	/**
	 * This field is not used by the methods below, which all go through DBInit.getInstance().
	 */
	private AccountDBHelper dbOpenHelper = null;

	/**
	 * 初始化账号数据库
	 */
	public MsgRecordDatebase(Context context) {
		dbOpenHelper = new AccountDBHelper(context);
		// DBInit has to be initialised here before any method below calls DBInit.getInstance().
		DBInit.initializeInstance(dbOpenHelper);
	}

	/**
	 * 插入一条消息
	 * @param msg
	 * @return 成功或失败
	 */
	public boolean insertMsgRecord(MessageEntity msg) {
		// The entity's status is stored as msg_isread; insert returns -1 on failure, which leaves
		// the result false.
		boolean bool = false;
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("msg_id", msg.getId());
			values.put("watch_id", msg.getWatchId());
			values.put("msg_title", msg.getTitle());
			values.put("mobile_id", msg.getMobileId());
			values.put("msg_content", msg.getContent());
			values.put("createTime", msg.getCreateTime());
			values.put("msg_location", msg.getLocation());
			values.put("msg_address", msg.getAddress());
			values.put("msg_isread", msg.getStatus());
			values.put("msg_type", msg.getType());//消息类型
			values.put("updateTime", msg.getUpdateTime());//消息上传时间
			long ret = db.insert("msg_record", null, values);
            if (ret != -1) {
                bool = true;
            } else {
                bool = false;
            }
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // endTransaction must come before closeDatabase; if an exception skipped
            // setTransactionSuccessful, it rolls the work back.
            if(db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
		}

		return bool;
	}

	/**
	 * 根据id删除一条消息
	 * @param msg_id
	 * @return 成功或失败
	 */
	public Boolean deleteMsgRecordById(String msg_id){
		SQLiteDatabase db = null;
		boolean bool = false;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			int ret = -1;
            // msg_id is not a unique column in the table schema, so every row carrying this id is
            // deleted.
            ret = db.delete("msg_record", "msg_id =?", new String[]{msg_id});
            if (ret != -1) {
                bool = true;
            } else {
                bool = false;
            }
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if(db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
		}
		return bool;
	}

	/**
	 * 修改消息状态，标为已读
	 * @param isrend 已读或未读
	 * @return 成功或失败
	 */
	public Boolean modifyMsgStatusById(String id, int isrend){
		SQLiteDatabase db = null;
	 	boolean bool = false;

		try{
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("msg_isread", isrend);
			// The update counts changed rows, so the result is true only if at least one row has
			// this msg_id, and every such row is changed.
			int update = db.update("msg_record", values, "msg_id = ?", new String[]{id});
			if (update>0) {
				bool = true;
			} else {
				bool = false;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if(db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
		}

	 	return bool;
	 }

	/**
	 * 根据id查询一条消息
	 * @param msg_id
	 * @return 消息
	 */
	public MessageEntity queryMsgRecordById(String msg_id){
		SQLiteDatabase db = null;
		MessageEntity msg = null;
		Cursor cursor = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
            cursor = db.query("msg_record", null, "msg_id=?", new String[]{msg_id}, null, null, null);
            // Only the first matching row is mapped; with no match the method returns null.
            if (cursor.moveToNext()) {
                msg = new MessageEntity();
                String watch_id = cursor.getString(cursor.getColumnIndex("watch_id"));
                String mobile_id = cursor.getString(cursor.getColumnIndex("mobile_id"));
				String msg_title = cursor.getString(cursor.getColumnIndex("msg_title"));
				String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
				long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
				String msg_address = cursor.getString(cursor.getColumnIndex("msg_address"));
				String msg_location = cursor.getString(cursor.getColumnIndex("msg_location"));
				int msg_isread = cursor.getInt(cursor.getColumnIndex("msg_isread"));
				int msg_type = cursor.getInt(cursor.getColumnIndex("msg_type"));
				String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
				msg.setId(msg_id);
				msg.setWatchId(watch_id);
				msg.setMobileId(mobile_id);
				msg.setAddress(msg_address);
				msg.setStatus(msg_isread);
				msg.setTitle(msg_title);
				msg.setContent(msg_content);
				msg.setCreateTime(createTime);
				msg.setLocation(msg_location);
				msg.setType(msg_type);
				msg.setUpdateTime(updateTime);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
		}
		return msg;
	}
	
	/**
	 * 分页查询
	 * @param mobile_id 手机号
	 * @param firstIndex 开始执行的行号
	 * @param limit 查询条数
	 * @return
	 */
	public ArrayList<MessageEntity> queryPageMsgRecordByMobileId(String mobile_id, int firstIndex, int limit) {
		ArrayList<MessageEntity> Messages = new ArrayList<MessageEntity>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();
			// The SQLite LIMIT clause "firstIndex,offset" skips firstIndex rows and then takes
			// offset rows. A negative start shrinks the count instead: firstIndex -5 with limit 20
			// becomes "0,15", the part of a 20-row window that falls at or after row 0.
			int offset = limit;
			if (firstIndex < 0) {
				offset = offset + firstIndex;
				firstIndex = 0;
			}
			// No ORDER BY is given, so the page follows whatever row order SQLite returns for the
			// mobile_id filter.
			cursor = db.query("msg_record", null, "mobile_id=?", new String[]{mobile_id}, null, null, null, firstIndex + "," + offset);

			// Walking from the last row back to the first returns the page in reverse cursor
			// order. This mapping leaves the message type and update time unset, unlike the other
			// queries.
			if (cursor.moveToLast()) {
				do {
					MessageEntity msg = new MessageEntity();
					String msg_title = cursor.getString(cursor.getColumnIndex("msg_title"));
					String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
					long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
					String watch_id = cursor.getString(cursor.getColumnIndex("watch_id"));
					String msg_id = cursor.getString(cursor.getColumnIndex("msg_id"));
					String msg_address = cursor.getString(cursor.getColumnIndex("msg_address"));
					String msg_location = cursor.getString(cursor.getColumnIndex("msg_location"));
					int msg_isread = cursor.getInt(cursor.getColumnIndex("msg_isread"));
					msg.setId(msg_id);
					msg.setWatchId(watch_id);
					msg.setMobileId(mobile_id);
					msg.setAddress(msg_address);
					msg.setStatus(msg_isread);
					msg.setTitle(msg_title);
					msg.setContent(msg_content);
					msg.setCreateTime(createTime);
					msg.setLocation(msg_location);
					Messages.add(msg);
				} while (cursor.moveToPrevious());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.endTransaction();
				DBInit.getInstance().closeDatabase();
			}
		}
		LogUtil.d("查询手机："+mobile_id+",数量："+Messages.size());
		return Messages;
	}

	/**
	 * 根据手机号查询手机的所有消息
	 * @param mobile_id
	 * @return
	 */
	public ArrayList<MessageEntity> queryMsgRecordByMobileId(String mobile_id){
		SQLiteDatabase db = null;
		ArrayList<MessageEntity> Messages = new ArrayList<MessageEntity>();
		Cursor cursor = null;
		try {
			db = DBInit.getInstance().openDatabase();
            // This read runs without a transaction; no matches and an exception both give an empty
            // list.
            cursor = db.query("msg_record", null, "mobile_id=?", new String[]{mobile_id}, null, null, null);
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                String msg_title = cursor.getString(cursor.getColumnIndex("msg_title"));
                String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                String watch_id = cursor.getString(cursor.getColumnIndex("watch_id"));
                String msg_id = cursor.getString(cursor.getColumnIndex("msg_id"));
                String msg_address = cursor.getString(cursor.getColumnIndex("msg_address"));
                String msg_location = cursor.getString(cursor.getColumnIndex("msg_location"));
				int msg_isread = cursor.getInt(cursor.getColumnIndex("msg_isread"));
				int msg_type = cursor.getInt(cursor.getColumnIndex("msg_type"));
				String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                msg.setId(msg_id);
                msg.setWatchId(watch_id);
                msg.setMobileId(mobile_id);
                msg.setAddress(msg_address);
                msg.setStatus(msg_isread);
                msg.setTitle(msg_title);
                msg.setContent(msg_content);
                msg.setCreateTime(createTime);
                msg.setLocation(msg_location);
				msg.setType(msg_type);
				msg.setUpdateTime(updateTime);
				Messages.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                DBInit.getInstance().closeDatabase();
            }
		}

		return Messages;
	}

	/**
	 * 查询所有的的消息
	 * @return
	 */
	public ArrayList<MessageEntity> queryAllMsg(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<MessageEntity> Messages = new ArrayList<MessageEntity>();
		try {
			db = DBInit.getInstance().openDatabase();
			// No selection, so the result holds the rows of every mobile.
			cursor = db.query("msg_record", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				MessageEntity msg = new MessageEntity();
				String msg_id = cursor.getString(cursor.getColumnIndex("msg_id"));
				int msg_isread = cursor.getInt(cursor.getColumnIndex("msg_isread"));
				String msg_title = cursor.getString(cursor.getColumnIndex("msg_title"));
				String watch_id = cursor.getString(cursor.getColumnIndex("watch_id"));
				String mobile_id = cursor.getString(cursor.getColumnIndex("mobile_id"));
				String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
				long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
				String msg_address = cursor.getString(cursor.getColumnIndex("msg_address"));
				String msg_location = cursor.getString(cursor.getColumnIndex("msg_location"));
				int msg_type = cursor.getInt(cursor.getColumnIndex("msg_type"));
				String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
				msg.setId(msg_id);
				msg.setWatchId(watch_id);
				msg.setMobileId(mobile_id);
				msg.setAddress(msg_address);
				msg.setStatus(msg_isread);
				msg.setTitle(msg_title);
				msg.setContent(msg_content);
				msg.setCreateTime(createTime);
				msg.setLocation(msg_location);
				msg.setType(msg_type);
				msg.setUpdateTime(updateTime);
				Messages.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                DBInit.getInstance().closeDatabase();
            }
		}

		return Messages;
	}
	
	/**
	 * 获取某个手机的消息数目
	 * @param mobile_id 手机号
	 * @return
	 */
	public int getMsgCount(String mobile_id) {
        int count = 0;
		SQLiteDatabase db = null;
		try {
			db = DBInit.getInstance().openDatabase();
			// The count comes from a cursor over the matching rows, read with getCount.
			Cursor cursor = db.query("msg_record", null, "mobile_id=?", new String[]{mobile_id}, null, null, null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (db != null && db.isOpen()) {
                DBInit.getInstance().closeDatabase();
            }
        }
		LogUtil.d("手表：" + mobile_id + "，数据库中的消息总数" + count);
		return count;
	}

	/**
	 * 根据消息的id设置消息的地址
	 * @return
	 */
	public boolean setMsgAddressById(String msg_id, String msg_address){
        boolean bool = false;
	 	SQLiteDatabase db = null;
        try{
            db = DBInit.getInstance().openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("msg_address", msg_address);
            // Same rule as modifyMsgStatusById: true only when at least one row with this msg_id
            // was changed.
            int update = db.update("msg_record", values, "msg_id = ?", new String[]{msg_id});
            if (update > 0) {
                bool = true;
            } else {
                bool = false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
        }
	 	return bool;
	 }

	/**
	 * 设置地址
	 * @return 成功设置的地址数量
	 */
	public int setMsgAddressByList(List<HashMap<String, String>> list){
		int retnum = 0;
		SQLiteDatabase db = null;

		try {
			db = DBInit.getInstance().openDatabase();
			db.beginTransaction();

			// Each map supplies keys "msg_id" and "address". One transaction covers the whole
			// list, so an exception rolls back every update done before it.
			for(HashMap<String, String> map : list){
				String msg_id = map.get("msg_id");
				String msg_address = map.get("address");
				ContentValues values = new ContentValues();
				values.put("msg_address", msg_address);
				int update = db.update("msg_record", values, "msg_id = ?", new String[]{msg_id});
				if (update > 0){
					// This counts maps, not rows: for three maps where two ids exist, the result
					// is 2, even if one id matches several rows.
					retnum ++;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if(db != null && db.isOpen()) {
                db.endTransaction();
                DBInit.getInstance().closeDatabase();
            }
		}
		return retnum;
	}
}
