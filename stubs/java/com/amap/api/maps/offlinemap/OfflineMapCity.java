/*
 * Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapCity: a city of the offline map catalogue with its download state.
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final String code;
    private int state;
    private int completeCode;

    public OfflineMapCity(String city, String code) {
        this.city = city;
        this.code = code;
    }

    public String getCity() { return city; }
    public String getCode() { return code; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getcompleteCode() { return completeCode; }
    public void setCompleteCode(int completeCode) { this.completeCode = completeCode; }
}
