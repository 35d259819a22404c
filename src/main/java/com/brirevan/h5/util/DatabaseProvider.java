/*
 * Runs SQL that web pages send against a fixed set of local tables and wraps the outcome in a
 * JsResponse. queryDatabase extracts the table names that follow FROM and JOIN and requires every
 * one of them to be in TABLE_CLASSES and the statement to begin with SELECT. It then hands the
 * query to queryTable, which dispatches on the first table. Anything refused, and any exception,
 * comes back as the A400000 "params invalid" response. TABLE_CLASSES is built once when the class
 * loads and is read-only afterwards.
 */
package com.brirevan.h5.util;

import android.support.annotation.NonNull;

import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.data.common.util.ObjectUtils;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.watch.view.h5.handler.DatabaseParam;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据库操作
 */
public class DatabaseProvider {

    /**
     * Maps each table name, as EncryptDatabaseUtil.extractTableName derives it from an entity
     * class, to that class; these keys are the only table names a query may reference.
     */
    public static final Map<String, Class> TABLE_CLASSES;

    static {
        //初始化表名与映射类的关系
        Map<String, Class> tableClasses = new HashMap<>();

        tableClasses.put(EncryptDatabaseUtil.extractTableName(WatchAccount.class), WatchAccount.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(MobileAccount.class), MobileAccount.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(MobileWatch.class), MobileWatch.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DbRecord.class), DbRecord.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DbWatchWiFi.class), DbWatchWiFi.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DbWatchAroundWiFi.class), DbWatchAroundWiFi.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DbSwitchBean.class), DbSwitchBean.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DbSwitchConfigBean.class), DbSwitchConfigBean.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(SchoolGuardSet.class), SchoolGuardSet.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(WatchIntegral.class), WatchIntegral.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(SchoolGuardWifi.class), SchoolGuardWifi.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(AppConfig.class), AppConfig.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(SchoolGuardWarn.class), SchoolGuardWarn.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(ModuleSwitch.class), ModuleSwitch.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(CommonAddress.class), CommonAddress.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DBLocation.class), DBLocation.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DBLocationState.class), DBLocationState.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DBLocationTrack.class), DBLocationTrack.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DBNavigationDataBean.class), DBNavigationDataBean.class);
        tableClasses.put(EncryptDatabaseUtil.extractTableName(DbContact.class), DbContact.class);

        // Wrapped as unmodifiable so that no caller can add tables to the allowed set at runtime.
        TABLE_CLASSES = Collections.unmodifiableMap(tableClasses);
    }

    @NonNull
    public static JsResponse<String> queryDatabase(@NonNull DatabaseParam databaseParam) {
        // A null parameter is rejected up front instead of failing later at getSql.
        ObjectUtils.requireNonNull(databaseParam);
        String sql = databaseParam.getSql();
        LogUtil.i("handleRequest: sql=" + sql);
        // For example, "select * from A a join B on a.id = B.id" gives [A, B]: the "from" match
        // stops at "join", keeping "A a", and the "join" match stops at "on", keeping "B".
        List<String> tables = extractTableNames(sql);
        LogUtil.i("h5 want query table=" + tables);
        // Both conditions must hold: every referenced table is known, and the statement, ignoring
        // case and leading whitespace, starts with the word select.
        if (allTablesKnown(tables) && Pattern.compile("^\\s*select\\b", Pattern.CASE_INSENSITIVE).matcher(sql).find()) {
            try {
                JsResponse<String> jsResponse = new JsResponse<>();
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                jsResponse.setData(queryTable(sql, tables));
                return jsResponse;
            } catch (Exception e) {
                return invalidParamsResponse();
            }
        } else {
            return invalidParamsResponse();
        }
    }

    private static boolean allTablesKnown(List<String> tables) {
        // An empty list means no table could be identified, for example a select with no FROM, and
        // the query is refused.
        if (tables.isEmpty()) {
            return false;
        }
        for (String table : tables) {
            if (!TABLE_CLASSES.containsKey(table)) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    private static List<String> extractTableNames(String sql) {
        // The lazy group takes the text after FROM or JOIN up to the next clause keyword, a
        // parenthesis, a semicolon or the end of the string; DOTALL lets the match span line
        // breaks.
        Pattern pattern = Pattern.compile("\\b(?:from|join)\\b(.*?)(?=\\b(?:where|group|order|limit|having|window|union|except|intersect|select|on|using|join|natural|left|right|inner|outer|cross|full|indexed|not)\\b|[();]|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(sql);
        List<String> result = new ArrayList<>();
        while (matcher.find()) {
            String group = matcher.group(1).trim();
            // A limit of -1 keeps empty parts, so a trailing comma adds an empty name instead of
            // being silently dropped.
            for (String part : Pattern.compile("\\s*,\\s*").split(group, -1)) {
                // Keeping only the first whitespace-separated token drops any alias, so "A a"
                // becomes "A".
                result.add(part.trim().split("\\s+")[0]);
            }
        }
        return result;
    }

    @NonNull
    private static String queryTable(String sql, List<String> tables) {
        String result = "";
        // Only the first extracted table decides how the query runs; the other tables were only
        // checked against the allowed set.
        switch (tables.get(0)) {
            // For this table name the SQL text is not executed; queryReportByStatus(0, 200L) runs
            // instead and its records are returned as JSON, or an empty string when it returns
            // null.
            case "XtcBehavior":
                ReportDao reportDao = ReportDao.getInstance();
                List<DbRecord> dbRecordList = reportDao.queryReportByStatus(0, 200L);
                if (dbRecordList != null) {
                    result = JSONUtil.toJSON(dbRecordList);
                }
                break;
            default:
                // Any other table runs the raw SQL through an OrmLiteDao for its mapped class on
                // "encrypted_watch_3.db". A SQLException is only logged, so the caller gets an
                // empty string with the success code.
                OrmLiteDao dao = new OrmLiteDao(TABLE_CLASSES.get(tables.get(0)), "encrypted_watch_3.db");
                try {
                    result = dao.rawQuery(sql);
                } catch (SQLException e) {
                    LogUtil.e(e);
                }
                break;
        }
        LogUtil.i("Database", "result=" + result);
        return result;
    }

    @NonNull
    static JsResponse<String> invalidParamsResponse() {
        JsResponse<String> jsResponse = new JsResponse<>();
        jsResponse.setCode("A400000");
        jsResponse.setDesc("params invalid");
        return jsResponse;
    }

}
