/*
 * Checks and runs SQL sent from a page. handleQuery collects every table named after from or join
 * and refuses the query unless each of them is registered in TABLE_CLASSES. runQuery then picks a
 * DAO by the first table and returns its text, which becomes the data of a success JsResponse. A
 * non-select statement yields no tables and is refused the same way. Any SQLException also becomes
 * the invalid-params response.
 */
package com.brirevan.watch.view.h5.handler;

import android.support.annotation.NonNull;

import com.j256.ormlite.table.DatabaseTableConfig;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.data.common.util.JSONUtil;
import com.brirevan.data.common.util.ObjectUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.watch.view.h5.js.JsResponse;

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
 * 数据库查询提供者
 */

public class DatabaseProvider {

    /**
     * Whitelist that maps the table name, as returned by DatabaseTableConfig.extractTableName for
     * each entity class, to that class.
     */
    public static final Map<String, Class> TABLE_CLASSES;

    static {
        Map<String, Class> classMap = new HashMap<>();

        // 在这里注册允许被查询的表，键为类注解中的表名
        classMap.put(DatabaseTableConfig.extractTableName(WatchAccount.class),
                WatchAccount.class);
        classMap.put(DatabaseTableConfig.extractTableName(MobileAccount.class),
                MobileAccount.class);
        classMap.put(DatabaseTableConfig.extractTableName(MobileWatch.class),
                MobileWatch.class);
        classMap.put(DatabaseTableConfig.extractTableName(DbRecord.class),
                DbRecord.class);

        // Wrapped as unmodifiable, so any attempt to add tables at runtime throws instead of
        // widening the whitelist.
        TABLE_CLASSES = Collections.unmodifiableMap(classMap);
    }

    /**
     * Shared reply for every rejected request, also used by DatabaseHandler. Code A400000 is
     * paired with the message params invalid.
     */
    @NonNull
    static JsResponse<String> invalidParamsResponse() {
        JsResponse<String> response = new JsResponse<>();
        response.setCode("A400000");
        response.setMsg("params invalid");
        return response;
    }

    @NonNull
    static JsResponse<String> handleQuery(@NonNull DatabaseParam param) {
        JsResponse<String> response;
        ObjectUtils.checkNotNull(param);
        String sql = param.getSql();
        LogUtil.i("handleRequest: sql=" + sql);
        List<String> tables = parseTableNames(sql);
        LogUtil.i("h5 want query table=" + tables);
        // Example: select * from a join b yields [a, b]. If b is not registered, the whole query
        // is refused even though a is.
        if (allTablesRegistered(tables)) {
            try {
                response = new JsResponse<>();
                response.setCode("A000001");
                response.setMsg("success");
                // Code and message are set before the query runs, so on success only the data is
                // added. On SQLException the whole response is replaced.
                String data = runQuery(sql, tables);
                response.setData(data);
            } catch (SQLException e) {
                response = invalidParamsResponse();
            }
        } else {
            response = invalidParamsResponse();
        }

        return response;
    }

    @NonNull
    private static String runQuery(String sql, List<String> tables) throws SQLException {
        String result;
        // Only the first parsed table picks the DAO, so for a join the entity class of the first
        // table is used.
        switch (tables.get(0)) {
            // For this table the sql text is not run at all. The result is always the ReportDao
            // records with status 0 as JSON, or an empty string when that call returns null.
            case "XtcBehavior":
                // 表XtcBehavior通过ReportDao查询status为0的条目
                ReportDao reportDao = new ReportDao();
                List<DbRecord> recordsList = reportDao.queryReportByStatus(0);
                if (recordsList != null) {
                    result = JSONUtil.toJson(recordsList);
                } else {
                    result = "";
                }
                break;
            default:
                // A new DAO is built per call with the application context and the class
                // registered for the first table, and the sql is passed through unchanged.
                OrmLiteDao liteDao = new OrmLiteDao<>(
                        XtcApplication.getContext(), TABLE_CLASSES.get(tables.get(0)));
                result = liteDao.rawQuery(sql);
                break;
        }
        LogUtil.i("Database", "result=" + result);
        return result;
    }

    // 从sql的全部from及join子句中解析表名，非select语句返回空列表
    @NonNull
    private static List<String> parseTableNames(String sql) {
        List<String> tables = new ArrayList<>();
        // A statement that does not start with select, ignoring leading whitespace and case, gets
        // an empty list, which allTablesRegistered rejects.
        if (!Pattern.compile("^\\s*select\\b", Pattern.CASE_INSENSITIVE).matcher(sql).find()) {
            return tables;
        }
        // Optional alias after a table name, with or without as. It may not itself be the word
        // from or join, so a following join is not swallowed as an alias.
        String alias = "(?:\\s+(?:as\\s+)?(?!(?:from|join)\\b)\\w+)?";
        // Captures the table list after each from or join. Names run up to whitespace, a comma, a
        // parenthesis or a semicolon, each may have an alias, and entries are separated by commas.
        Matcher matcher = Pattern.compile("\\b(?:from|join)\\b\\s*([^\\s,();]+" + alias
                        + "(?:\\s*,\\s*[^\\s,();]+" + alias + ")*)",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(sql);
        while (matcher.find()) {
            String tablesStr = matcher.group(1).trim();
            for (String part : Pattern.compile("\\s*,\\s*").split(tablesStr)) {
                // Example: the captured text a x, b as y splits into a x and b as y, and the first
                // word of each gives the tables a and b.
                tables.add(part.trim().split("\\s+")[0]);
            }
        }
        return tables;
    }

    private static boolean allTablesRegistered(List<String> tables) {
        // A single unknown table is enough to refuse; repeated names are simply checked again.
        if (!tables.isEmpty()) {
            for (String table : tables) {
                if (!TABLE_CLASSES.containsKey(table)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

}
