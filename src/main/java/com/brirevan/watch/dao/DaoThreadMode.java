package com.brirevan.watch.dao;

/**
 * 监听回调执行线程
 */

public enum DaoThreadMode {

    /**
     * 在发布数据的当前线程直接回调
     */
    PostThread,

    /**
     * 回调到主线程
     */
    MainThread,

    /**
     * 如果是主线程启用一个其他线程执行，如果是异步线程的话，回调到当前异步线程
     */
    BackgroundThread,

    /**
     * 始终在后台线程执行
     */
    Async
}
