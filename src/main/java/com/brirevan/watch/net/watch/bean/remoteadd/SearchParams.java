/*
 * Carries search input: one string that may hold either a number or a bind number, a security code
 * and a watch id. The class is Serializable and has plain accessors.
 */
package com.brirevan.watch.net.watch.bean.remoteadd;

import java.io.Serializable;

public class SearchParams implements Serializable {
    private String numberOrBindnumber;
    private String securityCode;
    private String watchId;

    public String getNumberOrBindnumber() {
        return numberOrBindnumber;
    }

    public void setNumberOrBindnumber(String numberOrBindnumber) {
        this.numberOrBindnumber = numberOrBindnumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * The output includes the security code as plain text, so logging this object writes that code
     * out.
     */
    @Override
    public String toString() {
        return "SearchParams{" +
                "numberOrBindnumber='" + numberOrBindnumber + '\'' +
                ", securityCode='" + securityCode + '\'' +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
