package com.brirevan.watch.dao;

/**
 * 功能说明： 通知类，继承此类，可接收客户端数据变更消息     <br>
 */
public class DaoListener {

    //执行该回调的线程模式
    private DaoThreadMode daoThreadMode = DaoThreadMode.MainThread;

    /**
     * 数据操作回调接口1，所有数据更新通知都会回调该方法
     *
     * @param operationType 操作类型
     * @param args          操作的数据与条件
     */
    public void onDataChanged(int operationType, Object args) {

    }

    /**
     * 根据表的名称过滤数据变更
     *
     * @param operationType 操作类型
     * @param table         操作的表名
     * @param args          操作的数据与条件
     */
    public void onDataChanged(int operationType, String table, Object args) {

    }

    /**
     * 过滤数据更新
     *
     * @param table 操作的数据
     */
    public void onDataChanged(Object table) {

    }

    /**
     * Set by DaoObserver.regist on every registration, so any value set earlier is overwritten.
     */
    protected DaoThreadMode getDaoThreadMode() {
        return daoThreadMode;
    }

    protected void setDaoThreadMode(DaoThreadMode mode) {
        this.daoThreadMode = mode;
    }

}
