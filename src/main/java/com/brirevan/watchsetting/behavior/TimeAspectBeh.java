/*
 * Holds two string constants: an aspect name and a key named format.
 */
package com.brirevan.watchsetting.behavior;

public class TimeAspectBeh {

    public static final String ASPECT_NAME = "TimeAspect";
    public static final String KEY = "format";
}
