/*
 * SQLite helper for the account database. It declares the CREATE statements for accounts, watches,
 * relations, friends, safe zones, messages and chat state, runs them in onCreate, and migrates
 * older databases in onUpgrade. Every statement uses create table if not exists, so onCreate can
 * be rerun during an upgrade to add missing tables without touching existing ones or their rows.
 * Upgrades chain column additions for version 2, a rebuild of relation, and a rebuild of watch
 * through DBUpgradeManager into the version 5 layout. On API 11 and above, downgrades go to the
 * platform default.
 */
package com.brirevan.watch.account.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;

public class AccountDBHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper by both constructors.
     */
    private static String db_name = "xtc_account.db";
    /**
     * Raising this value triggers onUpgrade; onUpgrade below runs each step from the old version
     * up to the new one in order.
     */
    private static final int version = 5;

    public AccountDBHelper(Context context) {
        super(context, db_name, null, version);
    }

    /**
     * db_name is used whatever name is passed, so both constructors open the same file; factory
     * and version are forwarded as given.
     */
    public AccountDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, db_name, factory, version);
    }

    /**
     * The SQL strings are instance fields, assigned once the super constructor returns.
     * SQLiteOpenHelper calls onCreate only when the database is first opened, so they are set by
     * then.
     */
    String acc_sql = "create table  " + "if not exists acc("
            + "id integer primary key autoincrement,"

            + "name varchar(20),"// 账号
            + "last_time varchar(20),"// 上次登录的时间
            + "state integer" + ")";

    String account_sql = "create table  if not exists account("
            + "id char(32),"
            + "number varchar(11),"
            + "auth_id integer,"
            + "f_id char(32),"// 家长身份ID
            + "expire_time char,"// Token 过期时间
            + "name varchar(16),"// 家长的名字
            + "integral integer,"// 积分
            + "icon varcahr(256)" // 头像
            + ")";


    String mobile_watch_sql =
            "create table if not exists "
                    + "mobile_watch("
                    + "id char(32),"// 移动终端的id和手表id的关联id
                    + "mobile_id char(32),"// 移动终端id
                    + "watch_id char(40),"// 手表id
                    + "salutation varchar(16),"// 对手表拥有者的称呼
                    + "type integer"// 权限
                    + ")";

    /**
     * Watch layout of version 4 with 45 columns; the same 45 names make up the version 4 copy list
     * in DBUpgradeManager.upgradeTo5.
     */
    String watch_sql_4 = "create table if not exists "
            + "watch("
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
            + "release_date varchar(32),"// 发布日期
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

    /**
     * Version 5 layout: the version 4 columns plus shortNumber and period at the end, 47 in all.
     */
    String watch_sql_5 = "create table if not exists "
            + "watch("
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
            + "release_date varchar(32),"// 发布日期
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
            + "create_time char," // 创建时间
            + "shortNumber varchar(11)," // 短号码
            + "period varchar(256)" // 亲情时段

            + ")";

    /**
     * onCreate builds watch from this string, so a fresh install gets the version 5 layout
     * directly. On upgrade the table already exists, and DBUpgradeManager rebuilds it instead.
     */
    String watch_sql = watch_sql_5;


    /**
     * 
     * 儿童手表与移动端的关系表，通过手表ID和移动设备ID绑定
     */
    String relation_sql = "create table if not exists " + "relation"
            + "(" +
            "id integer primary key autoincrement, "
            + "mw_id char,"
            + "c_id char,"// 账号
            + "mobile_id char,"// 移动设备ID
            + "number char,"// 账号ID
            + "watch_id char,"// 手表ID
            + "salutation char,"// 腕表账号名(对儿童手表呼号)
            + "type integer,"// 账号权限
            + "status integer,"
            + "shortNumber char,"
            + "numberId char"

            + ")";

    /**
     * 创建XTC手表好友存储表格
     */
    String watchFriend_sql = "create table if not exists " + "watchfriend"
            + "(" + "id char(32),"
            + "friendId char," + "friendName"
            + " char," + "watchId char,"
            + "number char" + ")";


    /**
     * No table declares a foreign key, so creation order does not matter. Each statement is
     * skipped if its table exists, so reruns from onUpgrade and db4To5 leave stored rows alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(acc_sql);
        db.execSQL(account_sql);
        db.execSQL(mobile_watch_sql);
        db.execSQL(watch_sql);
        db.execSQL(relation_sql);
        db.execSQL(watchFriend_sql);
        db.execSQL("create table if not exists safe_zone("
                        + "id integer primary key autoincrement,"
                        + "zone_id varchar,"// 安全区域id
                        + "watch_id varchar,"// 手表的id
                        + "describe varchar,"// 名称
                        + "leaveSwitch integer,"// 离开通知开关
                        + "shape integer,"// 安全区域形状
                        + "period varchar,"// 安全区域时段
                        + "type integer,"
                        + "arriveSwitch integer," //到达通知开关
                        + "zone varchar"// 安全区域详细地址
                        + ")"
        );
        db.execSQL("create table if not exists msg_record("
                        + "id integer primary key autoincrement,"
                        + "msg_id varchar,"// 消息id
                        + "watch_id varchar,"// 手表的id
                        + "mobile_id varchar,"// 移动设备ID

                        + "msg_title varchar,"// 消息标题
                        + "msg_content varchar,"// 消息内容
                        + "msg_type varchar,"// 消息类型
                        + "updateTime varchar,"// 最后一条信息的时间
                        + "createTime varchar,"// 消息的时间
                        + "msg_address varchar,"// 回复消息的地址
                        + "msg_location varchar,"// 消息的本地定位
                        + "msg_isread integer"// 是否已读
                        + ")"
        );

        // telinq_info is keyed by its own auto_id, so the id column carries no uniqueness
        // constraint.
        String createTelinqInfo = "create table if not exists telinq_info (auto_id integer primary key autoincrement, id varchar,accountId varchar,watchId varchar,createTime varchar,smsContent varchar,sendNumber varchar,plmn varchar,watchSN integer,analysis varchar,type integer,statu integer)";
        db.execSQL(createTelinqInfo);
        // mobileId is the primary key, so feedback_info holds at most one row per mobile id.
        String sql_create_feedback_info = "create table if not exists feedback_info( mobileId varchar primary key,contents varchar)";
        db.execSQL(sql_create_feedback_info);


        //即时通讯聊天记录
        String sql_create_chatInfo = "create table if not exists chat_msg (" + "serial_no integer,"
                + " dialog_id varchar(32)," + "account_id varchar(32)," + "id"
                + " varchar(32)," + "account_type integer," + "message_type integer,"
                + "create_time integer," + "message varchar(1024)," + "status"
                + " integer," + "location varchar(64)," + "nick_name varchar(16)," + "header"
                + " integer," + "vocPath varchar(32)," + "identify varchar(32) primary key,"
                + "local_no integer)";
        // identify is the primary key of chat_msg, so a second message with the same identify
        // cannot be inserted; serial_no and local_no carry no constraint.
        db.execSQL(sql_create_chatInfo);
        // dialog_id has no unique constraint, so the schema allows several chat_constant rows for
        // one dialog.
        String sql_create_dialog_info = "create table if not exists chat_constant ("
                + "id integer primary key autoincrement,"
                + "dialog_id varchar(32)," + "first_no integer,"
                + "last_no integer," + "total_count"
                + " integer," + "first_index integer,"
                + "last_index integer,"
                + "last_access_no integer,"
                + "unread_count integer)";
        db.execSQL(sql_create_dialog_info);
    }

    /**
     * Each branch runs one step; jumping several versions, such as 2 to 4, runs the intermediate
     * branches in order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("数据库升级");
        // Only an old version of exactly 2 gets these ALTER TABLE steps; running them on a watch
        // table that already has the columns would fail with a duplicate column error.
        if (oldVersion == 2 && newVersion >= 3) {
            db2To3(db);
        }
        // Creates the tables that versions 2 and 3 lack. watch already exists, so its layout is
        // not changed here.
        if (newVersion >= 4 && (oldVersion == 2 || oldVersion == 3)) {
            onCreate(db);
        }
        // Only a target of exactly 5 runs this step, so raising version past 5 skips both it and
        // the watch rebuild below.
        if (newVersion == 5 && oldVersion >= 2 && oldVersion <= 4) {
            db4To5(db);
        }
        // Runs for any old version when the target is 5. Versions 2 and 3 have been brought to
        // the version 4 layout above, so they are copied as version 4; for other versions the
        // column list is empty and the copy fails, rolling back the rebuild.
        if (newVersion == 5) {
            // Example: 2 to 5 runs db2To3, then onCreate, then db4To5 (which calls onCreate
            // again), and finally the watch rebuild with 4. upgradeTable rethrows on failure, so
            // the error propagates out of onUpgrade to whatever is opening the database.
            DBUpgradeManager.getInstance().upgradeTo5(db,
                    (oldVersion >= 2 && oldVersion <= 4) ? 4 : oldVersion, watch_sql_5);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below API 11 the method returns without doing anything. From 11 on, the super call
        // throws SQLiteException, so opening a database whose stored version is above 5 fails.
        if (AndroidUtil.getSDKVersionInt() >= 11) {
            LogUtil.e("数据库降级，oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            super.onDowngrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Brings watch from version 2 toward version 3 by adding four columns. Existing rows get -1 in
     * is_collect_data, is_reset and battery, and NULL in create_time.
     */
    private void db2To3(SQLiteDatabase db) {
        String watch_new0 = "alter table watch add is_collect_data integer default -1";
        String watch_new1 = "alter table watch add is_reset integer default -1";
        String watch_new2 = "alter table watch add battery integer default -1";
        String watch_new3 = "alter table watch add create_time char";
        db.execSQL(watch_new0);
        db.execSQL(watch_new1);
        db.execSQL(watch_new2);
        db.execSQL(watch_new3);
    }

    /**
     * Drops relation with all its rows, then onCreate rebuilds it from relation_sql; the other
     * tables already exist and stay as they are.
     */
    private void db4To5(SQLiteDatabase db) {
        String droprelation = "DROP TABLE IF EXISTS relation";
        db.execSQL(droprelation);
        onCreate(db);//调用建表方法,生成新的表
    }

    /**
     * Delegates to Config for the per-user file name.
     */
    private static String getDBName(Context context) {
        return Config.getConfig().getCurrentDBName(context);
    }
}
