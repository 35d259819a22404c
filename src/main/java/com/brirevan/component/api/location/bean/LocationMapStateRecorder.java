package com.brirevan.component.api.location.bean;

/**
 * The state of the location map that the location screens share (zoom, scale, indoor map): the
 * watch module's {@link com.brirevan.watch.view.location.constants.LocationMapStateRecorder},
 * whose static fields this name reaches too, with the indoor map that is shown.
 */
public class LocationMapStateRecorder extends com.brirevan.watch.view.location.constants.LocationMapStateRecorder {

    /**
     * The indoor map shown: its id, its floor, and 1 while it is shown (0 outdoors).
     */
    public static String indoorMapId;
    public static String indoorFloor;
    public static int indoorMapMode;

    /**
     * The height in px of the online-state strip hidden above the map (0 when it is gone), set by
     * the main location screen and read when out-of-range watch markers are placed.
     */
    public static int sHideHeight;

    public static void setHideHeight(int hideHeight) {
        sHideHeight = hideHeight;
    }

    /**
     * Back to the state before any map was shown, indoor map included.
     */
    public static void reset() {
        resetAllState();
        indoorMapId = null;
        indoorFloor = null;
        indoorMapMode = 0;
        sHideHeight = 0;
    }
}
