/*
 * Pairs a WifiGuardBean with its list of AllGuardPushBean entries, both set and read through plain
 * accessors.
 */
package com.brirevan.omnibearingguard.bean;

import com.brirevan.component.api.omnibearingguard.bean.WifiGuardBean;

import java.util.List;

public class WifiGuardInfo {

    private WifiGuardBean wifiGuard;

    private List<AllGuardPushBean> guardPushes;

    public WifiGuardBean getWifiGuard() {
        return wifiGuard;
    }

    public void setWifiGuard(WifiGuardBean wifiGuard) {
        this.wifiGuard = wifiGuard;
    }

    public List<AllGuardPushBean> getGuardPushes() {
        return guardPushes;
    }

    public void setGuardPushes(List<AllGuardPushBean> guardPushes) {
        this.guardPushes = guardPushes;
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string by inserting the nested bean's and list's own toString
        // output unquoted. A null bean or list appears as the bare word null.
        return "{" +
                "\"WifiGuardInfo\"" +":{"+
                "\"wifiGuard\"" +":"+ wifiGuard +
                ",\"guardPushes\"" +":"+ guardPushes +
                "}}";
    }
}
