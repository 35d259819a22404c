/*
 * Pairs a CityGuardBean with its list of AllGuardPushBean entries, both set and read through plain
 * accessors.
 */
package com.brirevan.omnibearingguard.bean;

import com.brirevan.component.api.omnibearingguard.bean.CityGuardBean;

import java.util.List;

public class CityGuardInfo {

    private CityGuardBean cityGuard;

    private List<AllGuardPushBean> guardPushes;

    public CityGuardBean getCityGuard() {
        return cityGuard;
    }

    public void setCityGuard(CityGuardBean cityGuard) {
        this.cityGuard = cityGuard;
    }

    public List<AllGuardPushBean> getGuardPushes() {
        return guardPushes;
    }

    public void setGuardPushes(List<AllGuardPushBean> guardPushes) {
        this.guardPushes = guardPushes;
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string by inserting each nested object's own toString output
        // unquoted. A null bean or list appears as the bare word null.
        return "{" +
                "\"CityGuardInfo\"" +":{"+
                "\"cityGuard\"" +":"+ cityGuard +
                ",\"guardPushes\"" +":"+ guardPushes +
                "}}";
    }
}
