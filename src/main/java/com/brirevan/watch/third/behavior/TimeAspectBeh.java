/*
 * Module name and parameter key constants for TimeAspect statistics events.
 */
package com.brirevan.watch.third.behavior;

public class TimeAspectBeh {

    public static final String MODULE_NAME = "TimeAspect";
    public static final String KEY = "format";

}
