package com.brirevan.h5.bean;

/**
 * The loading status the Alipay page is told (1 loading).
 */
public class LoadingStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LoadingStatusBean{" +
                "status=" + status +
                '}';
    }
}
