package com.brirevan.map.search;

import com.brirevan.map.MapLatLng;

/**
 * A place found by a search: its id, name, address, city, position, phone and post code.
 */
public class MapPoiItem {
    public String uid;
    public String name;
    public String address;
    public String city;
    public MapLatLng location;
    public String phone;
    public String postCode;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public MapLatLng getLocation() { return location; }
    public String getPhone() { return phone; }
    public String getPostCode() { return postCode; }

    @Override
    public String toString() {
        return "MapPoiItem{uid=" + uid + ", name=" + name + ", address=" + address + ", city=" + city
                + ", location=" + location + "}";
    }
}
