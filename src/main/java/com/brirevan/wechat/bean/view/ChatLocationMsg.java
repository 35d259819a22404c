/*
 * Extends ChatMsg with location data for a message: a POI name, target coordinates, a remote
 * picture URL, a local picture path and an upload success flag. String getters map null to an
 * empty string, and the coordinates and flag are primitives that default to 0.0 and false. The
 * goal coordinates declared here are separate fields from the longitude and latitude inherited
 * from ChatMsg. Those parent fields are private, so the two pairs are stored and set
 * independently.
 */
package com.brirevan.wechat.bean.view;

/**
 * Description: [位置信息数据模型层向上层的返回]
 */

public class ChatLocationMsg extends ChatMsg {

    private String goalPoi;

    private double goalLatitude;

    private double goalLongitude;

    private String locationPicUrl;

    private String localLocationPicPath;

    private boolean uploadFileSuccess;

    @Override
    public String toString() {
        // Puts this class's fields under the key ChatLocationMsg and the parent's output under the
        // key super-ChatLocationMsg, so the result nests the ChatMsg JSON-like text inside its
        // own.
        return "{\"ChatLocationMsg\":{\"goalPoi\":\"" + goalPoi + "\",\"goalLatitude\":" + goalLatitude + ",\"goalLongitude\":" + goalLongitude + ",\"locationPicUrl\":\"" + locationPicUrl + "\",\"localLocationPicPath\":\"" + localLocationPicPath + "\",\"uploadFileSuccess\":" + uploadFileSuccess + "},\"super-ChatLocationMsg\":" + super.toString() + "}";
    }

    public String getGoalPoi() {
        return goalPoi == null ? "" : goalPoi;
    }

    public void setGoalPoi(String goalPoi) {
        this.goalPoi = goalPoi;
    }

    public double getGoalLatitude() {
        return goalLatitude;
    }

    public void setGoalLatitude(double goalLatitude) {
        this.goalLatitude = goalLatitude;
    }

    public double getGoalLongitude() {
        return goalLongitude;
    }

    public void setGoalLongitude(double goalLongitude) {
        this.goalLongitude = goalLongitude;
    }

    public String getLocationPicUrl() {
        return locationPicUrl == null ? "" : locationPicUrl;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

    public String getLocalLocationPicPath() {
        return localLocationPicPath == null ? "" : localLocationPicPath;
    }

    public void setLocalLocationPicPath(String localLocationPicPath) {
        this.localLocationPicPath = localLocationPicPath;
    }

    public boolean isUploadFileSuccess() {
        return uploadFileSuccess;
    }

    public void setUploadFileSuccess(boolean uploadFileSuccess) {
        this.uploadFileSuccess = uploadFileSuccess;
    }
}
