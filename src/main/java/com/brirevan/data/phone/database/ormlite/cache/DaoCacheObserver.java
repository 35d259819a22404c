package com.brirevan.data.phone.database.ormlite.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把表数据变更同步通知给该表的缓存，保证之后的读取不会拿到旧数据
 */
public final class DaoCacheObserver {

    private static final List<BaseCache<?>> CACHES = new CopyOnWriteArrayList<>();

    private DaoCacheObserver() {
    }

    static void register(BaseCache<?> cache) {
        CACHES.add(cache);
    }

    /**
     * @param table 变更的表名
     * @param args  变更的数据与条件
     */
    public static void publish(String table, Object args) {
        for (BaseCache<?> cache : CACHES) {
            if (cache.getTableName().equals(table)) {
                cache.hasUpdatedData(args);
            }
        }
    }
}
