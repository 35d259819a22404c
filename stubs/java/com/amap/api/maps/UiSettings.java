/*
 * Stand-in for AMap's com.amap.api.maps.UiSettings: keeps the control and gesture switches.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;
    private boolean compass;
    private boolean scaleControls;
    private boolean zoomControls = true;
    private boolean myLocationButton;
    private int zoomPosition;
    private int logoPosition;
    private int logoLeftMargin;
    private int logoBottomMargin;
    private boolean gestureScaleByMapCenter;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = scrollGestures = rotateGestures = tiltGestures = enabled;
    }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setZoomPosition(int position) { zoomPosition = position; }
    public void setLogoPosition(int position) { logoPosition = position; }
    public void setLogoLeftMargin(int margin) { logoLeftMargin = margin; }
    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }
    public void setGestureScaleByMapCenter(boolean enabled) { gestureScaleByMapCenter = enabled; }

    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public int getZoomPosition() { return zoomPosition; }
    public int getLogoPosition() { return logoPosition; }
    public int getLogoLeftMargin() { return logoLeftMargin; }
    public int getLogoBottomMargin() { return logoBottomMargin; }
}
