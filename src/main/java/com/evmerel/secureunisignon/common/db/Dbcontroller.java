/*
 * Reads and writes a local account table that the code keeps at a single row holding the signed-in
 * account and a device id. Its constructor initializes DBConfig, so it must be constructed before
 * any DBConfig use. Each public method takes the shared handle from DBConfig and releases it in
 * finally. Writes run inside a transaction that commits only if setTransactionSuccessful was
 * reached. Exceptions are printed and swallowed, so callers see either no change or a null or
 * default result.
 */
package com.evmerel.secureunisignon.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmerel.secureunisignon.common.bean.DataInfo;
import com.evmerel.secureunisignon.common.utils.CommonUtils;

public class Dbcontroller {
    private Context context;
    /**
     * Each public method overwrites this field. The private insert and update methods use it, so
     * they work only while a caller has it open inside a transaction.
     */
    private SQLiteDatabase db;

    private MyDBHelper myDBHelper;

    public Dbcontroller(Context context) {
        myDBHelper = new MyDBHelper(context);
        // Only the first Dbcontroller's helper takes effect, because later instances reuse the
        // already initialized DBConfig.
        DBConfig.initializeInstance(myDBHelper);
        this.context = context;
    }

    /***************************辅助方法************************************/
    public static boolean checkMac(String uuid) {
        // Rejects "0" because accountInsert() and insert store 0 as a placeholder device id. For
        // example, null, "", "0" and "12345" fail, while "123456" passes.
        if (uuid == null || uuid.equals("") || uuid.equals("0") || uuid.length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * deviceId is always written as 0, so a real value must be stored afterwards with
     * updateOneData.
     */
    private void insert(DataInfo dataInfo) {
        db.execSQL("insert into account(accountId,appId,loginName,userName,email,mobilePhone,timestamp,maxAge,ip,sign,ticket,deviceId) values(?,?,?,?,?,?,?,?,?,?,?,?)"
                , new Object[]{dataInfo.getAccountId(), dataInfo.getAppId(), dataInfo.getLoginName(), dataInfo.getUserName(), dataInfo.getEmail(), dataInfo.getMobilePhone(), dataInfo.getTimestamp(), dataInfo.getMaxAge(), dataInfo.getIp(), dataInfo.getSign(), dataInfo.getTicket(), 0});
    }

    /**
     * There is no WHERE clause, so every row changes. deviceId is not in the SET list, so an
     * existing device id is kept.
     */
    private void update(DataInfo dataInfo) {
        db.execSQL("update  account set accountId=?,appId=?,loginName=?,userName=?,email=?,mobilePhone=?,timestamp=?,maxAge=?,ip=?,sign=?,ticket=?"
                , new Object[]{dataInfo.getAccountId(), dataInfo.getAppId(), dataInfo.getLoginName(), dataInfo.getUserName(), dataInfo.getEmail(), dataInfo.getMobilePhone(), dataInfo.getTimestamp(), dataInfo.getMaxAge(), dataInfo.getIp(), dataInfo.getSign(), dataInfo.getTicket()});
    }

    /*****************************数据库操作****************************************/
    public void accountDropAndCreate() {
        try {
            db = DBConfig.getInstance().openDatabase();
            db.beginTransaction();//流程
            // Removes all rows. Despite the method name, the table itself is neither dropped nor
            // recreated.
            db.delete("account", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits if setTransactionSuccessful ran, and otherwise rolls back the
            // delete.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBConfig.getInstance().closeDatabase();
            }
        }
    }


    public void accountInsert() {
        try {
            db = DBConfig.getInstance().openDatabase();
            db.beginTransaction();//流程
            // Writes a placeholder row of zeros. getAccount skips it because its ticket is "0",
            // and checkMac rejects its deviceId.
            db.execSQL("insert into account(accountId,appId,loginName,userName,email,mobilePhone,timestamp,maxAge,ip,sign,ticket,deviceId) values(?,?,?,?,?,?,?,?,?,?,?,?)"
                    , new Object[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBConfig.getInstance().closeDatabase();
            }
        }
    }


    public void accountInsert(DataInfo dataInfo) {
        // A null argument returns before the database is opened, so the open counter is left
        // untouched.
        if (dataInfo == null) {
            return;
        }
        try {
            db = DBConfig.getInstance().openDatabase();

            db.beginTransaction();//流程
            // The row count picks the path. One row is updated in place and keeps its deviceId.
            // More than one row is cleared and replaced by a single new row. No rows leads to an
            // insert. In the last two cases deviceId becomes 0.
            Cursor cursorAll = db.query("account",null,null,null,null,null,null);
            if(cursorAll.getCount()==1) {
            	update(dataInfo);
            }else if(cursorAll.getCount()>1) {
            	db.delete("account", null, null);
            	insert(dataInfo);
            }else if(cursorAll.getCount()==0) {
            	insert(dataInfo);
            }
            
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBConfig.getInstance().closeDatabase();
            }
        }
    }


    /**
     * Always returns false without querying the table.
     */
    public boolean accountIsExist() {
        return false;
    }

    /**
     * A null argument throws inside the try, is printed, and the transaction ends without
     * committing.
     */
    public void accountUpdate(DataInfo dataInfo) {
        try {
            db = DBConfig.getInstance().openDatabase();
            db.beginTransaction();//流程
            db.execSQL("update  account set accountId=?,appId=?,loginName=?,userName=?,email=?,mobilePhone=?,timestamp=?,maxAge=?,ip=?,sign=?,ticket=?"
                    , new Object[]{dataInfo.getAccountId(), dataInfo.getAppId(), dataInfo.getLoginName(), dataInfo.getUserName(), dataInfo.getEmail(), dataInfo.getMobilePhone(), dataInfo.getTimestamp(), dataInfo.getMaxAge(), dataInfo.getIp(), dataInfo.getSign(), dataInfo.getTicket()});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                DBConfig.getInstance().closeDatabase();
            }
        }
    }

    public DataInfo getAccount() {
        DataInfo dataInfo = new DataInfo();
        try {
            db = DBConfig.getInstance().openDatabase();
            // Newest rows come first by autoid. The first row whose ticket is neither null nor "0"
            // is copied, and the scan stops there.
            Cursor cursor = db.rawQuery("select * from account order by autoid desc", null);
            while (cursor.moveToNext()) {
                String ticket = cursor.getString(cursor.getColumnIndex("ticket"));
                if (ticket != null && !ticket.equals("0")) {
                    dataInfo.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                    dataInfo.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                    dataInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
                    dataInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    dataInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    dataInfo.setMobilePhone(cursor.getString(cursor.getColumnIndex("mobilePhone")));
                    dataInfo.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    dataInfo.setMaxAge(cursor.getInt(cursor.getColumnIndex("maxAge")));
                    dataInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    dataInfo.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                    dataInfo.setTicket(cursor.getString(cursor.getColumnIndex("ticket")));
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // null means the read failed. An empty DataInfo returned below means no row had a
            // usable ticket.
            return null;
        } finally {
            if (db != null && db.isOpen()) {
                DBConfig.getInstance().closeDatabase();
            }
        }
        return dataInfo;
    }

    /**
     * Returns the first stored deviceId that passes checkMac. If none does, it falls back to
     * CommonUtils.getLocalMacAddress without saving that value. It returns null only when an
     * exception occurs.
     */
    public String getDeviceId() {

        try {
            db = DBConfig.getInstance().openDatabase();
            Cursor cursor = db.rawQuery("select * from account", null);
            String deviceId = null;
            while (cursor.moveToNext()) {
                deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
                if (checkMac(deviceId)) {
                    break;
                }
            }
            if (!checkMac(deviceId)) {
                deviceId = CommonUtils.getLocalMacAddress(context);
            }

            // The finally block still runs after this return and releases the shared handle.
            return deviceId;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                DBConfig.getInstance().closeDatabase();
            }
        }
        return null;
    }

    /**
     * Sets deviceId on every row, with no transaction and no count check.
     */
    public void updateOneData(String deviceId) {

        try {
            db = DBConfig.getInstance().openDatabase();
            //创建一个ContentValues对象
            ContentValues values = new ContentValues();
            //向ContentValues添加要修改的数据
            values.put("deviceId",deviceId);
            //调用SQLiteDatabase对象的update方法
            db.update("account",values,null,null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                DBConfig.getInstance().closeDatabase();
            }
        }

    }
}
