package com.brirevan.data.phone.database.ormlite.cache;

import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;

/**
 * 表数据的内存缓存基类：创建时按实体类的表名注册到 {@link DaoCacheObserver}，
 * 该表数据变更时回调 {@link #hasUpdatedData(Object)}，子类在其中清理缓存
 *
 * @param <T> 实体类型
 */
public abstract class BaseCache<T> {

    private final String tableName;

    protected BaseCache(Class<T> clazz) {
        this.tableName = EncryptDatabaseUtil.extractTableName(clazz);
        DaoCacheObserver.register(this);
    }

    String getTableName() {
        return tableName;
    }

    /**
     * 表数据已变更，在修改数据的线程上同步回调
     *
     * @param args 变更的数据与条件
     */
    protected abstract void hasUpdatedData(Object args);
}
