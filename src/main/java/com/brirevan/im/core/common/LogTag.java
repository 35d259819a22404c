package com.brirevan.im.core.common;

/**
 * Log tags of the IM core: every class logs under one prefix so that the IM lines of the app log
 * can be picked out together.
 */
public class LogTag {
    private static final String PREFIX = "IM-";

    public static String tag(String name) {
        return PREFIX + name;
    }
}
