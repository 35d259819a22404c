package com.brirevan.data.common.database;

/**
 * 查询单条数据的结果回调
 *
 * @param <T> 数据类型
 */
public interface OnGetDbListener<T> extends DbFailListener {

    void onSuccess(T t);
}
