package com.brirevan.watch.net.watch.bean.baby;

import java.util.Date;

/**
 * 宝贝中心：服务器返回的手表资料与各项开关，由 NetModelConvert 转成 WatchAccount。
 */
public class BabyCenter {
    private String icon;
    private String period;
    private Integer offTimeSwitch;
    private Integer powerLowProtectSwitch;
    private Integer forceCallSwitch;
    private Integer schoolMuteSwitch;
    private Integer ringSoundSwitch;
    private Integer msgSoundSwitch;
    private Integer ringVibrationSwitch;
    private Integer msgVibrationSwitch;
    private Integer locationAlertSwitch;
    private Integer locateSwitch;
    private Integer refuseStrangerSwitch;
    private Integer interactionCallSwitch;
    private Integer lightTime;
    private String onTime;
    private String offTime;
    private String name;
    private Integer gender;
    private Integer takeSwitch;
    private Integer waterSwitch;
    private Integer dialingSwitch;
    private Integer locationSwitch;
    private Date birthday;
    private Integer grade;
    private String classes;
    private String number;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getOffTimeSwitch() {
        return offTimeSwitch;
    }

    public void setOffTimeSwitch(Integer offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public Integer getPowerLowProtectSwitch() {
        return powerLowProtectSwitch;
    }

    public void setPowerLowProtectSwitch(Integer powerLowProtectSwitch) {
        this.powerLowProtectSwitch = powerLowProtectSwitch;
    }

    public Integer getForceCallSwitch() {
        return forceCallSwitch;
    }

    public void setForceCallSwitch(Integer forceCallSwitch) {
        this.forceCallSwitch = forceCallSwitch;
    }

    public Integer getSchoolMuteSwitch() {
        return schoolMuteSwitch;
    }

    public void setSchoolMuteSwitch(Integer schoolMuteSwitch) {
        this.schoolMuteSwitch = schoolMuteSwitch;
    }

    public Integer getRingSoundSwitch() {
        return ringSoundSwitch;
    }

    public void setRingSoundSwitch(Integer ringSoundSwitch) {
        this.ringSoundSwitch = ringSoundSwitch;
    }

    public Integer getMsgSoundSwitch() {
        return msgSoundSwitch;
    }

    public void setMsgSoundSwitch(Integer msgSoundSwitch) {
        this.msgSoundSwitch = msgSoundSwitch;
    }

    public Integer getRingVibrationSwitch() {
        return ringVibrationSwitch;
    }

    public void setRingVibrationSwitch(Integer ringVibrationSwitch) {
        this.ringVibrationSwitch = ringVibrationSwitch;
    }

    public Integer getMsgVibrationSwitch() {
        return msgVibrationSwitch;
    }

    public void setMsgVibrationSwitch(Integer msgVibrationSwitch) {
        this.msgVibrationSwitch = msgVibrationSwitch;
    }

    public Integer getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public void setLocationAlertSwitch(Integer locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
    }

    public Integer getLocateSwitch() {
        return locateSwitch;
    }

    public void setLocateSwitch(Integer locateSwitch) {
        this.locateSwitch = locateSwitch;
    }

    public Integer getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public void setRefuseStrangerSwitch(Integer refuseStrangerSwitch) {
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public Integer getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public void setInteractionCallSwitch(Integer interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public Integer getLightTime() {
        return lightTime;
    }

    public void setLightTime(Integer lightTime) {
        this.lightTime = lightTime;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getTakeSwitch() {
        return takeSwitch;
    }

    public void setTakeSwitch(Integer takeSwitch) {
        this.takeSwitch = takeSwitch;
    }

    public Integer getWaterSwitch() {
        return waterSwitch;
    }

    public void setWaterSwitch(Integer waterSwitch) {
        this.waterSwitch = waterSwitch;
    }

    public Integer getDialingSwitch() {
        return dialingSwitch;
    }

    public void setDialingSwitch(Integer dialingSwitch) {
        this.dialingSwitch = dialingSwitch;
    }

    public Integer getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(Integer locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
