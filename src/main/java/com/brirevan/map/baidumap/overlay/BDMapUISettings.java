/*
 * Routes the neutral UI and gesture settings to one BaiduMap and its MapView. Gesture switches and
 * zoom levels go through the BaiduMap and its UiSettings. The scale bar, zoom controls,
 * zoom-control position, logo and scale-per-pixel value go through the MapView. Most members do
 * nothing when their target is null, and the zoom-level getters return -1 in that case.
 */
package com.brirevan.map.baidumap.overlay;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.util.LogUtil;

/**
 * 描述：百度地图对应UI setting 跟手势相关的设置
 */
public class BDMapUISettings extends BaseMapUISettings {
    public static final String TAG = "BDMapUISettings";
    private BaiduMap baiduMap;
    private MapView mapView;
    public BDMapUISettings(BaiduMap baiduMap, MapView mapView) {
        this.baiduMap = baiduMap;
        this.mapView = mapView;
    }

    @Override
    public void setIndoorEnable(boolean indoorEnable) {
        // There is no null check here, so a null baiduMap throws NullPointerException.
        baiduMap.setIndoorEnable(indoorEnable);
    }

    @Override
    public float getMaxZoomLevel() {
        if (baiduMap != null) {
            return baiduMap.getMaxZoomLevel();
        }
        // -1 is returned when there is no map.
        return -1;
    }

    @Override
    public float getMinZoomLevel() {
        if (baiduMap != null) {
            return baiduMap.getMinZoomLevel();
        }
        return -1;
    }

    @Override
    public float getMapZoomLevel() {
        if (baiduMap != null) {
            // Reads the zoom from the map's current status snapshot, so it changes as the user
            // zooms.
            return baiduMap.getMapStatus().zoom;
        }
        return -1;
    }

    /**
     * 获取地图比例尺：每像素代表的米数
     */
    @Override
    public float getScalePerPixel() {
        // The cast makes this a float division, so a level of 50 over a width of 100 gives 0.5
        // rather than 0. A width of 0 gives Infinity. A null mapView throws, because it is not
        // checked here.
        return (float) mapView.getMapLevel() / mapView.getScaleControlViewWidth();
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // Delegates to the four single setters, each of which checks baiduMap on its own.
        setRotateGesturesEnabled(enabled);
        setScrollGesturesEnabled(enabled);
        setZoomGesturesEnabled(enabled);
        setTiltGesturesEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (baiduMap != null) {
            // The neutral tilt setting maps to Baidu's overlooking gesture.
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setCompassEnabled(enabled);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean enable) {
        if (mapView != null) {
            mapView.showScaleControl(enable);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        if (mapView != null) {
            mapView.showZoomControls(enable);
        }
    }

    /**
     * 百度地图不支持
     */
    @Override
    public void setZoomPosition(int position) {
        // Only logs. No setting is changed.
        LogUtil.i(TAG, "no setZoomPosition function");
    }

    /**
     * 实际作用是设置缩放控件的位置
     */
    @Override
    public void setCenter(Point position) {
        if (mapView != null) {
            mapView.setZoomControlsPosition(position);
        }
    }

    @Override
    public void setLogoPosition(int position) {
        if (mapView != null) {
            // 0 maps to left-bottom, 1 to center-bottom and 2 to right-bottom. Any other value,
            // such as 3, throws IllegalStateException, but only when mapView is non-null. With a
            // null view, invalid positions are ignored without error.
            if (position == 0) {
                mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
            } else if (1 == position) {
                mapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
            } else if (2 == position) {
                mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            } else {
                throw new IllegalStateException("cannot set this position， position is " + position);
            }
        }
    }
}
