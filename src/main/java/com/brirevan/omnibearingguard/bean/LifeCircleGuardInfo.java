/*
 * Pairs a LifeCircleGuardBean with its list of AllGuardPushBean entries, both set and read through
 * plain accessors.
 */
package com.brirevan.omnibearingguard.bean;

import com.brirevan.component.api.omnibearingguard.bean.LifeCircleGuardBean;

import java.util.List;

public class LifeCircleGuardInfo {

    private LifeCircleGuardBean lifeCircleGuard;

    private List<AllGuardPushBean> guardPushes;

    public LifeCircleGuardBean getLifeCircleGuard() {
        return lifeCircleGuard;
    }

    public void setLifeCircleGuard(LifeCircleGuardBean lifeCircleGuard) {
        this.lifeCircleGuard = lifeCircleGuard;
    }

    public List<AllGuardPushBean> getGuardPushes() {
        return guardPushes;
    }

    public void setGuardPushes(List<AllGuardPushBean> guardPushes) {
        this.guardPushes = guardPushes;
    }

    @Override
    public String toString() {
        // Uses the plain Name{field=value} form rather than the JSON-shaped string of
        // CityGuardInfo and WifiGuardInfo. The nested values come from each object's own toString.
        return "LifeCircleGuardInfo{" +
                "lifeCircleGuard=" + lifeCircleGuard +
                ", guardPushes=" + guardPushes +
                '}';
    }
}
