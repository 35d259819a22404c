package com.brirevan.watch.net.watch.bean.common;

public class ConstantEntity {
    private String v;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
