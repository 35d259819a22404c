/*
 * Holds twelve values, seven as strings and five as ints, with a plain getter and setter for each
 * and a toString that prints them all. Nothing is validated or converted on the way in or out.
 */
package com.brirevan.watch.view.location.bean;

public class ImBigDataBean {

    private int imStatus;
    /**
     * Stored as text rather than as a boolean, so readers must compare strings to test it.
     */
    private String isNetConnected;
    private String networkType;
    private String hostname;
    /**
     * The int fields read 0 until set, which cannot be told apart from a real 0.
     */
    private int port;
    private int type;
    private int code;
    private String result;
    /**
     * Both times are kept as strings exactly as given; no parsing or format check happens here.
     */
    private String time;
    private String startTime;
    private String uid;
    private int watchStatus;

    public int getCode() {
        return code;
    }

    public String getHostname() {
        return hostname;
    }

    public int getImStatus() {
        return imStatus;
    }

    public String getIsNetConnected() {
        return isNetConnected;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getPort() {
        return port;
    }

    public String getResult() {
        return result;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getWatchStatus() {
        return watchStatus;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setImStatus(int imStatus) {
        this.imStatus = imStatus;
    }

    public void setIsNetConnected(String isNetConnected) {
        this.isNetConnected = isNetConnected;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWatchStatus(int watchStatus) {
        this.watchStatus = watchStatus;
    }

    @Override
    public String toString() {
        // Strings print inside single quotes and numbers print bare, so a null hostname prints as
        // hostname='null' and port 8080 prints as port=8080.
        return "ImBigDataBean{" +
            "imStatus=" + imStatus +
            ", isNetConnected='" + isNetConnected + '\'' +
            ", networkType='" + networkType + '\'' +
            ", hostname='" + hostname + '\'' +
            ", port=" + port +
            ", type=" + type +
            ", code=" + code +
            ", result='" + result + '\'' +
            ", time='" + time + '\'' +
            ", startTime='" + startTime + '\'' +
            ", uid='" + uid + '\'' +
            ", watchStatus=" + watchStatus +
            '}';
    }

}
