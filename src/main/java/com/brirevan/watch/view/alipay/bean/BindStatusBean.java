package com.brirevan.watch.view.alipay.bean;

/**
 * The content of the push that tells an Alipay account was bound to or unbound from the watch.
 */
public class BindStatusBean {

    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
