/*
 * Request parameter that pairs a watch id with a guard type. The two-argument constructor fills
 * both, while the no-argument one leaves watchId null and guardType 0 for setters to fill.
 */
package com.brirevan.omnibearingguard.bean;

public class AllGuardGetParam {

    private String watchId;

    private int guardType;

    public AllGuardGetParam(String watchId, int guardType) {
        this.watchId = watchId;
        this.guardType = guardType;
    }

    public AllGuardGetParam() {
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }
}
