package com.brirevan.data.phone.database.ormlite.observer;

/**
 * 数据表变更监听，注册到 {@link DataUpdateManager}；子类覆写 {@link #onDataChanged(String)}
 */
public class DataListener {

    /**
     * 在主线程回调，默认不处理
     *
     * @param tableName 发生变更的表名（EncryptDatabaseUtil.extractTableName）
     */
    public void onDataChanged(String tableName) {
        // 由子类按需处理
    }
}
