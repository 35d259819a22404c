/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.bean.MultiStatus: the status code of each platform after a share or follow.
 */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiStatus {
    private final int stCode;
    private final Map<SHARE_MEDIA, Integer> platformCodes = new HashMap<SHARE_MEDIA, Integer>();

    public MultiStatus(int stCode) {
        this.stCode = stCode;
    }

    public int getStCode() { return stCode; }
    public Map<SHARE_MEDIA, Integer> getPlatformCode() { return platformCodes; }
}
