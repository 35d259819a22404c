/*
 * Holds the input of a forward geocode request, an address and the city to search in; both setters
 * return this for chaining.
 */
package com.brirevan.basemap.search;

public class BaseCodeOption {

    /**
     * 地址信息
     */
    public String address;

    /**
     * 地址所在的城市名，比如北京市
     */
    public String city;

    public BaseCodeOption setAddress(String address) {
        this.address = address;
        return this;
    }

    public BaseCodeOption setCity(String city) {
        this.city = city;
        return this;
    }


}
