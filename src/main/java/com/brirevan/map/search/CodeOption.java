/*
 * Chainable forward-geocoding input; each setter returns this, and ConvertGeoCode reads both
 * fields directly for either engine.
 */
package com.brirevan.map.search;

/**
 * CodeOption 地理编码选项
 */
public class CodeOption {
    /**
     * 地址名称
     */
    String address;
    /**
     * 城市
     */
    String city;

    public CodeOption setAddress(String address) {
        this.address = address;
        return this;
    }

    public CodeOption setCity(String city) {
        this.city = city;
        return this;
    }
}
