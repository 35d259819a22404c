/*
 * Groups the three guard settings (city, life-circle and Wi-Fi) into one mutable holder with a
 * no-arg constructor and plain getters and setters; any part may be null.
 */
package com.brirevan.component.api.omnibearingguard.bean;

/**
 * 360安全卫士信息
 */
public class AllGuardInfo  {

    private CityGuardBean cityGuard;
    private LifeCircleGuardBean lifeCircleGuard;
    private WifiGuardBean wifiGuard;

    public AllGuardInfo() {
    }

    public CityGuardBean getCityGuard() {
        return cityGuard;
    }

    public void setCityGuard(CityGuardBean cityGuard) {
        this.cityGuard = cityGuard;
    }

    public LifeCircleGuardBean getLifeCircleGuard() {
        return lifeCircleGuard;
    }

    public void setLifeCircleGuard(LifeCircleGuardBean lifeCircleGuard) {
        this.lifeCircleGuard = lifeCircleGuard;
    }

    public WifiGuardBean getWifiGuard() {
        return wifiGuard;
    }

    public void setWifiGuard(WifiGuardBean wifiGuard) {
        this.wifiGuard = wifiGuard;
    }

    /**
     * Builds JSON-like text by hand and splices in each nested bean's own toString, so a null part
     * prints as the bare word null.
     */
    @Override
    public String toString() {
        return "{"
                + "\"AllGuardInfo\":"
                + "{\"cityGuard\":" + cityGuard
                + ",\"lifeCircleGuard\":" + lifeCircleGuard
                + ",\"wifiGuard\":" + wifiGuard
                + '}'
                + '}';
    }
}
