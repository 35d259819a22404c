/*
 * Plain holder for a watch id and a mobile id, with getters, setters and a toString that prints
 * both, for example IoTBean{watchId='w1', mobileId='m1'}.
 */
package com.brirevan.watch.view.qqiot.bean;

public class IoTBean {
    private String watchId;
    private String mobileId;

    public String getMobileId() {
        return mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "IoTBean{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                '}';
    }
}
