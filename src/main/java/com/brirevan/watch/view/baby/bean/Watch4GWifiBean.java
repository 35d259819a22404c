/*
 * Mutable record that ties a watch id and a mobile id to a Wi-Fi network name, its password and an
 * integer status. It is filled and read only through setters and getters.
 */
package com.brirevan.watch.view.baby.bean;

public class Watch4GWifiBean {
    private String mobileId;
    private String password;
    /**
     * Defaults to 0 before setStatus is called, so an unset status cannot be told apart from an
     * explicit 0.
     */
    private int status;
    private String watchId;
    private String wifiName;

    public String getMobileId() {
        return mobileId;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * None of the setters validates its input, so null or empty ids, names and passwords are
     * stored unchanged.
     */
    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @Override
    public String toString() {
        return "Watch4GWifiBean{" +
                "mobileId='" + mobileId + '\'' +
                ", password='" + password + '\'' +
                ", status=" + status +
                ", watchId='" + watchId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                '}';
    }
}
