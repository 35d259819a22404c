package com.brirevan.component.api.system.bean;

import java.io.Serializable;

/**
 * 应用常量: one key and value of the constants the server hands the app.
 */
public class AppConstantData implements Serializable {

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

    @Override
    public String toString() {
        return "AppConstantData{"
                + "k=" + k
                + ", v=" + v
                + "}";
    }
}
