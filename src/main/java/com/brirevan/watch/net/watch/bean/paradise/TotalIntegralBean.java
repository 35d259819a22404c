package com.brirevan.watch.net.watch.bean.paradise;

public class TotalIntegralBean {
    private String totalIntegral;

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }
}
