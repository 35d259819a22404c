package com.brirevan.component.api.omnibearingguard.bean;

import java.io.Serializable;

/**
 * 生活圈守护: the guarded circle of a watch's daily life, its switch and its last state.
 */
public class LifeCircleGuardBean implements Serializable {

    private Double latitude;
    private Double longitude;
    private Integer radius;
    private Integer switchStatus;
    private Integer theLastState;
    private Integer weeks;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Integer getTheLastState() {
        return theLastState;
    }

    public void setTheLastState(Integer theLastState) {
        this.theLastState = theLastState;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    @Override
    public String toString() {
        return "LifeCircleGuardBean{"
                + "latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + ", switchStatus=" + switchStatus
                + ", theLastState=" + theLastState
                + ", weeks=" + weeks
                + "}";
    }
}
