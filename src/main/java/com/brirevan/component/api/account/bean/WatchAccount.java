package com.brirevan.component.api.account.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 手表账号: a watch bound to the phone account, as kept in the main database.
 */
@DatabaseTable(tableName = "watch_account")
public class WatchAccount implements Serializable {

    /**
     * The table's own key; the account's ids are the fields below.
     */
    @DatabaseField(generatedId = true)
    private Integer localId;
    /**
     * The watch account's id as the older screens of the app keep it.
     */
    @DatabaseField
    private String id;
    @DatabaseField(unique = true)
    private String watchId;
    @DatabaseField
    private String watchAccountId;
    @DatabaseField
    private String number;
    @DatabaseField
    private String shortNumber;
    @DatabaseField
    private String name;
    @DatabaseField
    private Integer gender;
    @DatabaseField
    private Integer grade;
    @DatabaseField
    private String classes;
    @DatabaseField
    private String icon;
    @DatabaseField
    private Long birthday;
    @DatabaseField
    private Integer height;
    @DatabaseField
    private Integer weight;
    @DatabaseField
    private Integer coins;
    @DatabaseField
    private String imei;
    @DatabaseField
    private String firmware;
    @DatabaseField
    private String telcos;
    @DatabaseField
    private String model;
    @DatabaseField
    private String shortModel;
    @DatabaseField
    private String innerModel;
    @DatabaseField
    private String serial;
    @DatabaseField
    private String wifiAddr;
    @DatabaseField
    private String bluetoothAddr;
    @DatabaseField
    private String releaseDate;
    @DatabaseField
    private String machinecode;
    @DatabaseField
    private String bindNumber;
    @DatabaseField
    private Integer isReset;
    @DatabaseField
    private Integer battery;
    @DatabaseField
    private String ringSound;
    @DatabaseField
    private String msgSound;
    @DatabaseField
    private String offTime;
    @DatabaseField
    private String onTime;
    @DatabaseField
    private String period;
    @DatabaseField
    private Integer lightTime;
    @DatabaseField
    private Long watchSyncKey;
    @DatabaseField
    private Integer timeFormat;
    @DatabaseField
    private Integer systemMode;
    @DatabaseField
    private Integer networkMode;
    @DatabaseField
    private String language;
    @DatabaseField
    private String globalTimeZone;
    @DatabaseField
    private Integer numberFrom;
    @DatabaseField
    private Integer cardType;
    @DatabaseField
    private String openID;
    @DatabaseField
    private Integer powerSaveModeSwitch;
    @DatabaseField
    private Integer powerLowProtectSwitch;
    @DatabaseField
    private Integer forceCallSwitch;
    @DatabaseField
    private Integer locationAlertSwitch;
    @DatabaseField
    private Integer schoolMuteSwitch;
    @DatabaseField
    private Integer ringSoundSwitch;
    @DatabaseField
    private Integer msgSoundSwitch;
    @DatabaseField
    private Integer ringVibrationSwitch;
    @DatabaseField
    private Integer msgVibrationSwitch;
    @DatabaseField
    private Integer callSwitch;
    @DatabaseField
    private Integer chatSwitch;
    @DatabaseField
    private Integer locateSwitch;
    @DatabaseField
    private Integer schoolGuardSwitch;
    @DatabaseField
    private Integer interactionCallSwitch;
    @DatabaseField
    private Integer refuseStrangerSwitch;
    @DatabaseField
    private Integer offTimeSwitch;
    @DatabaseField
    private Integer onTimeSwitch;
    @DatabaseField
    private Integer takeSwitch;
    @DatabaseField
    private Integer waterSwitch;
    @DatabaseField
    private Integer lossSwitch;
    @DatabaseField
    private Integer shakeSwitch;
    @DatabaseField
    private Integer classModeHolidaySwitch;
    @DatabaseField
    private Integer classModeCallSwitch;
    @DatabaseField
    private Integer dialingSwitch;
    @DatabaseField
    private Integer locationSwitch;
    @DatabaseField
    private Integer holidayGuardSwitch;
    @DatabaseField
    private Integer volteSwitch;
    @DatabaseField
    private Integer autoTimeZoneSwitch;
    @DatabaseField
    private String versionBuildTime;
    @DatabaseField
    private String imAccountInfo;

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

    public String getWatchAccountId() {
        return watchAccountId;
    }

    public void setWatchAccountId(String watchAccountId) {
        this.watchAccountId = watchAccountId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getTelcos() {
        return telcos;
    }

    public void setTelcos(String telcos) {
        this.telcos = telcos;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getShortModel() {
        return shortModel;
    }

    public void setShortModel(String shortModel) {
        this.shortModel = shortModel;
    }

    public String getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(String innerModel) {
        this.innerModel = innerModel;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getWifiAddr() {
        return wifiAddr;
    }

    public void setWifiAddr(String wifiAddr) {
        this.wifiAddr = wifiAddr;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getMachinecode() {
        return machinecode;
    }

    public void setMachinecode(String machinecode) {
        this.machinecode = machinecode;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public Integer getIsReset() {
        return isReset;
    }

    public void setIsReset(Integer isReset) {
        this.isReset = isReset;
    }

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public String getRingSound() {
        return ringSound;
    }

    public void setRingSound(String ringSound) {
        this.ringSound = ringSound;
    }

    public String getMsgSound() {
        return msgSound;
    }

    public void setMsgSound(String msgSound) {
        this.msgSound = msgSound;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getLightTime() {
        return lightTime;
    }

    public void setLightTime(Integer lightTime) {
        this.lightTime = lightTime;
    }

    public Long getWatchSyncKey() {
        return watchSyncKey;
    }

    public void setWatchSyncKey(Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
    }

    public Integer getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(Integer timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Integer getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(Integer systemMode) {
        this.systemMode = systemMode;
    }

    public Integer getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(Integer networkMode) {
        this.networkMode = networkMode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGlobalTimeZone() {
        return globalTimeZone;
    }

    public void setGlobalTimeZone(String globalTimeZone) {
        this.globalTimeZone = globalTimeZone;
    }

    public Integer getNumberFrom() {
        return numberFrom;
    }

    public void setNumberFrom(Integer numberFrom) {
        this.numberFrom = numberFrom;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public Integer getPowerSaveModeSwitch() {
        return powerSaveModeSwitch;
    }

    public void setPowerSaveModeSwitch(Integer powerSaveModeSwitch) {
        this.powerSaveModeSwitch = powerSaveModeSwitch;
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

    public Integer getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public void setLocationAlertSwitch(Integer locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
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

    public Integer getCallSwitch() {
        return callSwitch;
    }

    public void setCallSwitch(Integer callSwitch) {
        this.callSwitch = callSwitch;
    }

    public Integer getChatSwitch() {
        return chatSwitch;
    }

    public void setChatSwitch(Integer chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public Integer getLocateSwitch() {
        return locateSwitch;
    }

    public void setLocateSwitch(Integer locateSwitch) {
        this.locateSwitch = locateSwitch;
    }

    public Integer getSchoolGuardSwitch() {
        return schoolGuardSwitch;
    }

    public void setSchoolGuardSwitch(Integer schoolGuardSwitch) {
        this.schoolGuardSwitch = schoolGuardSwitch;
    }

    public Integer getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public void setInteractionCallSwitch(Integer interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public Integer getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public void setRefuseStrangerSwitch(Integer refuseStrangerSwitch) {
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public Integer getOffTimeSwitch() {
        return offTimeSwitch;
    }

    public void setOffTimeSwitch(Integer offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public Integer getOnTimeSwitch() {
        return onTimeSwitch;
    }

    public void setOnTimeSwitch(Integer onTimeSwitch) {
        this.onTimeSwitch = onTimeSwitch;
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

    public Integer getLossSwitch() {
        return lossSwitch;
    }

    public void setLossSwitch(Integer lossSwitch) {
        this.lossSwitch = lossSwitch;
    }

    public Integer getShakeSwitch() {
        return shakeSwitch;
    }

    public void setShakeSwitch(Integer shakeSwitch) {
        this.shakeSwitch = shakeSwitch;
    }

    public Integer getClassModeHolidaySwitch() {
        return classModeHolidaySwitch;
    }

    public void setClassModeHolidaySwitch(Integer classModeHolidaySwitch) {
        this.classModeHolidaySwitch = classModeHolidaySwitch;
    }

    public Integer getClassModeCallSwitch() {
        return classModeCallSwitch;
    }

    public void setClassModeCallSwitch(Integer classModeCallSwitch) {
        this.classModeCallSwitch = classModeCallSwitch;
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

    public Integer getHolidayGuardSwitch() {
        return holidayGuardSwitch;
    }

    public void setHolidayGuardSwitch(Integer holidayGuardSwitch) {
        this.holidayGuardSwitch = holidayGuardSwitch;
    }

    public Integer getVolteSwitch() {
        return volteSwitch;
    }

    public void setVolteSwitch(Integer volteSwitch) {
        this.volteSwitch = volteSwitch;
    }

    public Integer getAutoTimeZoneSwitch() {
        return autoTimeZoneSwitch;
    }

    public void setAutoTimeZoneSwitch(Integer autoTimeZoneSwitch) {
        this.autoTimeZoneSwitch = autoTimeZoneSwitch;
    }

    public String getVersionBuildTime() {
        return versionBuildTime;
    }

    public void setVersionBuildTime(String versionBuildTime) {
        this.versionBuildTime = versionBuildTime;
    }

    public String getImAccountInfo() {
        return imAccountInfo;
    }

    public void setImAccountInfo(String imAccountInfo) {
        this.imAccountInfo = imAccountInfo;
    }

    /** 旧手表表的 sms_identify 列 */
    private String smsIdentify;

    /** 旧手表表的 is_collect_data 列 */
    private Integer isCollectData;

    /** 旧手表表的 create_time 列 */
    private Long createTime;

    public String getSmsIdentify() {
        return smsIdentify;
    }

    public void setSmsIdentify(String smsIdentify) {
        this.smsIdentify = smsIdentify;
    }

    public Integer getIsCollectData() {
        return isCollectData;
    }

    public void setIsCollectData(Integer isCollectData) {
        this.isCollectData = isCollectData;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "WatchAccount{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", watchAccountId=" + watchAccountId
                + ", number=" + number
                + ", shortNumber=" + shortNumber
                + ", name=" + name
                + ", gender=" + gender
                + ", grade=" + grade
                + ", classes=" + classes
                + ", icon=" + icon
                + ", birthday=" + birthday
                + ", height=" + height
                + ", weight=" + weight
                + ", coins=" + coins
                + ", imei=" + imei
                + ", firmware=" + firmware
                + ", telcos=" + telcos
                + ", model=" + model
                + ", shortModel=" + shortModel
                + ", innerModel=" + innerModel
                + ", serial=" + serial
                + ", wifiAddr=" + wifiAddr
                + ", bluetoothAddr=" + bluetoothAddr
                + ", releaseDate=" + releaseDate
                + ", machinecode=" + machinecode
                + ", bindNumber=" + bindNumber
                + ", isReset=" + isReset
                + ", battery=" + battery
                + ", ringSound=" + ringSound
                + ", msgSound=" + msgSound
                + ", offTime=" + offTime
                + ", onTime=" + onTime
                + ", period=" + period
                + ", lightTime=" + lightTime
                + ", watchSyncKey=" + watchSyncKey
                + ", timeFormat=" + timeFormat
                + ", systemMode=" + systemMode
                + ", networkMode=" + networkMode
                + ", language=" + language
                + ", globalTimeZone=" + globalTimeZone
                + ", numberFrom=" + numberFrom
                + ", cardType=" + cardType
                + ", openID=" + openID
                + ", powerSaveModeSwitch=" + powerSaveModeSwitch
                + ", powerLowProtectSwitch=" + powerLowProtectSwitch
                + ", forceCallSwitch=" + forceCallSwitch
                + ", locationAlertSwitch=" + locationAlertSwitch
                + ", schoolMuteSwitch=" + schoolMuteSwitch
                + ", ringSoundSwitch=" + ringSoundSwitch
                + ", msgSoundSwitch=" + msgSoundSwitch
                + ", ringVibrationSwitch=" + ringVibrationSwitch
                + ", msgVibrationSwitch=" + msgVibrationSwitch
                + ", callSwitch=" + callSwitch
                + ", chatSwitch=" + chatSwitch
                + ", locateSwitch=" + locateSwitch
                + ", schoolGuardSwitch=" + schoolGuardSwitch
                + ", interactionCallSwitch=" + interactionCallSwitch
                + ", refuseStrangerSwitch=" + refuseStrangerSwitch
                + ", offTimeSwitch=" + offTimeSwitch
                + ", onTimeSwitch=" + onTimeSwitch
                + ", takeSwitch=" + takeSwitch
                + ", waterSwitch=" + waterSwitch
                + ", lossSwitch=" + lossSwitch
                + ", shakeSwitch=" + shakeSwitch
                + ", classModeHolidaySwitch=" + classModeHolidaySwitch
                + ", classModeCallSwitch=" + classModeCallSwitch
                + ", dialingSwitch=" + dialingSwitch
                + ", locationSwitch=" + locationSwitch
                + ", holidayGuardSwitch=" + holidayGuardSwitch
                + ", volteSwitch=" + volteSwitch
                + ", autoTimeZoneSwitch=" + autoTimeZoneSwitch
                + ", versionBuildTime=" + versionBuildTime
                + ", imAccountInfo=" + imAccountInfo
                + "}";
    }
}
