/*
 * Rebuilds the watch table from a version 5 layout into the version 4 layout while keeping its
 * rows. downgradeTo4 picks the version 4 CREATE statement and the list of columns to copy, and
 * downgradeTable swaps the tables inside one transaction. Only the listed columns are copied, so
 * the version 5 columns shortNumber and period are dropped. Failures are printed and swallowed,
 * and the table is left as it was.
 */
package com.brirevan.watch.account.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.log.LogUtil;

/**
 * Description：数据表降级，重建表结构并迁移旧数据
 */
public class DBDowngradeManager {

    private static DBDowngradeManager mInstance;

    /**
     * Creates the single instance lazily, taking the class lock only while it is still null.
     */
    public static DBDowngradeManager getInstance(){
        if (mInstance == null) {
            synchronized (DBDowngradeManager.class) {
                if (mInstance == null) {
                    mInstance = new DBDowngradeManager();
                }
            }
        }
        return mInstance;
    }

    private DBDowngradeManager() {}

    /**
     * 降级数据库到version 4（原第五张表结构降级到第四张表结构）
     * @param db 数据库
     * @param oldVersion 老数值
     */
    public void downgradeTo4(SQLiteDatabase db, int oldVersion) {
        // Both strings stay empty unless oldVersion is 5, and downgradeTable is still called with
        // them.
        String createOldTable = "";
        String dataColum = "";
        if(oldVersion == 5) {
            LogUtil.e("数据库从5降级到4");
            createOldTable = "create table if not exists " + "watch("
                    + "id char(40) not null," // 手表ID
                    + "number varchar(11),"// 手表号码
                    + "name varchar(16),"// 宝宝名字(用户名)
                    + "gender integer,"// 性别
                    + "imei varchar(32),"// 手表IMEI
                    + "coins integer,"// 虚拟货币
                    + "grade integer,"// 手表等级

                    + "icon varchar(256),"// 头像地址
                    + "birthday varchar(20),"// 生日
                    + "height integer,"// 身高
                    + "weight integer,"// 体重
                    + "off_time varchar(64),"// 关机时间（暂时存在手机）
                    + "on_time varchar(64),"// 开机时间（暂时存在手机）

                    + "power_save_mode_switch integer,"// 省电模式
                    + "power_low_protect_switch integer,"// 低电量保护
                    + "force_call_switch integer,"// 强制接听
                    + "location_alert_switch integer,"// 定位提醒
                    + "school_mute_switch integer,"// 校内静音
                    + "ring_sound integer,"// 来电铃声
                    + "msg_sound integer,"// 信息铃声
                    + "ring_sound_switch integer,"// 响铃开关
                    + "msg_sound_switch integer,"// 信息响铃开关
                    + "ring_vibration_switch integer,"// 来电振动开关
                    + "msg_vibration_switch integer,"// 信息振动开关

                    + "call_switch integer,"// 对方可呼叫开关
                    + "chat_switch integer,"// 对方可对话开关
                    + "locate_switch integer,"// 对方可定位开关

                    + "firmware varchar(16),"// 固件版本
                    + "telcos varchar(16)," // 运营商
                    + "model varchar(16),"// 机器型号
                    + "serial varchar(16),"// 机器序列号
                    + "wifi_addr varchar(16),"// WIFI 地址
                    + "bluetooth_addr varchar(16),"// bluetooth 地址
                    + "release_date varchar(32)," // 发布日期
                    + "off_time_switch integer,"// 关机时间开关
                    + "on_time_switch integer,"// 开机时间开关
                    + "refuse_stranger_switch integer,"// 呼叫过滤（拒接陌生人）开关
                    + "interaction_call_switch integer,"// 只接收回拨（双向呼叫）开关
                    + "light_time integer,"// 亮屏时间
                    + "bind_number char,"// 已绑定的号码列表
                    + "sms_identify char,"// 绑定的号码上次操作的唯一标识
                    + "is_collect_data integer,"//是否采集数据
                    + "is_reset integer,"//步数是否重置
                    + "battery integer,"//电量信息
                    + "create_time char" // 创建时间
                    + ")";
            // The 45 version 4 columns; each also exists in the version 5 table, so selecting this
            // list from the renamed table works.
            dataColum = "id,"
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
        downgradeTable(db, "watch", createOldTable, dataColum);
    }

    /**
     * Example with watch: watch is renamed to watch_temp, a new watch is created, INSERT INTO
     * watch (list) SELECT list FROM watch_temp copies the rows, and watch_temp is dropped. The
     * rename must come first, because createNewTableSql uses if not exists and would be skipped
     * while the old table still held the name.
     */
    private void downgradeTable(SQLiteDatabase db, String tableName, String createNewTableSql, String oldColum) {
        try {
            db.beginTransaction();
            String tempTableName = tableName + "_temp";
            String CREATE_TEMP_TABLE = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
            db.execSQL(CREATE_TEMP_TABLE);
            db.execSQL(createNewTableSql);
            String INSERT_DATA = "INSERT INTO " + tableName + " (" + oldColum + ")  SELECT " + oldColum + " FROM " + tempTableName;
            db.execSQL(INSERT_DATA);
            String DROP_TABLE = "DROP TABLE IF EXISTS " + tempTableName;
            db.execSQL(DROP_TABLE);
            // Reached only when every step succeeded. Without it, endTransaction rolls back all
            // the steps, including the rename.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Errors are printed and not rethrown, so a caller cannot tell a rolled-back downgrade
            // from a completed one.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path and ends the transaction begun above, committing or rolling back
            // according to setTransactionSuccessful.
            db.endTransaction();
        }
    }


}
