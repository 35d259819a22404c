/*
 * Persists one watch's settings as a single ORMLite row in the watch_status table, with a
 * generated integer primary key and a unique watchId. Every switch, sound choice and time value is
 * a plain int column with no validation, so anything unset reads back as Java's default 0. Column
 * names come from the field names. WatchStatusDao looks rows up by the literal string "watchId",
 * so renaming that field breaks the lookup.
 */
package com.brirevan.watch.dao.account.watch;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表状态信息
 */
@DatabaseTable(tableName = "watch_status")
public class WatchStatus {

    /**
     * ORMLite assigns this on insert. A new object still holds 0 until the row is created, and a 0
     * id is what tells ORMLite to generate one.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The unique constraint allows at most one status row per watch. A second insert with the same
     * watchId fails at the database, so existing rows must be updated instead.
     */
    @DatabaseField(unique = true)
    private String watchId;

    /**
     * Each switch below is stored as a bare int. This class does not fix which values mean on or
     * off, so callers and the server must agree on them.
     */
    @DatabaseField
    private int offTimeSwitch;//关机禁用开关
    @DatabaseField
    private int powerSaveModeSwitch;//省电模式开关
    @DatabaseField
    private int powerLowProtectSwitch;//低电量保护开关
    @DatabaseField
    private int forceCallSwitch;//强制通话开关
    @DatabaseField
    private int locationAlertSwitch;//电子围栏开关
    @DatabaseField
    private int schoolMuteSwitch;//上学禁言开关
    @DatabaseField
    private int ringSoundSwitch;//手表铃声开关
    @DatabaseField
    private int msgSoundSwitch;//消息铃声开关
    @DatabaseField
    private int ringVibrationSwitch;//手表铃声震动开关
    @DatabaseField
    private int msgVibrationSwitch;//手表消息震动开关
    @DatabaseField
    private int callSwitch;//通话开关
    @DatabaseField
    private int chatSwitch;//微聊开关
    @DatabaseField
    private int locateSwitch;//定位开关
    @DatabaseField
    private int schoolGuardSwitch;//上学护航开关
    @DatabaseField
    private int interactionCallSwitch;//互动通话
    @DatabaseField
    private int refuseStrangerSwitch;//拒绝陌生人
    /**
     * These are type codes, not switches; their value range is not checked here.
     */
    @DatabaseField
    private int ringSound; // 铃声类型
    @DatabaseField
    private int msgSound; // 短信铃声类型
    /**
     * The time fields are stored as given, with no unit conversion or range check in this class.
     */
    @DatabaseField
    private int offTime;//关机时间
    @DatabaseField
    private int onTime;//开机时间
    @DatabaseField
    private int period;//操作间隔 分钟

    /**
     * ORMLite reads and writes the annotated fields directly by default. These accessors are
     * therefore not on the persistence path and can be renamed without changing the table.
     */
    public int getCallSwitch() {
        return callSwitch;
    }

    public int getChatSwitch() {
        return chatSwitch;
    }

    public int getForceCallSwitch() {
        return forceCallSwitch;
    }

    public int getId() {
        return id;
    }

    public int getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public int getLocateSwitch() {
        return locateSwitch;
    }

    public int getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public int getMsgSound() {
        return msgSound;
    }

    public int getMsgSoundSwitch() {
        return msgSoundSwitch;
    }

    public int getMsgVibrationSwitch() {
        return msgVibrationSwitch;
    }

    public int getOffTime() {
        return offTime;
    }

    public int getOffTimeSwitch() {
        return offTimeSwitch;
    }

    public int getOnTime() {
        return onTime;
    }

    public int getPeriod() {
        return period;
    }

    public int getPowerLowProtectSwitch() {
        return powerLowProtectSwitch;
    }

    public int getPowerSaveModeSwitch() {
        return powerSaveModeSwitch;
    }

    public int getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public int getRingSound() {
        return ringSound;
    }

    public int getRingSoundSwitch() {
        return ringSoundSwitch;
    }

    public int getRingVibrationSwitch() {
        return ringVibrationSwitch;
    }

    public int getSchoolGuardSwitch() {
        return schoolGuardSwitch;
    }

    public int getSchoolMuteSwitch() {
        return schoolMuteSwitch;
    }

    public String getWatchId() {
        return watchId;
    }

    /**
     * Setters only change the in-memory object; nothing reaches the database until a DAO update or
     * insert is called.
     */
    public void setCallSwitch(int callSwitch) {
        this.callSwitch = callSwitch;
    }

    public void setChatSwitch(int chatSwitch) {
        this.chatSwitch = chatSwitch;
    }

    public void setForceCallSwitch(int forceCallSwitch) {
        this.forceCallSwitch = forceCallSwitch;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInteractionCallSwitch(int interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public void setLocateSwitch(int locateSwitch) {
        this.locateSwitch = locateSwitch;
    }

    public void setLocationAlertSwitch(int locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
    }

    public void setMsgSound(int msgSound) {
        this.msgSound = msgSound;
    }

    public void setMsgSoundSwitch(int msgSoundSwitch) {
        this.msgSoundSwitch = msgSoundSwitch;
    }

    public void setMsgVibrationSwitch(int msgVibrationSwitch) {
        this.msgVibrationSwitch = msgVibrationSwitch;
    }

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public void setOffTimeSwitch(int offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPowerLowProtectSwitch(int powerLowProtectSwitch) {
        this.powerLowProtectSwitch = powerLowProtectSwitch;
    }

    public void setPowerSaveModeSwitch(int powerSaveModeSwitch) {
        this.powerSaveModeSwitch = powerSaveModeSwitch;
    }

    public void setRefuseStrangerSwitch(int refuseStrangerSwitch) {
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public void setRingSound(int ringSound) {
        this.ringSound = ringSound;
    }

    public void setRingSoundSwitch(int ringSoundSwitch) {
        this.ringSoundSwitch = ringSoundSwitch;
    }

    public void setRingVibrationSwitch(int ringVibrationSwitch) {
        this.ringVibrationSwitch = ringVibrationSwitch;
    }

    public void setSchoolGuardSwitch(int schoolGuardSwitch) {
        this.schoolGuardSwitch = schoolGuardSwitch;
    }

    public void setSchoolMuteSwitch(int schoolMuteSwitch) {
        this.schoolMuteSwitch = schoolMuteSwitch;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // Lists every persisted column by hand, so a newly added field must also be added here to
        // show up in logs.
        return "WatchStatus{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", offTimeSwitch=" + offTimeSwitch +
                ", powerSaveModeSwitch=" + powerSaveModeSwitch +
                ", powerLowProtectSwitch=" + powerLowProtectSwitch +
                ", forceCallSwitch=" + forceCallSwitch +
                ", locationAlertSwitch=" + locationAlertSwitch +
                ", schoolMuteSwitch=" + schoolMuteSwitch +
                ", ringSoundSwitch=" + ringSoundSwitch +
                ", msgSoundSwitch=" + msgSoundSwitch +
                ", ringVibrationSwitch=" + ringVibrationSwitch +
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
