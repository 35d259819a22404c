package com.brirevan.location.bean;

/**
 * The request for the points of a navigation after a locate time.
 */
public class NavigationParam {

    private String watchId;
    private String navigationId;
    private Long laTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public Long getLaTime() {
        return laTime;
    }

    public void setLaTime(Long laTime) {
        this.laTime = laTime;
    }
}

