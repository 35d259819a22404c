package com.brirevan.map;

/**
 * A place label of the map that was tapped: its name and position.
 */
public class MapPoi {
    public String name;
    public MapLatLng position;

    @Override
    public String toString() {
        return "MapPoi{name=" + name + ", position=" + position + "}";
    }
}
