/*
 * Heartbeat response carrying one server status; flushStatus compares it with the static
 * currentStatus, which every instance reads and overwrites.
 */
package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

@CommandValue(8)
public class HeartBeatResponseEntity extends ResponseEntity {

    public static final int SERVER_OK = 0;
    public static final int SERVER_ERROR = 1;
    public static int currentStatus = SERVER_OK;
    @TagValue(10)
    private int serverStatus;

    public int getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(int serverStatus) {
        this.serverStatus = serverStatus;
    }

    /**
     * Returns true if the last recorded status was SERVER_ERROR or differs from this one; e.g.
     * current 0 and this 1 gives true, and a later 0 also gives true because current is now 1.
     */
    public boolean flushStatus() {
        boolean flush = false;
        if (currentStatus == SERVER_ERROR) {
            flush = true;
        } else if (currentStatus != serverStatus) {
            flush = true;
        }
        currentStatus = serverStatus;
        return flush;
    }
}
