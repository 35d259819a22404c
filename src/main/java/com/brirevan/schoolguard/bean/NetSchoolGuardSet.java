package com.brirevan.schoolguard.bean;

/**
 * The school guard setting (school or home fence, periods, switches) as the cloud sends and takes it.
 */
public class NetSchoolGuardSet {

    private String id;
    private String watchId;
    private Integer arriveSwitch;
    private String describe;
    private Integer leaveSwitch;
    private String period;
    private Integer shape;
    private Integer type;
    private String updateTime;
    private String zone;
    private String address;
    private boolean isFromBabyInfo;
    private Integer legalHolidaySwitch;
    private Integer updateFamilyWifiSwitch;
    private String familyWifi;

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

    public Integer getArriveSwitch() {
        return arriveSwitch;
    }

    public void setArriveSwitch(Integer arriveSwitch) {
        this.arriveSwitch = arriveSwitch;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getLeaveSwitch() {
        return leaveSwitch;
    }

    public void setLeaveSwitch(Integer leaveSwitch) {
        this.leaveSwitch = leaveSwitch;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getIsFromBabyInfo() {
        return isFromBabyInfo;
    }

    public void setIsFromBabyInfo(boolean isFromBabyInfo) {
        this.isFromBabyInfo = isFromBabyInfo;
    }

    public Integer getLegalHolidaySwitch() {
        return legalHolidaySwitch;
    }

    public void setLegalHolidaySwitch(Integer legalHolidaySwitch) {
        this.legalHolidaySwitch = legalHolidaySwitch;
    }

    public Integer getUpdateFamilyWifiSwitch() {
        return updateFamilyWifiSwitch;
    }

    public void setUpdateFamilyWifiSwitch(Integer updateFamilyWifiSwitch) {
        this.updateFamilyWifiSwitch = updateFamilyWifiSwitch;
    }

    public String getFamilyWifi() {
        return familyWifi;
    }

    public void setFamilyWifi(String familyWifi) {
        this.familyWifi = familyWifi;
    }
}

