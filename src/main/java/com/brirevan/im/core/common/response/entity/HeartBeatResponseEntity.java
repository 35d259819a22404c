package com.brirevan.im.core.common.response.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * The server's answer to a heartbeat (command 8), with the server's status: 0 fine, 1 in trouble.
 */
public class HeartBeatResponseEntity extends ResponseEntity {
    public static final int COMMAND = 0x08;
    public static final int SERVER_OK = 0;

    /** The status the last heartbeat answer reported, in this process. */
    private static int currentStatus = SERVER_OK;

    @TagValue(30)
    private int serverStatus;

    public int getServerStatus() {
        return serverStatus;
    }

    /**
     * Whether the server's status is to be told: it differs from the last one reported, or it is
     * still not fine. Records this answer's status as the last one.
     */
    public boolean flushStatus() {
        boolean flush = currentStatus != SERVER_OK || currentStatus != serverStatus;
        currentStatus = serverStatus;
        return flush;
    }

    @Override
    public String toString() {
        return "HeartBeatResponseEntity{serverStatus=" + serverStatus + "}";
    }
}
