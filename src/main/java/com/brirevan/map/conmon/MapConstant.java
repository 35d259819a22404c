/*
 * Groups integer codes for the map view type (0 or 1) and the map layer type (-1 for none, then 1
 * to 3).
 */
package com.brirevan.map.conmon;

public class MapConstant {

    public interface MapViewType {
        int NORMAL     = 0;

        int SATELLITE  = 1;
    }

    public interface MapType {

        int NONE               = -1;

        int ROAD               = 1;

        int SATELLITE_HYBRID   = 2;

        int TERRAIN            = 3;
    }
}
