package com.brirevan.watch.babyinfo.safearea.entity;

/**
 * One safe zone of a watch (home, school, ...), as SafeZoneDatabase stores it and the server
 * sends it: type is the address type, shape 0 a circle and 1 a polygon, zone the shape's JSON
 * (AreaCircle / AreaPolygon), period the guarded times.
 */
public class Zone {

    private String id;
    private String watchId;
    private Integer type;
    private Integer shape;
    private String zone;
    private String describe;
    private String period;
    private Integer arriveSwitch;
    private Integer leaveSwitch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getArriveSwitch() {
        return arriveSwitch;
    }

    public void setArriveSwitch(Integer arriveSwitch) {
        this.arriveSwitch = arriveSwitch;
    }

    public Integer getLeaveSwitch() {
        return leaveSwitch;
    }

    public void setLeaveSwitch(Integer leaveSwitch) {
        this.leaveSwitch = leaveSwitch;
    }
}
