/*
 * Checks SQL sent from H5 pages against a fixed set of local tables and wraps the outcome in a
 * JsResponse. handleRequest extracts the table names that follow FROM and JOIN. It requires every
 * one of them to be in AccessibleTable and the statement to begin with SELECT. executeSql then
 * picks a data source from the first table name. A failed check or an SQLException yields the
 * shared A400000 response that DatabaseHandler also uses.
 */
package com.brirevan.watch.view.h5.handler.db;

import android.support.annotation.NonNull;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.data.common.util.ObjectUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.watch.view.h5.handler.DatabaseParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseProvider {
    /**
     * Used only to compute each entity class's table name through ORMLite's extractTableName.
     */
    private static final DatabaseType DATABASE_TYPE = new SqliteAndroidDatabaseType();

    /**
     * Maps table name to entity class for the four allowed entities; it is wrapped unmodifiable,
     * so no table can be added at run time.
     */
    public static final Map<String, Class> AccessibleTable;

    static {
        Map<String, Class> map = new HashMap<>();
        map.put(DatabaseTableConfig.extractTableName(DATABASE_TYPE, WatchAccount.class), WatchAccount.class);
        map.put(DatabaseTableConfig.extractTableName(DATABASE_TYPE, MobileAccount.class), MobileAccount.class);
        map.put(DatabaseTableConfig.extractTableName(DATABASE_TYPE, MobileWatch.class), MobileWatch.class);
        map.put(DatabaseTableConfig.extractTableName(DATABASE_TYPE, DbRecord.class), DbRecord.class);
        AccessibleTable = Collections.unmodifiableMap(map);
    }


    /**
     * Returns code A000001 with the query result as data on success; the table check and the
     * SELECT prefix check must both pass before any query runs.
     */
    @NonNull
    public static JsResponse<String> handleRequest(@NonNull DatabaseParam param) {
        ObjectUtils.requireNonNull(param);
        final String sql = param.getSql();
        LogUtil.i("handleRequest: sql=" + sql);
        List<String> tables = getTableName(sql);
        LogUtil.i("h5 want query table=" + tables);
        JsResponse<String> response;
        // The prefix test allows leading whitespace and any letter case, so "  Select ..." passes,
        // while a statement starting with any other word fails.
        if (validate(tables) && Pattern.compile("^\\s*select\\b", Pattern.CASE_INSENSITIVE).matcher(sql).find()) {
            try {
                response = new JsResponse<>();
                response.setCode("A000001");
                response.setDesc("success");
                response.setData(executeSql(sql, tables));
            } catch (SQLException e) {
                // A query error becomes the same invalid response as a rejected request.
                response = invalidRequestResponse();
            }
        } else {
            response = invalidRequestResponse();
        }
        return response;
    }

    /**
     * Returns true only when at least one table was found and every name is a key of
     * AccessibleTable. An empty list, as for SQL with no FROM, is rejected.
     */
    private static boolean validate(List<String> tables) {
        if (!tables.isEmpty()) {
            for (String table : tables) {
                if (!AccessibleTable.containsKey(table)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Collects the word after each FROM or JOIN. Example: "select * from t1 a join t2 b on a.x =
     * b.y" captures "t1 a", ending at join, and "t2 b", ending at on. Each capture is cut to its
     * first word, giving [t1, t2].
     */
    @NonNull
    private static List<String> getTableName(String sql) {
        String regex = "\\b(?:from|join)\\b(.*?)(?=\\b(?:where|group|order|limit|having|window|union|except|intersect|select|on|using|join|natural|left|right|inner|outer|cross|full|indexed|not)\\b|[();]|$)";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(sql);
        List<String> list = new ArrayList<>();
        while (matcher.find()) {
            String table = matcher.group(1).trim();
            // The -1 limit keeps empty pieces, so "from t1," yields t1 plus an empty name, and the
            // empty name then fails validate.
            for (String part : Pattern.compile("\\s*,\\s*").split(table, -1)) {
                // Drops an alias after the name, so "t1 AS a" becomes t1.
                list.add(part.trim().split("\\s+")[0]);
            }
        }
        return list;
    }

    @NonNull
    private static String executeSql(String sql, List<String> tables) throws SQLException {
        String result;
        // Only the first listed table chooses the source; the others were only checked in
        // validate.
        switch (tables.get(0)) {
            // This case ignores the SQL text and returns every DbRecord with status 0 from
            // ReportDao as JSON; a null list becomes an empty string.
            case "XtcBehavior":
                List<DbRecord> records = ReportDao.getInstance().queryReportByStatus(0);

                result = records != null ? JSONUtil.toJSON(records) : "";
                break;
            default:
                // For any other table, the raw SQL runs through an OrmLiteDao built for the first
                // table's entity class.
                OrmLiteDao<?> dao = new OrmLiteDao<>(XtcApplication.getContext(), AccessibleTable.get(tables.get(0)));
                result = dao.rawQuery(sql);
        }
        LogUtil.i("Database", "result=" + result);
        return result;
    }

    /**
     * Package-private so DatabaseHandler can send the same A400000 "params invalid" reply for its
     * own checks.
     */
    @NonNull
    static JsResponse<String> invalidRequestResponse() {
        JsResponse<String> response = new JsResponse<>();
        response.setCode("A400000");
        response.setDesc("params invalid");
        return response;
    }
}
