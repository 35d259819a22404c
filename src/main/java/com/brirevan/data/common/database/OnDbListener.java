package com.brirevan.data.common.database;

/**
 * 没有返回数据的数据库操作（增删改）的结果回调
 */
public interface OnDbListener extends DbFailListener {

    void onSuccess();
}
