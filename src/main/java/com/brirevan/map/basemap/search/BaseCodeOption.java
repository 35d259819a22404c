package com.brirevan.map.basemap.search;

/**
 * A geocode request: the address to find, in a city.
 */
public class BaseCodeOption {
    public String address;
    public String city;

    public BaseCodeOption setAddress(String address) {
        this.address = address;
        return this;
    }

    public BaseCodeOption setCity(String city) {
        this.city = city;
        return this;
    }

    @Override
    public String toString() {
        return "BaseCodeOption{address=" + address + ", city=" + city + "}";
    }
}
