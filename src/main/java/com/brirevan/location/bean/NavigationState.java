package com.brirevan.location.bean;

/**
 * The watch's current navigation as the cloud answers it: its id, state (1 navigating), the start and goal with their place names, and the total distance.
 */
public class NavigationState {

    private String navigationId;
    private int stateType;
    private Double beLa;
    private Double beLo;
    private String bePoi;
    private Double goalLa;
    private Double goalLo;
    private String goalPoi;
    private String totalDistance;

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

    public Double getBeLa() {
        return beLa;
    }

    public void setBeLa(Double beLa) {
        this.beLa = beLa;
    }

    public Double getBeLo() {
        return beLo;
    }

    public void setBeLo(Double beLo) {
        this.beLo = beLo;
    }

    public String getBePoi() {
        return bePoi;
    }

    public void setBePoi(String bePoi) {
        this.bePoi = bePoi;
    }

    public Double getGoalLa() {
        return goalLa;
    }

    public void setGoalLa(Double goalLa) {
        this.goalLa = goalLa;
    }

    public Double getGoalLo() {
        return goalLo;
    }

    public void setGoalLo(Double goalLo) {
        this.goalLo = goalLo;
    }

    public String getGoalPoi() {
        return goalPoi;
    }

    public void setGoalPoi(String goalPoi) {
        this.goalPoi = goalPoi;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }
}

