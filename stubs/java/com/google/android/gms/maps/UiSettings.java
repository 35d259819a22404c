/*
 * Stand-in for Google Maps' com.google.android.gms.maps.UiSettings: keeps the control and gesture switches.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;
    private boolean compass = true;
    private boolean zoomControls;
    private boolean mapToolbar = true;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = scrollGestures = rotateGestures = tiltGestures = enabled;
    }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }

    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
}
