package com.brirevan.location.bean;

/**
 * The watch's track of a day as the cloud answers it: its points, whether the day is finished, the request status (0 is a normal answer) and whether the phone may ask the cloud to update the track (1).
 */
public class NetLocationTrackData {

    private java.util.List<LocationTrackBean> locationContrail;
    private Integer finished;
    private int reStatus;
    private Integer allowUpdate;

    public java.util.List<LocationTrackBean> getLocationContrail() {
        return locationContrail;
    }

    public void setLocationContrail(java.util.List<LocationTrackBean> locationContrail) {
        this.locationContrail = locationContrail;
    }

    public Integer getFinished() {
        return finished;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public int getReStatus() {
        return reStatus;
    }

    public void setReStatus(int reStatus) {
        this.reStatus = reStatus;
    }

    public Integer getAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(Integer allowUpdate) {
        this.allowUpdate = allowUpdate;
    }
}

