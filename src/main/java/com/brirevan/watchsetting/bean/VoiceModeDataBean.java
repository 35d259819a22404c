/*
 * Carries one voice mode record for a watch: the phone id, the watch id and a sound mode flag. It
 * is stored as JSON, parsed from pushed messages and passed to voice mode listeners.
 */
package com.brirevan.watchsetting.bean;

public class VoiceModeDataBean {

    private String mobileId;
    private String watchId;
    /**
     * Boxed so an absent value stays null; pushed data without it is dropped before storage.
     */
    private Integer soundMode;//soundMode 1 表示静音，0非静音

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSoundMode() {
        return soundMode;
    }

    public void setSoundMode(Integer soundMode) {
        this.soundMode = soundMode;
    }

    @Override
    public String toString() {
        return "VoiceModeDataBean{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", soundMode=" + soundMode +
                '}';
    }
}
