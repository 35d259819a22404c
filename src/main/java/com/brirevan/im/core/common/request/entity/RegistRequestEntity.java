package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * Registers this device with the push server, which answers with the device's regist id and token.
 */
public class RegistRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x01;

    @TagValue(10)
    private String pkgName;
    @TagValue(11)
    private String deviceId;
    @TagValue(12)
    private int platform;

    public RegistRequestEntity() {
        super(COMMAND);
    }

    public RegistRequestEntity(String pkgName, String deviceId, int platform) {
        super(COMMAND);
        this.pkgName = pkgName;
        this.deviceId = deviceId;
        this.platform = platform;
    }
}
