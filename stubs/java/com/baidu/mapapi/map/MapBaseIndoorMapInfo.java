/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapBaseIndoorMapInfo: the indoor map of a building: its id, floors and current floor.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MapBaseIndoorMapInfo {
    public enum SwitchFloorError {
        SWITCH_OK, FLOOR_INFO_ERROR, FLOOR_OVERLFLOW, FOCUSED_ID_ERROR, SWITCH_ERROR
    }

    private final String id;
    private String curFloor;
    private final ArrayList<String> floors;

    public MapBaseIndoorMapInfo(String id, String curFloor, ArrayList<String> floors) {
        this.id = id;
        this.curFloor = curFloor;
        this.floors = floors;
    }

    public String getID() { return id; }
    public String getCurFloor() { return curFloor; }
    public ArrayList<String> getFloors() { return floors; }

    void setCurFloor(String curFloor) {
        this.curFloor = curFloor;
    }
}
