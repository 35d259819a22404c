/*
 * A named map point with two public fields. They are set directly with no checks, and toString
 * prints both.
 */
package com.brirevan.map.basemap;

/**
 * 地图poi
 *
 */
public class BaseMapPoi {

    public BaseMapLatLng position;
    public String name;


    @Override
    public String toString() {
        return "BaseMapPoi{" +
                "position=" + position +
                ", name='" + name + '\'' +
                '}';
    }
}
