/*
 * Plain data holder for one sign record: phone and watch identifiers, a sign value, an int points
 * value, a status code, a version number and a gray number. Only accessors and toString are
 * defined, with no checks or derived values.
 */
package com.brirevan.watch.view.paradise.bean;

public class SignBean {

    private String mobileId;
    private String h5Sign;
    private String watchId;
    /**
     * integral and status are primitives, so a fresh bean reports 0 for both until the setters
     * run.
     */
    private int integral;
    private int status;

    /**
     * Also a primitive int that defaults to 0.
     */
    private int versionH5;

    /**
     * 灰度number
     */
    private String grayNumber;

    public int getVersionH5() {
        return versionH5;
    }

    public void setVersionH5(int versionH5) {
        this.versionH5 = versionH5;
    }

    public String getGrayNumber() {
        return grayNumber;
    }

    public void setGrayNumber(String grayNumber) {
        this.grayNumber = grayNumber;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getH5Sign() {
        return h5Sign;
    }

    public void setH5Sign(String h5Sign) {
        this.h5Sign = h5Sign;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Lists every field in declaration order except versionH5 and grayNumber, which are appended
     * last. Null strings print as "null".
     */
    @Override
    public String toString() {
        return "SignBean{" +
                "mobileId='" + mobileId + '\'' +
                ", h5Sign='" + h5Sign + '\'' +
                ", watchId='" + watchId + '\'' +
                ", integral=" + integral +
                ", status=" + status +
                ", versionH5=" + versionH5 +
                ", grayNumber='" + grayNumber + '\'' +
                '}';
    }
}
