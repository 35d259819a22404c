package com.brirevan.location.bean;

/**
 * The points of a navigation after a locate time, as the cloud answers it, with the navigation's id and state (1 navigating).
 */
public class NetNavigationData {

    private String navigationId;
    private int stateType;
    private java.util.List<com.brirevan.component.api.location.bean.DBNavigationDataBean> navigationContrails;

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public java.util.List<com.brirevan.component.api.location.bean.DBNavigationDataBean> getNavigationContrails() {
        return navigationContrails;
    }

    public void setNavigationContrails(java.util.List<com.brirevan.component.api.location.bean.DBNavigationDataBean> navigationContrails) {
        this.navigationContrails = navigationContrails;
    }
}

