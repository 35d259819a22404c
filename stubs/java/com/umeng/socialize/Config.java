/*
 * Stand-in for Umeng share's com.umeng.socialize.Config: its switches.
 */
package com.umeng.socialize;

public final class Config {
    /** When true the share stand-ins write what they do to the log. */
    public static boolean DEBUG = false;

    private Config() {
    }
}
