package com.brirevan.data.common.database;

/**
 * 数据库操作失败回调
 */
public interface DbFailListener {

    void onFail(Exception e);
}
