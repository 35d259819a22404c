/*
 * Holds the single sql string a page sends to the dbRequest handler. It is filled from the request
 * JSON and read by DatabaseProvider.
 */
package com.brirevan.watch.view.h5.handler;

/**
 * 数据库查询参数的bean类
 */

public class DatabaseParam {

    private String sql;

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public String toString() {
        return "DatabaseParam{" +
                "sql='" + sql + '\'' +
                '}';
    }
}
