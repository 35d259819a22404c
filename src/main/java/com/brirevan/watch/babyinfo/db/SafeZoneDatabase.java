/*
 * Keeps a local SQLite copy of watch safe-zone records, with one row per Zone and each Zone field
 * mapped to a column of the safe_zone table. The constructor hands an AccountDBHelper to DBInit.
 * Every database method then gets its SQLiteDatabase from DBInit.getInstance().openDatabase() and
 * pairs it with closeDatabase() in a finally block, so the constructor must run before any other
 * call. Each of these methods catches every exception, prints it and returns what it has so far:
 * false, null, a partly filled Zone or a partly filled list. Reads rebuild Zone objects column by
 * column, and writes build ContentValues from the same column names.
 */
package com.brirevan.watch.babyinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

public class SafeZoneDatabase {

    /**
     * Column names here must match the keys used with ContentValues and getColumnIndex below. Only
     * the id column is a key. zone_id has no unique constraint, so several rows may share one
     * zone_id, and each single-row reader decides which of them it returns. Because of "if not
     * exists", running this against an existing table leaves that table and its columns unchanged.
     */
    public static final String CREATE_TABLE_SAFE_ZONE = "create table if not exists safe_zone" +
            "(id integer primary key autoincrement," +
            "zone_id varchar," +
            "watch_id varchar," +
            "describe varchar," +
            "leaveSwitch integer," +
            "shape integer," +
            "period varchar," +
            "type integer," +
            "arriveSwitch integer," +
            "zone varchar)";

    /**
     * Every query and write in this class uses this name, so it must equal the table name in
     * CREATE_TABLE_SAFE_ZONE.
     */
    private static final String TEABLE_NAME = "safe_zone";

    /**
     * Used only to hand to DBInit in the constructor; the methods below reach the database through
     * DBInit, not through this field.
     */
    private AccountDBHelper dbOpenHelper = null;//创建本地数据库操作者

    public SafeZoneDatabase(Context context) {
        dbOpenHelper = new AccountDBHelper(context);
        DBInit.initializeInstance(dbOpenHelper);
    }

    /**
     * 调式输出
     */
    private void log(String message, Boolean isSuc) {
        // Appends one of two fixed suffixes depending on isSuc, so callers pass only the text
        // describing the action.
        if (isSuc)
            LogUtil.d(message + "成功");
        else
            LogUtil.d(message + "失败");
    }

    /**
     * 插入本地表安全区域数据
     */
    public boolean insert(Zone zone) {
        // Stays false if anything throws before the insert result is checked, so an exception is
        // reported as a failure.
        boolean success = false;
        SQLiteDatabase sqlWatchLoction = null;

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("zone_id", zone.getId());
            cv.put("watch_id", zone.getWatchId());
            cv.put("describe", zone.getDescribe());
            cv.put("leaveSwitch", zone.getLeaveSwitch());
            cv.put("shape", zone.getShape());
            cv.put("period", zone.getPeriod());
            cv.put("type", zone.getType());
            cv.put("arriveSwitch", zone.getArriveSwitch());
            cv.put("zone", zone.getZone());
            // insert returns the new row id, or -1 when SQLite rejects the row. No check for an
            // existing zone_id is made, so inserting the same zone twice leaves two rows.
            if (sqlWatchLoction.insert(TEABLE_NAME, null, cv) != -1)
                success = true;
            else
                success = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeDatabase() runs only when openDatabase() returned a handle that is still open,
            // which keeps each close paired with a successful open.
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        log("插入一条数据到本地数据表", success);
        return success;
    }


    /**
     * 删除某个手表的所有的安全区域
     */
    public Boolean deleteById(String watch_id) {
        boolean success = false;
        SQLiteDatabase sqlWatchLoction = null;
        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            // delete returns the number of rows removed, never -1, so this yields true even when
            // no row matched watch_id. False comes only from an exception.
            if (sqlWatchLoction.delete(TEABLE_NAME, "watch_id =?", new String[]{watch_id}) != -1)
                success = true;
            else
                success = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        log("删除某一手表本地存储的所有安全区域", success);
        return success;
    }

    /**
     * 删除某个手表的安全区域的——相同的地址的记录
     */
    public Boolean deleteByDescribe(String watch_id, String describe) {
        boolean success = false;
        SQLiteDatabase sqlWatchLoction = null;
        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            // Removes every row for the watch whose describe equals the given text exactly. As in
            // deleteById, zero matches still count as success.
            if (sqlWatchLoction.delete(TEABLE_NAME, "watch_id =?AND describe=?", new String[]{watch_id, describe}) != -1)
                success = true;
            else
                success = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        log("删除某一手表本地存储的所有安全区域", success);
        return success;
    }

    /**
     * 通过安全区域ID来修改安全区域
     *
     * @return Boolean
     */
    public Boolean modifyById(Zone zone) {
        boolean success = false;
        SQLiteDatabase sqlWatchLoction = null;

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("zone_id", zone.getId());
            cv.put("watch_id", zone.getWatchId());
            cv.put("describe", zone.getDescribe());
            cv.put("leaveSwitch", zone.getLeaveSwitch());
            cv.put("shape", zone.getShape());
            cv.put("period", zone.getPeriod());
            cv.put("type", zone.getType());
            cv.put("arriveSwitch", zone.getArriveSwitch());
            cv.put("zone", zone.getZone());
            // Rewrites every row whose zone_id equals zone.getId(), including zone_id itself,
            // which gets the same value. Success needs at least one changed row, so an id with no
            // stored row returns false and is not inserted. For example, two rows sharing zone_id
            // "z1" give modifyInt 2, and both rows take the same values.
            int modifyInt = sqlWatchLoction.update(TEABLE_NAME, cv, "zone_id = ?", new String[]{zone.getId()});
            if (modifyInt > 0)
                success = true;
            else
                success = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        log("修改安全区域记录", success);
        return success;
    }

    /**
     * 通过安全区域ID，查询本地安全区域
     */
    public Zone queryById(String zone_id) {
        LogUtil.d("通过安全区域ID，查询本地安全区域");
        SQLiteDatabase sqlWatchLoction = null;
        Cursor cursor = null;
        Zone zone = null;

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            cursor = sqlWatchLoction.query(TEABLE_NAME, null, "zone_id=?", new String[]{zone_id}, null, null, null);
            // On a fresh cursor, moveToNext lands on the first row, so only the first match is
            // read. With no match, zone stays null and null is returned.
            if (cursor.moveToNext()) {
                zone = new Zone();
                // The id comes from the argument rather than the stored column; the where clause
                // makes the two equal.
                zone.setId(zone_id);
                zone.setWatchId(cursor.getString(cursor.getColumnIndex("watch_id")));
                zone.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                zone.setLeaveSwitch(cursor.getInt(cursor.getColumnIndex("leaveSwitch")));
                // shape is read as text and then parsed, and a null column leaves the Zone's own
                // default. A non-numeric value throws NumberFormatException, which is caught
                // below, and the Zone filled up to this point is still returned.
                String shape = cursor.getString(cursor.getColumnIndex("shape"));
                if (shape != null)
                    zone.setShape(Integer.parseInt(shape));
                zone.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                zone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                zone.setArriveSwitch(cursor.getInt(cursor.getColumnIndex("arriveSwitch")));
                zone.setZone(cursor.getString(cursor.getColumnIndex("zone")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        return zone;
    }

    /**
     * 根据安全区域ID和地址，查询本地安全区域
     */
    public Zone queryByWatchAndDescribe(String zone_id, String describe) {
        LogUtil.d("根据安全区域ID和地址，查询本地安全区域");
        SQLiteDatabase sqlWatchLoction = null;
        Cursor cursor = null;
        Zone zone = null;

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            // Filters on the zone_id column plus describe, not on watch_id. The first argument is
            // compared with zone_id and is also set as the returned Zone's id.
            cursor = sqlWatchLoction.query(TEABLE_NAME, null, "zone_id=?AND describe=?",
                    new String[]{zone_id, describe}, null, null, null);
            if (cursor.moveToNext()) {
                zone = new Zone();
                zone.setId(zone_id);
                zone.setWatchId(cursor.getString(cursor.getColumnIndex("watch_id")));
                zone.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                zone.setLeaveSwitch(cursor.getInt(cursor.getColumnIndex("leaveSwitch")));
                String shape = cursor.getString(cursor.getColumnIndex("shape"));
                if (shape != null)
                    zone.setShape(Integer.parseInt(shape));
                zone.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                zone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                zone.setArriveSwitch(cursor.getInt(cursor.getColumnIndex("arriveSwitch")));
                zone.setZone(cursor.getString(cursor.getColumnIndex("zone")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        return zone;
    }

    /**
     * 查询某一手表,某一类型安全区域的，最近一条记录
     */
    public Zone queryByWatchAndType(String watch_id, int type) {
        LogUtil.d("查询某一手表,某一类型安全区域的，最近一条记录");
        SQLiteDatabase sqlWatchLoction = null;
        Cursor cursor = null;
        Zone zone = null;

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            // type is bound as text, so 2 becomes "2". The INTEGER affinity of the type column
            // converts that text, so it still matches a stored 2.
            cursor = sqlWatchLoction.query(TEABLE_NAME, null, "watch_id=?AND type=?",
                    new String[]{watch_id, type + ""}, null, null, null);
            // No ORDER BY is given, so moveToLast takes the last row in whatever order SQLite
            // returns, and the other matches are ignored.
            if (cursor.moveToLast()) {
                zone = new Zone();
                zone.setWatchId(watch_id);
                zone.setId(cursor.getString(cursor.getColumnIndex("zone_id")));
                zone.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                String shape = cursor.getString(cursor.getColumnIndex("shape"));
                if (shape != null)
                    zone.setShape(Integer.parseInt(shape));
                zone.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                // type comes from the argument rather than the column; the where clause makes the
                // two equal.
                zone.setType(type);
                zone.setLeaveSwitch(cursor.getInt(cursor.getColumnIndex("leaveSwitch")));
                zone.setArriveSwitch(cursor.getInt(cursor.getColumnIndex("arriveSwitch")));
                zone.setZone(cursor.getString(cursor.getColumnIndex("zone")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        return zone;
    }

    /**
     * 查询某一手表所有安全区域，去除地址相同的重复项，保留最近一条
     */
    public ArrayList<Zone> queryByWatchAndOutRepeatDescribe(String watch_id) {
        LogUtil.d("查询某一手表所有安全区域，去除地址相同的重复项，保留最近一条");
        SQLiteDatabase sqlWatchLoction = null;
        Cursor cursor = null;
        Zone zone = null;
        ArrayList<Zone> Zones = new ArrayList<Zone>();
        ArrayList<String> points = new ArrayList<String>();//已添加坐标项的，所有地址项集合

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            cursor = sqlWatchLoction.query(TEABLE_NAME, null, "watch_id=?",
                    new String[]{watch_id}, null, null, "id desc");

            // Rows are walked newest first, ordered by descending id. The first row
            // seen for each describe value is kept, and later rows with the same value are
            // skipped.
            while (cursor.moveToNext()) {
                boolean isReapeat = false;
                String describe = cursor.getString(cursor.getColumnIndex("describe"));

                // A null describe counts as a repeat as soon as points holds anything, so such a
                // row is kept only when it is the newest one. Example, with ids newest first: 5
                // "A", 4 null, 3 "A", 2 "B" keeps 5 and 2. Row 4 is skipped because points is
                // non-empty, and row 3 because "A" is already there. Each row scans all of points,
                // so the cost grows with rows times kept rows.
                for (String poin : points)
                    if (describe == null || describe.equals(poin))
                        isReapeat = true;

                if (!isReapeat) {
                    zone = new Zone();
                    zone.setWatchId(watch_id);
                    zone.setId(cursor.getString(cursor.getColumnIndex("zone_id")));
                    zone.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                    zone.setLeaveSwitch(cursor.getInt(cursor.getColumnIndex("leaveSwitch")));
                    String shape = cursor.getString(cursor.getColumnIndex("shape"));
                    if (shape != null)
                        zone.setShape(Integer.parseInt(shape));
                    zone.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                    zone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    zone.setArriveSwitch(cursor.getInt(cursor.getColumnIndex("arriveSwitch")));
                    zone.setZone(cursor.getString(cursor.getColumnIndex("zone")));
                    Zones.add(zone);
                    // Recording this describe makes later, older rows with the same text count as
                    // repeats.
                    points.add(cursor.getString(cursor.getColumnIndex("describe")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        LogUtil.d("查询到地址不相同的总条数:" + Zones.size());
        return Zones;
    }


    /**
     * 查询某一手表本地的所有安全区域
     */
    public ArrayList<Zone> queryByWatchId(String watch_id) {
        LogUtil.d("查询某一手表本地的所有安全区域");
        SQLiteDatabase sqlWatchLoction = null;
        Cursor cursor = null;
        Zone zone = null;
        ArrayList<Zone> Zones = new ArrayList<Zone>();

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            // No ORDER BY is given, so list order is whatever SQLite returns. A watch with no rows
            // gives an empty list, never null.
            cursor = sqlWatchLoction.query(TEABLE_NAME, null, "watch_id=?", new String[]{watch_id}, null, null, null);

            // If reading a row throws partway through the loop, the rows already added stay in the
            // returned list.
            while (cursor.moveToNext()) {
                zone = new Zone();
                zone.setId(cursor.getString(cursor.getColumnIndex("zone_id")));
                zone.setWatchId(watch_id);
                zone.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                zone.setLeaveSwitch(cursor.getInt(cursor.getColumnIndex("leaveSwitch")));
                String shape = cursor.getString(cursor.getColumnIndex("shape"));
                if (shape != null)
                    zone.setShape(Integer.parseInt(shape));
                zone.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                zone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                zone.setArriveSwitch(cursor.getInt(cursor.getColumnIndex("arriveSwitch")));
                zone.setZone(cursor.getString(cursor.getColumnIndex("zone")));
                Zones.add(zone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        return Zones;
    }

    /**
     * 查询本地所有手表的所有安全区域
     */
    public ArrayList<Zone> queryAll() {
        LogUtil.d("查询本地所有安全区域记录");
        SQLiteDatabase sqlWatchLoction = null;
        Cursor cursor = null;
        Zone zone = null;
        ArrayList<Zone> Zones = new ArrayList<Zone>();

        try {
            sqlWatchLoction = DBInit.getInstance().openDatabase();
            // No selection is given, so rows for every watch are read. Unlike queryByWatchId, the
            // watch id is taken from each row.
            cursor = sqlWatchLoction.query(TEABLE_NAME, null, null,
                    null, null, null, null);

            while (cursor.moveToNext()) {
                zone = new Zone();
                zone.setId(cursor.getString(cursor.getColumnIndex("zone_id")));
                zone.setWatchId(cursor.getString(cursor.getColumnIndex("watch_id")));
                zone.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                zone.setLeaveSwitch(cursor.getInt(cursor.getColumnIndex("leaveSwitch")));
                String shape = cursor.getString(cursor.getColumnIndex("shape"));
                if (shape != null)
                    zone.setShape(Integer.parseInt(shape));
                zone.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                zone.setType(cursor.getInt(cursor.getColumnIndex("type")));
                zone.setArriveSwitch(cursor.getInt(cursor.getColumnIndex("arriveSwitch")));
                zone.setZone(cursor.getString(cursor.getColumnIndex("zone")));
                Zones.add(zone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlWatchLoction != null && sqlWatchLoction.isOpen())
                DBInit.getInstance().closeDatabase();
        }
        return Zones;
    }
}
