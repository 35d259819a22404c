/*
 * Reads and writes the UserBehavior table through one shared database handle that is
 * reference-counted. Each operation calls getReadableDB before touching db and closeDB afterwards.
 * The handle opens on the first of any overlapping callers and closes when the count drops back to
 * zero. GetRecordList both returns rows and deletes them, so it drains the stored events.
 */
package com.gardebex.bfc.mobile.sdk.behavior.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardebex.bfc.mobile.sdk.behavior.BehaviorCollector;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 与数据库相关的操作Util类
 */
public class DBUtil {
    private final static String TAG = DBUtil.class.getSimpleName();
    private SQLiteDatabase db;
    /**
     * Number of operations currently using db; each getReadableDB must be matched by exactly one
     * closeDB.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DBUtil mInstance;
    private Context context;

    /**
     * 单例模式
     */
    public static DBUtil getInstance() {
        if (mInstance == null) {
            synchronized (DBUtil.class) {
                if (mInstance == null) {
                    mInstance = new DBUtil();
                }
            }
        }
        return mInstance;
    }

    private DBUtil() {
        // The context comes from BehaviorCollector when the instance is created, so the collector
        // must be initialized before the first getInstance call.
        context = BehaviorCollector.getInstance().getContext();
    }



    /**
     * 根据id字段值查询该条记录
     */
    public Record GetRecordById(long id) {
        Record record = null;
        getReadableDB();
        // The id is a long concatenated into the SQL; a missing row gives a null result.
        String sql = "select * from UserBehavior where _id=" + id;
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            if (c.moveToFirst()) {
                record = new Record(c);
            }
        }
        if (c != null) {
            c.close();
        }
        closeDB();
        return record;

    }

    /**
     * 查询出所有数据库存放的记录
     */
    public List<Record> GetRecordList() {
        getReadableDB();
        String sql = "select * from UserBehavior";
        Cursor c = db.rawQuery(sql, null);
        List<Record> recordList = new ArrayList<>();
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    Record record;
                    do {
                        record = new Record(c);
                        recordList.add(record);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG,e," cursor move exception.");
        } finally {
            c.close();
        }
        // Example: if the last record read has id 9, id becomes 10 and every row with _id below 10
        // is deleted. An empty table deletes nothing.
        if (recordList.size() > 0) {
            // 删除已取出的记录
            long id = recordList.get(recordList.size() - 1).getId() + 1;
            db.delete("UserBehavior", "_id <?", new String[]{String.valueOf(id)});
        }
        closeDB();
        return recordList;
    }

    /**
     * 查询记录个数
     * @return 数据表中记录总数
     */
    public int GetRecordcount() {
        int i = 0;
        Cursor c = null;
        getReadableDB();
        try {
            // The count comes from fetching every row and calling Cursor.getCount.
            c = db.rawQuery("select * from UserBehavior", null);
            if (c != null) {
                i = c.getCount();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e,"database record exception.");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        closeDB();
        return i;

    }


    /**
     * 关闭SQliteDatabase对象
     */
    public synchronized void closeDB() {
        // Example: two overlapping callers raise the count to 2; the first close drops it to 1 and
        // leaves db open, and the second drops it to 0 and closes it.
        if (mOpenCounter.decrementAndGet() == 0) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 通过id删除数据库数据
     */
    public int deleteById(long id) {
        int result = 0;
        getReadableDB();
        result = db.delete("UserBehavior", "_id =?", new String[]{String.valueOf(id)});
        // A result of 1 means the row existed and was removed; 0 means no row had that id.
        if (result == 1) {
            LogUtil.i(TAG, "删除id为" + id + "成功");
        } else {
            LogUtil.i(TAG, "删除id为" + id + "失败");
        }
        closeDB();
        return result;

    }

    /**
     * 获取可读的SQliteDatabase对象
     */
    public synchronized void getReadableDB() {
        // Only the 0→1 transition opens a handle. SQLiteOpenHelper.getReadableDatabase normally
        // returns a writable database, which is what lets the insert and delete calls work.
        if (mOpenCounter.incrementAndGet() == 1) {
            db = DBOpenHelper.getInstance(context).getReadableDatabase();
        }

    }

    /**
     * 插入数据以ContentValues
     * @return 插入成功后该条数据库的id值
     */
    public long insertRecord(ContentValues values) {
        getReadableDB();
        // SQLiteDatabase.insert returns -1 when the insert fails, and that value is returned to
        // the caller unchanged.
        long newid = db.insert("UserBehavior", null, values);
        closeDB();
        LogUtil.i(TAG, "插入数据返回的id=" + newid);
        return newid;
    }


}
