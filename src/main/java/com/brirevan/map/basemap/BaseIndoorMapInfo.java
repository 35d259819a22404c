package com.brirevan.map.basemap;

import java.util.ArrayList;

/**
 * The indoor map that a map SDK shows: the building's id, its floors and the floor shown.
 */
public class BaseIndoorMapInfo {
    private final String indoorId;
    private final String curFloor;
    private final ArrayList<String> floors;

    public BaseIndoorMapInfo(String indoorId, String curFloor, ArrayList<String> floors) {
        this.indoorId = indoorId;
        this.curFloor = curFloor;
        this.floors = floors;
    }

    public String getIndoorId() {
        return indoorId;
    }

    public String getCurFloor() {
        return curFloor;
    }

    public ArrayList<String> getFloors() {
        return floors;
    }

    /** The position of the floor shown in the building's floor list, or -1 when it is not in it. */
    public int getFloorNumber() {
        return floors == null ? -1 : floors.indexOf(curFloor);
    }

    @Override
    public String toString() {
        return "BaseIndoorMapInfo{indoorId=" + indoorId + ", curFloor=" + curFloor + ", floors=" + floors + "}";
    }
}
