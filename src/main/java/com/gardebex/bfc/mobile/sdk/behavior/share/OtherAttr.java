/*
 * Holds session and environment attributes for an event row and copies them into ContentValues
 * through insert.
 */
package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.ContentValues;

/**
 * used to hold the data for other attribute
 */
public class OtherAttr implements DBOperator{
    /**
     * sessionId, daVer and routerMac start null and go into the row as null if never set; extend
     * defaults to an empty string.
     */
    private String sessionId;
    private String extend = "";
    private String daVer;
    private String routerMac;

    public String getDaVer() {
        return daVer;
    }

    public String getExtend() {
        return extend;
    }

    public String getRouterMac() {
        return routerMac;
    }

    @Override
    public void insert(ContentValues values) {
        values.put("sessionId", sessionId);
        values.put("extend", extend);
        values.put("daVer", daVer);
        values.put("routerMac", routerMac);
    }

    public void setDaVer(String daVer) {
        this.daVer = daVer;
    }

    /**
     * Only setExtend and setSessionId return this for chaining; the other setters return nothing.
     */
    public OtherAttr setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public void setRouterMac(String routerMac) {
        this.routerMac = routerMac;
    }

    public OtherAttr setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
