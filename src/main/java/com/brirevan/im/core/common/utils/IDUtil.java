package com.brirevan.im.core.common.utils;

import java.util.UUID;

/**
 * Ids of messages and requests.
 */
public class IDUtil {
    private static final java.util.concurrent.atomic.AtomicInteger RID =
            new java.util.concurrent.atomic.AtomicInteger(new java.util.Random().nextInt(1 << 20) + 1);

    /**
     * A request id (RID) for a new request, by which the server's answer is matched to it.
     */
    public static int nextRID() {
        return RID.getAndIncrement() & 0x7fffffff;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
