/*
 * Routes UI-control settings to whichever SDK map MapManager.initMap last bound. The bind methods
 * record the map type and hold the SDK objects. Each setter picks an SDK from mapType and calls
 * that SDK's map settings or, for the logo, scale and zoom controls on Baidu, its MapView. Setters
 * supported by only one SDK do nothing on the other.
 */
package com.brirevan.map;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;

public class MapUISettings {

    /**
     * Zero until bound. Gesture setters treat any value other than TYPE_BAIDU as AMap, while the
     * scale and zoom-control setters treat any value other than TYPE_AMAP as Baidu.
     */
    private int mapType;
    private AMap amap;
    private BaiduMap baiduMap;
    /**
     * Kept alongside baiduMap because logo, scale-control and zoom-control settings are made on
     * the Baidu view, not on its map.
     */
    private MapView baiduMapView;

    MapUISettings() {

    }

    public void setZoomPosition2(int position) {
        // AMap only; only 1 and 2 are passed on, and any other value is ignored.
        if (mapType == MapManager.TYPE_AMAP) {
            if (2 == position) {
                amap.getUiSettings().setZoomPosition(2);
            } else if (1 == position) {
                amap.getUiSettings().setZoomPosition(1);
            }
        }
    }

    public void setZoomControlsPosition(Point point) {
        // Baidu only; does nothing when AMap is bound.
        if (mapType == MapManager.TYPE_BAIDU) {
            baiduMapView.setZoomControlsPosition(point);
        }
    }

    void bindAmap(AMap amap) {
        this.mapType = MapManager.TYPE_AMAP;
        this.amap = amap;
    }

    void bindBaiduMap(BaiduMap baiduMap, MapView mapView) {
        this.mapType = MapManager.TYPE_BAIDU;
        this.baiduMapView = mapView;
        this.baiduMap = baiduMap;
    }

    /**
     * Sets rotate, scroll, zoom and tilt gestures together to the same value.
     */
    public void setGesturesEnabled(boolean enabled) {
        setRotateGesturesEnabled2(enabled);
        setScrollGesturesEnabled2(enabled);
        setZoomGesturesEnabled2(enabled);
        setTiltGesturesEnabled2(enabled);
    }

    /**
     * The same 0, 1 or 2 is passed to AMap as it is, while on Baidu it selects left-, centre- or
     * right-bottom; other values change nothing.
     */
    public void setLogoPosition2(int position) {
        if (mapType == MapManager.TYPE_AMAP) {
            if (position == 0) {
                amap.getUiSettings().setLogoPosition(0);
            } else if (1 == position) {
                amap.getUiSettings().setLogoPosition(1);
            } else if (2 == position) {
                amap.getUiSettings().setLogoPosition(2);
            }
        } else {
            if (position == 0) {
                baiduMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
            } else if (1 == position) {
                baiduMapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
            } else if (2 == position) {
                baiduMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            }
        }
    }

    public void setZoomGesturesEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_BAIDU) {
            baiduMap.getUiSettings().setZoomGesturesEnabled(enabled);
        } else {
            amap.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    public void setRotateGesturesEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_BAIDU) {
            baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
        } else {
            amap.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    public void setScrollGesturesEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_BAIDU) {
            baiduMap.getUiSettings().setScrollGesturesEnabled(enabled);
        } else {
            amap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    /**
     * Tilt corresponds to Baidu's overlooking gesture.
     */
    public void setTiltGesturesEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_BAIDU) {
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
        } else {
            amap.getUiSettings().setTiltGesturesEnabled(enabled);
        }
    }

    public void setCompassEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_BAIDU) {
            baiduMap.getUiSettings().setCompassEnabled(enabled);
        } else {
            amap.getUiSettings().setCompassEnabled(enabled);
        }
    }

    public void setScaleControlsEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_AMAP) {
            amap.getUiSettings().setScaleControlsEnabled(enabled);
        } else {
            baiduMapView.showScaleControl(enabled);
        }
    }

    /**
     * 1: zoom gestures keep the map centre (the point given to setPointToCenter) in place; any
     * other value zooms about the gesture. Baidu offers this for its double-tap zoom only.
     */
    public void setScaleChangeType(int type) {
        if (mapType == MapManager.TYPE_AMAP) {
            amap.getUiSettings().setGestureScaleByMapCenter(type == 1);
        } else {
            baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(type == 1);
        }
    }

    /**
     * Colour type of the map centre point. Neither AMap nor Baidu draws a centre point, so, as
     * with the other calls an SDK lacks, this does nothing.
     */
    public void setCenterColorType(int type) {
    }

    public void setZoomControlsEnabled2(boolean enabled) {
        if (mapType == MapManager.TYPE_AMAP) {
            amap.getUiSettings().setZoomControlsEnabled(enabled);
        } else {
            baiduMapView.showZoomControls(enabled);
        }
    }
}
