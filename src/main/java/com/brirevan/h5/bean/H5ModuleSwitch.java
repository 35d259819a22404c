/*
 * Plain data holder pairing a mobile id and a watch id with an integer module id, filled through
 * the no-argument constructor and setters; toString renders the three fields as JSON-like text.
 */
package com.brirevan.h5.bean;

public class H5ModuleSwitch {
    private String mobileId;
    private String watchId;
    private int moduleId;

    public H5ModuleSwitch() {
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        // All three values are quoted, so moduleId 3 becomes "3" and a null id becomes "null".
        return "{" +
                "\"mobileId\":\"" + mobileId + "\"" +
                ",\"watchId\":\"" + watchId + "\"" +
                ",\"moduleId\":\"" + moduleId + "\"" +
                '}' + super.toString();
    }
}
