package com.brirevan.data.phone.database.dao;

/**
 * 数据变更通知入口，由 {@link com.brirevan.watch.dao.DaoObserver} 完成注册与分发
 */
public final class DaoObserver {

    private DaoObserver() {
    }

    public static void regist(DaoListener listener) {
        com.brirevan.watch.dao.DaoObserver.regist(listener);
    }

    public static void unRegist(DaoListener listener) {
        com.brirevan.watch.dao.DaoObserver.unRegist(listener);
    }

    public static void publish(String table, int type, Object args) {
        com.brirevan.watch.dao.DaoObserver.publish(table, type, args);
    }

    /**
     * @param condition 变更条件，与数据一起交给监听
     */
    public static void publish(String table, int type, Object args, Object condition) {
        com.brirevan.watch.dao.DaoObserver.publish(table, type, condition == null ? args : new Object[]{args, condition});
    }
}
