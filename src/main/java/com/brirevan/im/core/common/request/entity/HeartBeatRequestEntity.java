package com.brirevan.im.core.common.request.entity;

/**
 * A heartbeat: the command alone, no fields (the server answers with command 8).
 */
public class HeartBeatRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x07;

    public HeartBeatRequestEntity() {
        super(COMMAND);
    }
}
