package com.brirevan.watch.view.h5.bean;

/**
 * The phone and watch a page's performance report comes from.
 */
public class DeviceBean {

    private String address;

    private String deviceId;

    private String model;

    private String watchModel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "address=" + address +
                ", deviceId=" + deviceId +
                ", model=" + model +
                ", watchModel=" + watchModel +
                '}';
    }
}
