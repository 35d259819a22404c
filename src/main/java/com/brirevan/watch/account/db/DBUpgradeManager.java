/*
 * Rebuilds the watch table in a new layout while keeping its rows. upgradeTo5 chooses which
 * columns to copy from the old table, and upgradeTable swaps the tables inside one transaction.
 * Columns that exist only in the new layout are not in the copy list. With watch_sql_5 these are
 * shortNumber and period, and they come out NULL because the layout gives them no default.
 */
package com.brirevan.watch.account.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.log.LogUtil;

/**
 * Description：数据表升级，暂用于表格结构升级
 * <p>用法：在 onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 中调用
 * <code>DBUpgradeManager.getInstance().upgradeTo5(db, oldVersion, createNewTableSql);</code></p>
 */
public class DBUpgradeManager {

    private static DBUpgradeManager mInstance;

    /**
     * Creates the single instance lazily, under a class lock on first use.
     */
    public static DBUpgradeManager getInstance(){
        if (mInstance == null) {
            synchronized (DBUpgradeManager.class) {
                if (mInstance == null) {
                    mInstance = new DBUpgradeManager();
                }
            }
        }
        return mInstance;
    }

    private DBUpgradeManager() {}


    /**
     * 升级watch表
     * @param db 数据库
     * @param oldVersion 老版本号
     * @param createNewTableSql 新表的建表语句
     */
    public void upgradeTo5(SQLiteDatabase db, int oldVersion, String createNewTableSql) {
        //需要从旧表迁移的字段
        String dataColum1 = "";
        // Only version 4 has a copy list; it names all 45 version 4 columns, and the version 5
        // layout has every one of them.
        if(oldVersion == 4) {
            LogUtil.e("数据库从4升级到5");
            dataColum1 = "id,"
                    + "number,"
                    + "name,"
                    + "gender,"
                    + "imei,"
                    + "coins,"
                    + "grade,"
                    + "icon,"
                    + "birthday,"
                    + "height,"
                    + "weight,"
                    + "off_time,"
                    + "on_time,"
                    + "power_save_mode_switch,"
                    + "power_low_protect_switch,"
                    + "force_call_switch,"
                    + "location_alert_switch,"
                    + "school_mute_switch,"
                    + "ring_sound,"
                    + "msg_sound,"
                    + "ring_sound_switch,"
                    + "msg_sound_switch,"
                    + "ring_vibration_switch,"
                    + "msg_vibration_switch,"
                    + "call_switch,"
                    + "chat_switch,"
                    + "locate_switch,"
                    + "firmware,"
                    + "telcos,"
                    + "model,"
                    + "serial,"
                    + "wifi_addr,"
                    + "bluetooth_addr,"
                    + "release_date,"
                    + "off_time_switch,"
                    + "on_time_switch,"
                    + "refuse_stranger_switch,"
                    + "interaction_call_switch,"
                    + "light_time,"
                    + "bind_number,"
                    + "sms_identify," // 绑定的号码上次操作的唯一标识
                    + "is_collect_data," // 下发的数据是否是采集数据
                    + "is_reset," //重置步数
                    + "battery," //电量
                    + "create_time";
        }
        upgradeTable(db, "watch", createNewTableSql, dataColum1);
    }

    /**
     * Example: watch becomes watch_temp, createNewTableSql creates a fresh watch, the listed
     * columns are copied across, and watch_temp is dropped. The rename must precede the create,
     * because the create uses if not exists and would be skipped while the old table still held
     * the name.
     */
    private void upgradeTable(SQLiteDatabase db, String tableName, String createNewTableSql, String oldColum) {
        try {
            db.beginTransaction();
            String tempTableName = tableName + "_temp";
            String CREATE_TEMP_TABLE = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
            db.execSQL(CREATE_TEMP_TABLE);
            db.execSQL(createNewTableSql);
            // The same column list is used on both sides, so every name in it must exist in both
            // the old and the new table.
            String INSERT_DATA = "INSERT INTO " + tableName + " (" + oldColum + ")  SELECT " + oldColum + " FROM " + tempTableName;
            db.execSQL(INSERT_DATA);
            String DROP_TABLE = "DROP TABLE IF EXISTS " + tempTableName;
            db.execSQL(DROP_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Errors are printed and passed on so the caller sees that the upgrade was rolled back.
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing Exception needs no throws clause: the try block throws no checked
            // exceptions, so Java's precise rethrow treats e as unchecked.
            throw e;
        } finally {
            // Without setTransactionSuccessful the transaction rolls back, which restores the
            // original watch table.
            db.endTransaction();
        }
    }


}
