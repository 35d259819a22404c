package com.brirevan.watch.third.umeng.bean;

/**
 * One share constant from the server's "constant/multi" answer: k is the key asked for (901 title,
 * 902 text, 903 link, 904 cover image) and v its value.
 */
public class UmengShareInfoKV {
    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
