package com.brirevan.sync.platform;

/**
 * What the push server is told about the device when it registers.
 */
public interface Device {

    String getModelNumber();

    int getSysSDKVersion();

    String getAndroidOsVersion();

    String getScreenResolution();

    String getMacAddress();

    String getDeviceId();

    String getImei();

    String getImsi();

    String getAndroidSysName();

    String getBasebandVersion();

    String getBuildNumber();
}
