/*
 * Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapProvince: a province of the offline map catalogue with its cities.
 */
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
    private final String provinceName;
    private final ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

    public OfflineMapProvince(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() { return provinceName; }
    public ArrayList<OfflineMapCity> getCityList() { return cityList; }
}
