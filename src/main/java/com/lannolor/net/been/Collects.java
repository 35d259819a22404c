package com.lannolor.net.been;

/**
 * 一次请求的采集记录
 */
public class Collects {

    private int pid;
    /**
     * 0：请求与结果信息
     */
    private int dataType;
    private String data;
    private String infoType;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
