/*
 * Maps the library's UI settings calls onto an AMap instance. Zoom-level and scale queries read
 * the map directly. Gesture, compass, scale and zoom control switches go through the map's
 * UiSettings object. Each method checks for a null map first. Getters then return -1 and setters
 * do nothing.
 */
package com.brirevan.map.gdmap.overlay;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.brirevan.map.basemap.BaseMapUISettings;

/**
 * 高德地图控制器实现类
 */
public class GDMapUISettings extends BaseMapUISettings {
    
    /**
     * LogTag
     */
    public static final String TAG = "GDMapUISettings";
    
    /**
     * 高德地图对象
     */
    private AMap map;
    
    public GDMapUISettings(AMap map) {
        this.map = map;
    }
    
    @Override
    public float getMaxZoomLevel() {
        if(map != null){
            return map.getMaxZoomLevel();
        }
        // -1 marks a missing map, so callers should check for it before using the value as a zoom
        // level.
        return -1;
    }

    @Override
    public float getMinZoomLevel() {
        if(map != null){
            return map.getMinZoomLevel();
        }
        return -1;
    }
    
    @Override
    public float getMapZoomLevel(){
        if(map != null){
            // The current zoom is read from the camera position at call time, so it reflects any
            // user pinch or animation that has already happened.
            return map.getCameraPosition().zoom;
        }
        return -1;
    }

    @Override
    public float getScalePerPixel() {
        if(map != null){
            // The scale comes from the map as it is now and changes whenever the zoom level
            // changes.
            return map.getScalePerPixel();
        }
        return -1;
    }
    
    @Override
    public void setAllGesturesEnabled(boolean enabled){
        // All four gestures are set to the same value in turn, each through its own setter and its
        // own null check.
        setRotateGesturesEnabled(enabled);
        setScrollGesturesEnabled(enabled);
        setZoomGesturesEnabled(enabled);
        setTiltGesturesEnabled(enabled);
    }
    
    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if(map != null){
            // Each switch fetches UiSettings afresh from the map instead of keeping a copy.
            map.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if(map != null){
            map.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if(map != null){
            map.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if(map != null){
            map.getUiSettings().setTiltGesturesEnabled(enabled);
        }
    }
    
    @Override
    public void setCompassEnabled(boolean enabled) {
        if(map != null){
            map.getUiSettings().setCompassEnabled(enabled);
        }
    }
    
    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        if(map != null){
            map.getUiSettings().setScaleControlsEnabled(enabled);
        }
    }
    
    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if(map != null){
            map.getUiSettings().setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public void setIndoorEnable(boolean enabled) {
      
    }

    @Override
    public void setZoomPosition(int position) {
        if(map == null){
            return;
        }
        // Only positions 1 and 2 are passed on; any other value is ignored and the current zoom
        // control position stays.
        if (2 == position) {
            map.getUiSettings().setZoomPosition(2);
        }else if (1 == position) {
            map.getUiSettings().setZoomPosition(1);
        }
    }

    @Override
    public void setCenter(Point point) {
       
    }

    @Override
    public void setLogoPosition(int position) {
        if(map == null){
            return;
        }
        // Only positions 0, 1 and 2 are passed on to the SDK; any other value, for example 3,
        // leaves the logo where it is.
        if (position == 0) {
            map.getUiSettings().setLogoPosition(0);
        }else if (1 == position) {
            map.getUiSettings().setLogoPosition(1);
        }else if (2 == position) {
            map.getUiSettings().setLogoPosition(2);
        } 
    }

}
