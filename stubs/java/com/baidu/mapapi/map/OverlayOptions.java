/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.OverlayOptions: what a shape is created with.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    abstract Overlay createOverlay();

    Overlay fill(Overlay overlay) {
        overlay.zIndex = zIndex;
        overlay.visible = visible;
        overlay.extraInfo = extraInfo;
        return overlay;
    }
}
