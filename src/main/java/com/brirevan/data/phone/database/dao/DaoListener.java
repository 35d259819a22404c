package com.brirevan.data.phone.database.dao;

/**
 * 数据变更监听，与 {@link com.brirevan.watch.dao.DaoListener} 是同一个类：
 * 向 {@link DaoObserver} 注册后收到所有表的数据变更
 */
public class DaoListener extends com.brirevan.watch.dao.DaoListener {
}
