package com.brirevan.flowhelp.bean;

/**
 * 流量明细的一行：某个应用在手表上用掉的流量（单位见flow_help_flow_unit）
 */
public class DetailBean {

    private String appName;
    private Double usedData;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Double getUsedData() {
        return usedData;
    }

    public void setUsedData(Double usedData) {
        this.usedData = usedData;
    }

    @Override
    public String toString() {
        return "DetailBean{" +
                "appName='" + appName + '\'' +
                ", usedData=" + usedData +
                '}';
    }
}
