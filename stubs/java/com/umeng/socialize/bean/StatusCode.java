/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.bean.StatusCode: the share result codes.
 */
package com.umeng.socialize.bean;

public final class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    /** The platform's app is not on the device. */
    public static final int ST_CODE_SDK_NO_OAUTH = 5027;

    private StatusCode() {
    }
}
