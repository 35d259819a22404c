/*
 * Maps one ORMLite table row, "watch_set_status", holding the on/off switches and the sound, time
 * and period values for a single watch, keyed uniquely by watchId. Every setting is an Integer
 * wrapper, so a column that was never set reads back as null rather than 0. The class only holds
 * data: getters and setters pass values through unchanged, and toString renders them for logging.
 * Nothing here checks ranges or meaning. Rows are read and written by the ORMLite DAO layer.
 */
package com.brirevan.watch.dao.setting.watch;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表端开启状态
 */
@DatabaseTable(tableName = "watch_set_status")
public class WatchSetStatus {

    /**
     * Because generatedId is true, ORMLite assigns this key when the row is inserted. It stays
     * null on a fresh object until then, so it cannot be used to tell stored objects apart before
     * insertion.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表ID号
     */
    @DatabaseField(unique = true)
    private String watchId;

    /**
     * 是否启用定时开关机
     */
    @DatabaseField
    private Integer offTimeSwitch;

    /**
     * 省电模式是否开启
     */
    @DatabaseField
    private Integer powerSaveModeSwitch;

    /**
     * 低电保护是否开启
     */
    @DatabaseField
    private Integer powerLowProtectSwitch;

    /**
     * 强制通话是否开启
     */
    @DatabaseField
    private Integer forceCallSwitch;

    /**
     * 区域报警是否开启
     */
    @DatabaseField
    private Integer locationAlertSwitch;

    /**
     * 上课免打扰是否开启
     */
    @DatabaseField
    private Integer schoolMuteSwitch;

    /**
     * 铃声响铃开关
     */
    @DatabaseField
    private Integer ringSoundSwitch;

    /**
     * 铃声振动开关
     */
    @DatabaseField
    private Integer ringVibrationSwitch;

    /**
     * 信息振动开关
     */
    @DatabaseField
    private Integer msgVibrationSwitch;

    /**
     * 接听电话开关
     */
    @DatabaseField
    private Integer callSwitch;

    /**
     * 接收聊天开关
     */
    @DatabaseField
    private Integer chatSwitch;

    /**
     * 手表上报定位是否开启
     */
    @DatabaseField
    private Integer locateSwitch;

    /**
     * 安全上下学是否开启
     */
    @DatabaseField
    private Integer schoolGuardSwitch;

    /**
     * 与其他用户的互动通话是否开启
     */
    @DatabaseField
    private Integer interactionCallSwitch;

    /**
     * 拒绝陌生号码是否开启
     */
    @DatabaseField
    private Integer refuseStrangerSwitch;
    /**
     * 铃声
     */
    @DatabaseField
    private Integer ringSound;

    /**
     * 信息提示铃声
     */
    @DatabaseField
    private Integer msgSound;

    /**
     * 信息提示开关
     */
    @DatabaseField
    private Integer msgSoundSwitch;

    /**
     * 关机时间
     */
    @DatabaseField
    private Integer offTime;

    /**
     * 开机时间
     */
    @DatabaseField
    private Integer onTime;

    /**
     * No code in this class reads or interprets period; like the other Integer columns it is
     * stored and returned exactly as set, and may be null.
     */
    @DatabaseField
    private Integer period;

    /**
     * Getters hand back the stored wrapper itself, so a NULL column yields null; unboxing the
     * result into an int, for example in a comparison such as getCallSwitch() == 1, throws
     * NullPointerException when the value is null.
     */
    public Integer getCallSwitch() {
        return callSwitch;
    }

    public Integer getChatSwitch() {
        return chatSwitch;
    }

    public Integer getForceCallSwitch() {
        return forceCallSwitch;
    }

    /**
     * Returns null for an object that has not yet been inserted, and the database-assigned key
     * afterwards.
     */
    public Integer getId() {
        return id;
    }

    public Integer getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public Integer getLocateSwitch() {
        return locateSwitch;
    }

    public Integer getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public Integer getMsgSound() {
        return msgSound;
    }

    public Integer getMsgSoundSwitch() {
        return msgSoundSwitch;
    }

    public Integer getMsgVibrationSwitch() {
        return msgVibrationSwitch;
    }

    public Integer getOffTime() {
        return offTime;
    }

    public Integer getOffTimeSwitch() {
        return offTimeSwitch;
    }

    public Integer getOnTime() {
        return onTime;
    }

    public Integer getPeriod() {
        return period;
    }

    public Integer getPowerLowProtectSwitch() {
        return powerLowProtectSwitch;
    }

    public Integer getPowerSaveModeSwitch() {
        return powerSaveModeSwitch;
    }

    public Integer getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public Integer getRingSound() {
        return ringSound;
    }

    public Integer getRingSoundSwitch() {
        return ringSoundSwitch;
    }

    public Integer getRingVibrationSwitch() {
        return ringVibrationSwitch;
    }

    public Integer getSchoolGuardSwitch() {
        return schoolGuardSwitch;
    }

    public Integer getSchoolMuteSwitch() {
        return schoolMuteSwitch;
    }

    /**
     * This is the lookup key for the row; the unique constraint allows at most one row per watch
     * ID.
     */
    public String getWatchId() {
        return watchId;
    }

    /**
     * Setters accept any Integer, including null, with no range check, and only change this
     * object; the database sees the value only when the object is written back.
     */
    public void setCallSwitch(Integer callSwitch) {
        this.callSwitch = callSwitch;
    }

    public void setChatSwitch(Integer chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public void setForceCallSwitch(Integer forceCallSwitch) {
        this.forceCallSwitch = forceCallSwitch;
    }

    /**
     * ORMLite uses the id field to decide which row an update or delete targets, so overwriting it
     * redirects those operations to a different row.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setInteractionCallSwitch(Integer interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public void setLocateSwitch(Integer locateSwitch) {
        this.locateSwitch = locateSwitch;
    }

    public void setLocationAlertSwitch(Integer locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
    }

    public void setMsgSound(Integer msgSound) {
        this.msgSound = msgSound;
    }

    public void setMsgSoundSwitch(Integer msgSoundSwitch) {
        this.msgSoundSwitch = msgSoundSwitch;
    }

    public void setMsgVibrationSwitch(Integer msgVibrationSwitch) {
        this.msgVibrationSwitch = msgVibrationSwitch;
    }

    public void setOffTime(Integer offTime) {
        this.offTime = offTime;
    }

    public void setOffTimeSwitch(Integer offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public void setOnTime(Integer onTime) {
        this.onTime = onTime;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setPowerLowProtectSwitch(Integer powerLowProtectSwitch) {
        this.powerLowProtectSwitch = powerLowProtectSwitch;
    }

    public void setPowerSaveModeSwitch(Integer powerSaveModeSwitch) {
        this.powerSaveModeSwitch = powerSaveModeSwitch;
    }

    public void setRefuseStrangerSwitch(Integer refuseStrangerSwitch) {
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public void setRingSound(Integer ringSound) {
        this.ringSound = ringSound;
    }

    public void setRingSoundSwitch(Integer ringSoundSwitch) {
        this.ringSoundSwitch = ringSoundSwitch;
    }

    public void setRingVibrationSwitch(Integer ringVibrationSwitch) {
        this.ringVibrationSwitch = ringVibrationSwitch;
    }

    public void setSchoolGuardSwitch(Integer schoolGuardSwitch) {
        this.schoolGuardSwitch = schoolGuardSwitch;
    }

    public void setSchoolMuteSwitch(Integer schoolMuteSwitch) {
        this.schoolMuteSwitch = schoolMuteSwitch;
    }

    /**
     * Changing watchId to a value already held by another row makes the next write fail on the
     * unique constraint instead of merging the two rows.
     */
    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields print as "null"; watchId is wrapped in
        // single quotes so that empty and null IDs can be told apart in logs.
        return "WatchSetStatus{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", offTimeSwitch=" + offTimeSwitch +
                ", powerSaveModeSwitch=" + powerSaveModeSwitch +
                ", powerLowProtectSwitch=" + powerLowProtectSwitch +
                ", forceCallSwitch=" + forceCallSwitch +
                ", locationAlertSwitch=" + locationAlertSwitch +
                ", schoolMuteSwitch=" + schoolMuteSwitch +
                ", ringSoundSwitch=" + ringSoundSwitch +
                ", msgVibrationSwitch=" + msgVibrationSwitch +
                ", callSwitch=" + callSwitch +
                ", chatSwitch=" + chatSwitch +
                ", locateSwitch=" + locateSwitch +
                ", schoolGuardSwitch=" + schoolGuardSwitch +
                ", interactionCallSwitch=" + interactionCallSwitch +
                ", refuseStrangerSwitch=" + refuseStrangerSwitch +
                ", ringSound=" + ringSound +
                ", msgSound=" + msgSound +
                ", offTime=" + offTime +
                ", onTime=" + onTime +
                ", period=" + period +
                '}';
    }
}
