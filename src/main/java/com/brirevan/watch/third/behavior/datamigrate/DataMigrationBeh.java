/*
 * Records data-migration analytics events: changeStatusEvent maps an int flag to one event name,
 * stamps the current local time as a string with milliseconds, and passes both to
 * BehaviorUtil.countEvent under the shared module name. The four record_data_* events carry no
 * parameter map. The popup, need and need-refuse events carry only newWatchId. The other six carry
 * both newWatchId and oldWatchId in a new map. The class keeps no mutable state, so calls can come
 * in any order, and a flag outside 1 to 13 matches no case and logs nothing.
 */
package com.brirevan.watch.third.behavior.datamigrate;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 数据迁移日志
 *
 */
public class DataMigrationBeh {


    /**
     * Module name passed with every one of the thirteen events sent from changeStatusEvent.
     */
    private static final String MODULE_DETAIL = "DataMigration";

    /**
     * Public event names for the four record-style events, chosen by flags 1 to 4. Despite the
     * DATE in the constant names, each string names a data-migration step.
     */
    public static final String RECORD_DATE_MIGRATION_CANCEL = "record_data_migration_cancel";
    public static final String RECORD_DATE_MIGRATION_CONFIRM = "record_data_migration_confirm";
    public static final String RECORD_DATE_MIGRATE_SURE = "record_data_migrate_sure";
    public static final String RECORD_DATE_MIGRATION_BEGIN = "record_data_migration_begin";


    /**
     * Private event names reached only through flags 5 to 13. The strings are sent exactly as
     * written, including spellings such as Concel and OutConcel, so editing one sends a different
     * event name.
     */
    private static final String RECORD_DATE_DATAMIGRATION_NEED = "DataMigration_Need";
    private static final String RECORD_DATE_DATAMIGRATION_NEEDREFUSE = "DataMigration_NeedRefuse";
    private static final String RECORD_DATE_DATAMIGRATION_POPUP = "DataMigration_Popup";
    private static final String RECORD_DATE_DATAMIGRATION_START = "DataMigration_Start";
    private static final String RECORD_DATE_DATAMIGRATION_CONCEL = "DataMigration_Concel";
    private static final String RECORD_DATE_DATAMIGRATION_CONTINUE = "DataMigration_Continue";
    private static final String RECORD_DATE_DATAMIGRATION_OUTSURE = "DataMigration_OutSure";
    private static final String RECORD_DATE_DATAMIGRATION_OUTCONCEL = "DataMigration_OutConcel";
    private static final String RECORD_DATE_DATAMIGRATION_RESULT = "DataMigration_Result";


    // 数据迁移界面取消
    public static final int MIGRATION_CANCEL = 1;

    // 数据迁移界面确认
    public static final int MIGRATION_CONFIRM = 2;

    // 数据迁移界面开始迁移
    public static final int MIGRATION_BEGIN = 3;

    // 数据迁移确认转移
    public static final int MIGRATE_SURE = 4;

    // 数据迁移弹出
    public static final int DATAMIGRATION_POPUP = 5;

    // 数据迁移需要
    public static final int DATAMIGRATION_NEED = 6;

    // 数据迁移需要拒绝
    public static final int DATAMIGRATION_NEEDREFUSE = 7;

    // 数据迁移开始
    public static final int DATAMIGRATION_START = 8;

    // 数据迁移-继续
    public static final int DATAMIGRATION_CONTINUE = 9;

    // 数据迁移-取消
    public static final int DATAMIGRATION_CONCEL = 10;

    // 数据迁移-退出确认
    public static final int DATAMIGRATION_OUTSURE = 11;

    // 数据迁移-退出取消
    public static final int DATAMIGRATION_OUTCONCEL = 12;

    // 数据迁移-结果
    public static final int DATAMIGRATION_RESULT = 13;



    /**
     * Sends exactly one event for a known flag and none for any other value. The ids are read only
     * by cases that build a map: flags 1 to 3 ignore both ids, and flags 5 to 7 ignore oldWatchId,
     * so a caller may pass anything for an id that its flag does not use. A null id placed in a
     * HashMap is stored as a null value. Example: flag 4 (MIGRATE_SURE) sends
     * record_data_migrate_sure with a two-entry map holding both ids.
     */
    public static void changeStatusEvent(Context context, int flag,String newWatchId,String oldWatchId) {
        switch (flag) {
            case MIGRATION_CANCEL:
                // A fresh SimpleDateFormat is built on each call, because that class is not
                // thread-safe and must not be shared across threads.
                String cancel_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                // Cancel, confirm and begin pass null in place of the parameter map, so no watch
                // ids are attached to these events.
                BehaviorUtil.countEvent(context, RECORD_DATE_MIGRATION_CANCEL, MODULE_DETAIL, cancel_time, null);
                break;
            case MIGRATION_CONFIRM:
                String confirm_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                BehaviorUtil.countEvent(context, RECORD_DATE_MIGRATION_CONFIRM, MODULE_DETAIL, confirm_time, null);
                break;
            case MIGRATION_BEGIN:
                String begin_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                BehaviorUtil.countEvent(context, RECORD_DATE_MIGRATION_BEGIN, MODULE_DETAIL, begin_time, null);
                break;
            // MIGRATE_SURE is the only flag below 5 whose event carries both watch ids.
            case MIGRATE_SURE:
                String sureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                // The keys newWatchId and oldWatchId are the same in every case that attaches ids.
                HashMap<String,String>sure_map = new HashMap<>() ;
                sure_map.put("newWatchId",newWatchId);
                sure_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_MIGRATE_SURE, MODULE_DETAIL,
                        sureTime, sure_map);
                break;
            // Popup, need and need-refuse (flags 5, 6 and 7) attach only newWatchId.
            case DATAMIGRATION_POPUP:
                String popupTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>pop_map = new HashMap<>() ;
                pop_map.put("newWatchId",newWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_POPUP, MODULE_DETAIL,
                        popupTime, pop_map);
                break;
            case DATAMIGRATION_NEED:
                String needTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>need_map = new HashMap<>() ;
                need_map.put("newWatchId",newWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_NEED, MODULE_DETAIL,
                        needTime, need_map);
                break;
            case DATAMIGRATION_NEEDREFUSE:
                String needrefuseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>needrefuse_map = new HashMap<>() ;
                needrefuse_map.put("newWatchId",newWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_NEEDREFUSE, MODULE_DETAIL,
                        needrefuseTime, needrefuse_map);
                break;
            // From START (flag 8) through RESULT (flag 13), every case builds its own new map
            // holding both ids.
            case DATAMIGRATION_START:
                String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>start_map = new HashMap<>() ;
                start_map.put("newWatchId",newWatchId);
                start_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_START, MODULE_DETAIL,
                        startTime, start_map);
                break;
            case DATAMIGRATION_CONTINUE:
                String continueTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>continue_map = new HashMap<>();
                continue_map.put("newWatchId",newWatchId);
                continue_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_CONTINUE, MODULE_DETAIL,
                        continueTime, continue_map);
                break;
            // Flag 10 sends DataMigration_Concel with both ids. It is a separate event from
            // MIGRATION_CANCEL (flag 1), which sends record_data_migration_cancel with no ids.
            case DATAMIGRATION_CONCEL:
                String concelTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>concel_map = new HashMap<>();
                concel_map.put("newWatchId",newWatchId);
                concel_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_CONCEL, MODULE_DETAIL,
                        concelTime, concel_map);
                break;
            // OUTSURE (11) and OUTCONCEL (12) record the two answers to the exit confirmation as
            // separate events, each carrying both ids.
            case DATAMIGRATION_OUTSURE:
                String outsureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>outsure_map = new HashMap<>();
                outsure_map.put("newWatchId",newWatchId);
                outsure_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_OUTSURE, MODULE_DETAIL,
                        outsureTime, outsure_map);
                break;
            case DATAMIGRATION_OUTCONCEL:
                String outconcelTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>outconcel_map = new HashMap<>();
                outconcel_map.put("newWatchId",newWatchId);
                outconcel_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_OUTCONCEL, MODULE_DETAIL,
                        outconcelTime, outconcel_map);
                break;

            // The result map holds only the two ids, so the outcome of the migration is not sent
            // by this call.
            case DATAMIGRATION_RESULT:
                String resultTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                HashMap<String,String>result_map = new HashMap<>();
                result_map.put("newWatchId",newWatchId);
                result_map.put("oldWatchId",oldWatchId);
                BehaviorUtil.countEvent(context, RECORD_DATE_DATAMIGRATION_RESULT, MODULE_DETAIL,
                        resultTime, result_map);
                break;
        }
    }
}
