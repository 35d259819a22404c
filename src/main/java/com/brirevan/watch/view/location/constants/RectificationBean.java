/*
 * Carries a position correction for one watch: the watch id, the creation time of the location
 * being corrected, the corrected latitude and longitude, and a new address. toString prints every
 * field for logging.
 */
package com.brirevan.watch.view.location.constants;

public class RectificationBean {
    private String watchId;
    /**
     * A primitive long, so it reads 0 when unset, while the boxed coordinates stay null until they
     * are set.
     */
    private long locationCreateTime;
    private Double correctLat;
    private Double correctLon;
    /**
     * The address the parent gave for the corrected position.
     */
    private String newAddress;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public long getLocationCreateTime() {
        return locationCreateTime;
    }

    public void setLocationCreateTime(long locationCreateTime) {
        this.locationCreateTime = locationCreateTime;
    }

    public Double getCorrectLat() {
        return correctLat;
    }

    public void setCorrectLat(Double correctLat) {
        this.correctLat = correctLat;
    }

    public Double getCorrectLon() {
        return correctLon;
    }

    public void setCorrectLon(Double correctLon) {
        this.correctLon = correctLon;
    }

    public String getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }

    @Override
    public String toString() {
        return "RectificationBean{" +
                "watchId='" + watchId + '\'' +
                ", locationCreateTime=" + locationCreateTime +
                ", correctLat=" + correctLat +
                ", correctLon=" + correctLon +
                ", newAddress='" + newAddress + '\'' +
                '}';
    }
}
