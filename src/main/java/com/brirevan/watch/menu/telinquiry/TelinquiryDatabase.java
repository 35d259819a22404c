package com.brirevan.watch.menu.telinquiry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

/**
 * Wraps the telinq_info table. Every method opens through the shared DBInit instance and closes it
 * in finally, so each open is paired with exactly one close.
 */
public class TelinquiryDatabase {

	private AccountDBHelper dbOpenHelper = null ;
	public static final String CRAETETABLESQL = "create table if not exists telinq_info (auto_id integer primary key autoincrement, id varchar,accountId varchar,watchId varchar,createTime varchar,smsContent varchar,sendNumber varchar,plmn varchar,watchSN integer,analysis varchar,type integer,statu integer)";
	public static final String TABLENAME = "telinq_info";
	
	public TelinquiryDatabase(Context context)
	{
		dbOpenHelper = new AccountDBHelper(context);
		// Registers this helper with DBInit before any method calls DBInit.getInstance().
		DBInit.initializeInstance(dbOpenHelper);
	}
	
	
	public boolean insertData(TelInquiryEntity msgEntity)
	{
		boolean bResult = false ;
		SQLiteDatabase db = null ;
		
		try
		{
			db = DBInit.getInstance().openDatabase();
			ContentValues insertVal = new ContentValues();
			insertVal.put("id", msgEntity.getId());
			insertVal.put("accountId", msgEntity.getAccountId());
			insertVal.put("watchId",msgEntity.getWatchId());
			insertVal.put("createTime",msgEntity.getCreateTime());
			insertVal.put("smsContent", msgEntity.getSmsContent());
			insertVal.put("sendNumber",msgEntity.getSendNumber());
			insertVal.put("plmn", msgEntity.getPlmn());
			insertVal.put("watchSN", msgEntity.getWatchSN());
			insertVal.put("analysis", msgEntity.getAnalysis());
			insertVal.put("type",msgEntity.getType());
			insertVal.put("statu", msgEntity.getStatu());
			
			// SQLiteDatabase.insert returns -1 on failure. An exception also leaves the result
			// false.
			if( db.insert(TABLENAME, null, insertVal)!= -1 ){
				bResult = true;
			}else{
				bResult = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if(db != null && db.isOpen())
			{
				DBInit.getInstance().closeDatabase();
			}
		}
		
		return bResult;
	}
	
	/** 查詢當前watchId和accountId的WatchSN最大值*/
	public   int getMaxWatchSNByAccountIdAndWatchId(String accountId,String watchId ) {
		// Returns 0 when nothing matches or the query throws, so the next number a caller derives
		// from it starts at 1.
		int maxWatchSN=0;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			 db = DBInit.getInstance().openDatabase();
			 // The query's selection order is watchId then accountId, so the argument array must
			 // list watchId first.
			 cursor= db.query(TABLENAME, null, "watchId=?"+"AND accountId=?", new String[] {watchId,accountId}, null, null,null);
			int WatchSN = 0; // 每个消息的WatchSN
			 while (cursor.moveToNext()) {
				 WatchSN = cursor.getInt(cursor.getColumnIndex("watchSN"));
				 LogUtil.d("第i个watchSN="+WatchSN);
				if (WatchSN > maxWatchSN) {
					maxWatchSN = WatchSN;
				}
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
		LogUtil.d("最大watchSN为："+maxWatchSN);
		return maxWatchSN;
	}
	
	public  ArrayList<TelInquiryEntity> queryByAccountIdAndWatchId(String accountId,String watchId){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<TelInquiryEntity> telInquiryEntityList = new ArrayList<TelInquiryEntity>();
		try {
			db = DBInit.getInstance().openDatabase();
			cursor= db.query(TABLENAME, null, "watchId=?"+"AND accountId=?", new String[] {watchId ,accountId }, null, null,null);
			TelInquiryEntity telInquiryEntity = null;
			while (cursor.moveToNext()) {
				telInquiryEntity = new TelInquiryEntity();
				telInquiryEntity.setWatchId(watchId);
				telInquiryEntity.setAccountId(accountId);
				telInquiryEntity.setId(cursor.getString(cursor.getColumnIndex("id")));
				telInquiryEntity.setSmsContent(cursor.getString(cursor.getColumnIndex("smsContent")));
				telInquiryEntity.setWatchSN(cursor.getInt(cursor.getColumnIndex("watchSN")));
				telInquiryEntity.setStatu(cursor.getString(cursor.getColumnIndex("statu")));
				telInquiryEntity.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
				telInquiryEntityList.add(telInquiryEntity);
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
		return telInquiryEntityList;
	}
	
	public  boolean deleteData(String msg_id)
	{
		SQLiteDatabase db = null;
		boolean bResult=false;
		try {
			db = DBInit.getInstance().openDatabase();
			// delete returns the number of rows removed, so this is true whenever the call
			// completes, even when no row matched.
			if(db.delete(TABLENAME, "id = ?", new String[] {msg_id})!=-1)
			{
				bResult = true;
			}
			else
			{
				bResult = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				DBInit.getInstance().closeDatabase();
			}
		}
		
		return bResult;
	}
	
	public  boolean deleteRemindDataByType(String accountId,String watchId,int type)
	{
		SQLiteDatabase db = null;
		boolean bResult=false;
		 // Only rows whose statu is "1" are removed here. Rows that getUnreadCount counts as
		 // unread (statu "0") are kept.
		 String remindStatus="1";
		try {
			db = DBInit.getInstance().openDatabase();
			// Argument order must follow the clause: watchId, accountId, statu, type.
			if(db.delete(TABLENAME, "watchId=?"+"AND accountId=?" + "AND statu=?"+"AND type=?", new String[] {watchId,accountId,remindStatus,String.valueOf(type)})!=-1)
			{
				bResult = true;
			}
			else
			{
				bResult = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				DBInit.getInstance().closeDatabase();
			}
		}
		LogUtil.d("删除提示性记录："+bResult);
		return bResult;
		
	}
	
	
	public  boolean deleteRemindData(String accountId,String watchId)
	{
		SQLiteDatabase db = null;
		boolean bResult=false;
		 // Same as deleteRemindDataByType, but for every type.
		 String remindStatus="1";
		try {
			db = DBInit.getInstance().openDatabase();
			if(db.delete(TABLENAME, "watchId=?"+"AND accountId=?" + "AND statu=?", new String[] {watchId,accountId,remindStatus})!=-1)
			{
				bResult = true;
			}
			else
			{
				bResult = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				DBInit.getInstance().closeDatabase();
			}
		}
		LogUtil.d("删除提示性记录："+bResult);
		return bResult;
		
	}
	
    public boolean deleteAllDataByWatchId(String accountId,String watchId)
    {
    	SQLiteDatabase db = null;
		boolean bResult=false;
		try {
			db = DBInit.getInstance().openDatabase();
			// Removes every record for this account and watch pair, whatever its status or type.
			if(db.delete(TABLENAME, "watchId=?"+"AND accountId=?", new String[] {watchId,accountId})!=-1)
			{
				bResult = true;
			}
			else
			{
				bResult = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				DBInit.getInstance().closeDatabase();
			}
		}
		
		return bResult;
    }



	public int getUnreadCount() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Stays -1 when the query throws, so callers can tell a failure from zero unread rows.
		int count = -1;
		try
		{
			 db = DBInit.getInstance().openDatabase();
			 cursor = db.rawQuery("select * from " + TABLENAME
					+ " where statu = '0'", null);
			 cursor.moveToFirst();
			 count = cursor.getCount();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null && db.isOpen())
			{
				DBInit.getInstance().closeDatabase();
			}
		}
		return count;
	}
	
	public int getCount(String watchId) {
		int count = -1;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			 db = DBInit.getInstance().openDatabase();
			 cursor = db.rawQuery("select * from " + TABLENAME
					+ " where watchid = ?", new String[] {String.valueOf(watchId)});
			 cursor.moveToFirst();
			 count = cursor.getCount();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null && db.isOpen())
			{
				DBInit.getInstance().closeDatabase();
			}
		}
		return count;
	}

	public void updateStatus() {
		SQLiteDatabase db = null;
		try
		{
			 db = DBInit.getInstance().openDatabase();
			 // Marks every unread row as read in one statement, across all watches and accounts.
			 db.execSQL("update "+TABLENAME+" set statu ='1' where statu = '0'");
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (db != null && db.isOpen())
			{
				DBInit.getInstance().closeDatabase();
			}
		}
	}
}
