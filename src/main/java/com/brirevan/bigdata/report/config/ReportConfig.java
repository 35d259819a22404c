package com.brirevan.bigdata.report.config;

/**
 * 行为数据上报设置
 */
public class ReportConfig {

    /**
     * 上报地址
     */
    public final String netEnvironment;
    /**
     * 是否只在 WiFi 下上报
     */
    public final boolean onlyWifi;

    public ReportConfig(String netEnvironment, boolean onlyWifi) {
        this.netEnvironment = netEnvironment;
        this.onlyWifi = onlyWifi;
    }
}
