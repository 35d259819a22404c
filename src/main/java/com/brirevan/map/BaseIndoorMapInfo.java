/*
 * Holds a neutral snapshot of an indoor map: its id, its current floor and its floor list, plus a
 * floor-switch result that is set separately. The package-private constructors either copy the
 * three values from Baidu's MapBaseIndoorMapInfo or take them directly. The nested
 * BaseSwitchFloorError enum is not the type of any field here; the stored result uses
 * MapSwitchFloorError.
 */
package com.brirevan.map;

import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.brirevan.map.constants.MapSwitchFloorError;

import java.util.ArrayList;

/**
 * 室内地图信息类，封装基础功能
 */
public class BaseIndoorMapInfo {
    public enum BaseSwitchFloorError {
        FLOOR_INFO_ERROR,//室内图楼层信息错误
        FLOOR_OVERLFLOW, //切换楼层超出允许范围
        FOCUSED_ID_ERROR,//室内图ID错误
        SWITCH_ERROR,    //其他切换楼层错误
        SWITCH_OK        //切换楼层成功
    }

    private String id;                      /// 室内图ID
    private String curFloor;                /// 当前楼层
    private ArrayList<String> floors;       /// 楼层列表
    /**
     * Null until setSwitchFloorError is called, since no constructor sets it.
     */
    private MapSwitchFloorError switchFloorError;   /// 切换楼层结果

    BaseIndoorMapInfo() {

    }

    /**
     * A null info leaves id, curFloor and floors null instead of failing. The list returned by
     * getFloors is stored as is.
     */
    BaseIndoorMapInfo(MapBaseIndoorMapInfo info) {
        if (info != null) {
            this.id = info.getID();
            this.curFloor = info.getCurFloor();
            this.floors = info.getFloors();
        }
    }

    BaseIndoorMapInfo(String id, String curFloor, ArrayList<String> floors) {
        this.id = id;
        this.curFloor = curFloor;
        this.floors = floors;
    }

    public MapSwitchFloorError getSwitchFloorError() {
        return switchFloorError;
    }

    public void setSwitchFloorError(MapSwitchFloorError switchFloorError) {
        this.switchFloorError = switchFloorError;
    }

    /**
     * 获取室内图ID
     *
     * @return ID
     */
    public String getId() {
        return id;
    }


    /**
     * 获取当前楼层
     *
     * @return 当前楼层
     */
    public String getCurFloor() {
        return curFloor;
    }


    /**
     * 获取楼层列表
     *
     * @return 楼层列表
     */
    public ArrayList<String> getFloors() {
        return floors;
    }
}
