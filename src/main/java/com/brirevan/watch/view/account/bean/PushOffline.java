package com.brirevan.watch.view.account.bean;

/**
 * The content of the push that takes this phone's account off line: the device that logged in
 * with the account.
 */
public class PushOffline {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "PushOffline{deviceId='" + deviceId + "'}";
    }
}
