package com.brirevan.data.common.database;

import java.util.List;

/**
 * 查询多条数据的结果回调
 *
 * @param <T> 数据类型
 */
public interface OnGetDbsListener<T> extends DbFailListener {

    void onSuccess(List<T> list);
}
