package com.brirevan.basemap;

import java.util.ArrayList;

/**
 * The indoor map shown: the map layer's {@link com.brirevan.map.basemap.BaseIndoorMapInfo} under
 * this layer's package.
 */
public class BaseIndoorMapInfo extends com.brirevan.map.basemap.BaseIndoorMapInfo {
    public BaseIndoorMapInfo(String indoorId, String curFloor, ArrayList<String> floors) {
        super(indoorId, curFloor, floors);
    }
}
