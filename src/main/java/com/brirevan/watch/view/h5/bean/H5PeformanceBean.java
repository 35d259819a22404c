/*
 * Top-level record pairing a DeviceBean with a WbPfm; both start null and are replaced whole by
 * the setters, and toString embeds each through its own toString.
 */
package com.brirevan.watch.view.h5.bean;

public class H5PeformanceBean {

    private DeviceBean device;

    private WbPfm wbPfm;

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public WbPfm getWbPfm() {
        return wbPfm;
    }

    public void setWbPfm(WbPfm wbPfm) {
        this.wbPfm = wbPfm;
    }


    @Override
    public String toString() {
        return "H5PeformanceBean{" +
                "device=" + device +
                ", wbPfm=" + wbPfm +
                '}';
    }
}
