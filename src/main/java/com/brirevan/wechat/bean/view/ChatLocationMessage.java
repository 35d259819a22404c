/*
 * A plain location payload with a POI name, target coordinates and a picture URL. The two String
 * getters return an empty string when the field is null. The coordinates are primitive doubles
 * that default to 0.0, so an unset position reads as 0,0. toString prints the raw fields, showing
 * null for unset strings.
 */
package com.brirevan.wechat.bean.view;

/**
 * Description: [模型层返回过来的对象]
 */
public class ChatLocationMessage {

    private String goalPoi;

    private double goalLatitude;

    private double goalLongitude;

    private String locationPicUrl;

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

    @Override
    public String toString() {
        return "{\"ChatLocationMessage\":{\"goalPoi\":\"" + goalPoi + "\",\"goalLatitude\":" + goalLatitude + ",\"goalLongitude\":" + goalLongitude + ",\"locationPicUrl\":\"" + locationPicUrl + "\"}}";
    }
}
