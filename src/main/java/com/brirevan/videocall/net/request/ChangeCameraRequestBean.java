/*
 * Holds the four string fields sent as the body of the camera-change request that
 * VideoCallsHttpServiceProxy posts to /videocall/setting.
 */
package com.brirevan.videocall.net.request;

public class ChangeCameraRequestBean {
    /**
     * No field is required by this class; any field the caller does not set stays null.
     */
    private String watchId;
    private String mobileId;
    /**
     * Kept as a String with no check here, so whatever value the caller sets is sent unchanged.
     */
    private String watchCameraStatus;
    private String channelName;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchCameraStatus() {
        return watchCameraStatus;
    }

    public void setWatchCameraStatus(String watchCameraStatus) {
        this.watchCameraStatus = watchCameraStatus;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Builds a readable dump for logs; unset fields print as null.
     */
    @Override
    public String toString() {
        return "ChangeCameraRequestBean{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchCameraStatus='" + watchCameraStatus + '\'' +
                ", channelName='" + channelName + '\'' +
                '}';
    }
}
