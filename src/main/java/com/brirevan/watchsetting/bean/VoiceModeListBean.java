package com.brirevan.watchsetting.bean;

/**
 * 声音模式列表的一项: the name shown and the sound mode value sent to the watch
 */
public class VoiceModeListBean {
    private String mode;
    private Integer value;

    public VoiceModeListBean(String mode, Integer value) {
        this.mode = mode;
        this.value = value;
    }

    public String getMode() {
        return mode;
    }

    public Integer getValue() {
        return value;
    }
}
