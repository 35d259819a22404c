package com.brirevan.watch.view.holidayguard.bean;

public class MaxNumber {
    private String v;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
