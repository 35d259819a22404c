/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.UiSettings: keeps the gesture and compass switches.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;
    private boolean compass = true;
    private boolean enlargeCenterWithDoubleClick;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setOverlookingGesturesEnabled(boolean enabled) { overlookingGestures = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) { enlargeCenterWithDoubleClick = enabled; }
    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = scrollGestures = rotateGestures = overlookingGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public boolean isOverlookingGesturesEnabled() { return overlookingGestures; }
    public boolean isCompassEnabled() { return compass; }
}
