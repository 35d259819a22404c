/*
 * Keeps the current map state in static fields shared across the process: metres per pixel, zoom
 * level, an outer layout height, the indoor or outdoor type, and the current indoor building and
 * floor. The getters and setters read and write these fields directly with no synchronisation.
 * resetAllState clears them between uses.
 */
package com.brirevan.watch.view.location.constants;

/*
 * 记录地图状态
 * */
public class LocationMapStateRecorder {
    /**
     * Because this is final, resetAllState leaves it alone, unlike the other fields.
     */
    public static final  float  MAP_MIN_ZOOM_LEVEL          = 4F;                    //地图最小缩放倍数
    public static        int    OUT_LAYOUT_HEIGHT           = 0;
    /**
     * resetAllState does not reset this field, so it keeps its last value across resets.
     */
    public static        int    CURRENT_MAP_DOOR_TYPE       = 0;                    // 当前室内外类型
    /**
     * Both fields start at 0 until a setter runs, which is also the value resetAllState writes
     * back.
     */
    public static        float  SCALE_PER_PIXEL;                                           //每像素比米
    public static        float  MAP_ZOOM_LEVEL;                                            //地图缩放倍数
    /**
     * Both fields are null until set and again after resetAllState.
     */
    public static        String CURRENT_IN_DOOR_ID;
    public static        String CURRENT_FLOOR_NUMBER;


    public static void resetAllState() {
        SCALE_PER_PIXEL = 0F;
        MAP_ZOOM_LEVEL = 0F;
        OUT_LAYOUT_HEIGHT = 0;
        CURRENT_IN_DOOR_ID = null;
        CURRENT_FLOOR_NUMBER = null;
    }

    public static float getScalePerPixel() {
        return SCALE_PER_PIXEL;
    }

    public static void setScalePerPixel(float scalePerPixel) {
        SCALE_PER_PIXEL = scalePerPixel;
    }

    public static float getMapZoomLevel() {
        return MAP_ZOOM_LEVEL;
    }

    public static void setMapZoomLevel(float mapZoomLevel) {
        MAP_ZOOM_LEVEL = mapZoomLevel;
    }

    public static int getOutLayoutHeight() {
        return OUT_LAYOUT_HEIGHT;
    }

    public static void setOutLayoutHeight(int outLayoutHeight) {
        OUT_LAYOUT_HEIGHT = outLayoutHeight;
    }

    public static int getCurrentMapDoorType() {
        return CURRENT_MAP_DOOR_TYPE;
    }

    public static void setCurrentMapDoorType(int currentMapType) {
        CURRENT_MAP_DOOR_TYPE = currentMapType;
    }

    public static String getCurrentInDoorId() {
        return CURRENT_IN_DOOR_ID;
    }

    public static void setCurrentInDoorId(String currentInDoorId) {
        CURRENT_IN_DOOR_ID = currentInDoorId;
    }

    public static String getCurrentFloorNumber() {
        return CURRENT_FLOOR_NUMBER;
    }

    public static void setCurrentFloorNumber(String currentFloorNumber) {
        CURRENT_FLOOR_NUMBER = currentFloorNumber;
    }
}
