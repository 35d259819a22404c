package com.brirevan.map;

import android.content.Context;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.brirevan.map.constants.MapSwitchFloorError;
import com.brirevan.map.overlay.MapPolyline;
import com.brirevan.map.overlay.MapPolylineOptions;

/**
 * Wrapper of the MapView, which provide more extra status for developers, such as the info of
 * focused indoor floors.
 */
public class MapManager extends BaseMapManager {

    /**
     * These values also serve as the normal (1) and satellite (2) codes in setMapType and
     * getMapType2.
     */
    public static final int TYPE_AMAP = 1;
    public static final int TYPE_BAIDU = 2;
    public static final String TAG = "MapManager";
    private Context context;

    public MapManager(Context context) {
        this.context = context;
    }

    /**
     * Switch to a floor of an indoor map, maybe never switch to floor because of some causes,
     * such as the access of indoor map is limited or the map's settings.
     *
     * @param floorId  the floor's name which you want to switch
     * @param indoorId the indoor id of the indoor map
     * @return the result of switch action, with error code 0 if view not init.
     */
    public MapSwitchFloorError switchFloor(String floorId, String indoorId) {
        MapSwitchFloorError error = new MapSwitchFloorError();

        // Baidu is checked first, so if both maps were ever set the Baidu result wins.
        if (baiduMap != null) {
            MapBaseIndoorMapInfo.SwitchFloorError errorCode = baiduMap.switchBaseIndoorMapFloor(floorId, indoorId);
            error = ConvertUtil.toMapSwitchFloorError(errorCode);
        } else if (aMap != null) {
            // Code 1 means indoor floor switching is not offered for AMap.
            error.setErrorCode(1);
        } else {
            error.setErrorCode(0);
        }

        return error;
    }

    /**
     * Add a polyline to the map.
     *
     * @param options the options of the map polyline.
     * @return the added polyline, or null if nothing was added.
     */
    public MapPolyline addPolyline(MapPolylineOptions options) {
        MapPolyline mapPolyline = null;

        if (baiduMap != null && options != null) {
            PolylineOptions baiduMapOptions = options.getBaiduOptions();
            if (baiduMapOptions != null) {
                Overlay overlay = baiduMap.addOverlay(baiduMapOptions);
                mapPolyline = new MapPolyline(overlay);
            }
        }

        // If both maps exist, the AMap polyline replaces the Baidu one as the return value.
        if (aMap != null && options != null) {
            com.amap.api.maps.model.PolylineOptions polylineOptions = options.getAmapOptions();
            if (polylineOptions != null) {
                Polyline polyline = aMap.addPolyline(polylineOptions);
                mapPolyline = new MapPolyline(polyline);
            }
        }

        return mapPolyline;
    }

                  /**
     * Set the type of map, for example, standard, satellite mode.
     *
     * @param mapType the type of map which would like to set to.
     */
    public void setMapType(int mapType) {
        // The argument reuses TYPE_BAIDU (2) to mean satellite; any other value means normal. If
        // no map is initialised this throws.
        if (this.mapType == TYPE_AMAP) {
            if (mapType == TYPE_BAIDU) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        } else if (this.mapType == TYPE_BAIDU) {
            if (mapType == TYPE_BAIDU) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            } else {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            }
        } else {
            throw new IllegalStateException("map view not init!");
        }

    }

    /**
     * Only for AMap
     *
     * @param x the position's abscissa of view
     * @param y the position's ordinate of view
     */
    public void setPointToCenter(int x, int y) {
        if (mapType == TYPE_AMAP) {
            aMap.setPointToCenter(x, y);
        }
    }

    /**
     * Init map view in the view container.
     *
     * @param mapContainerLayout the container layout of the map
     * @param mapType            the map type would like to set
     */
    public void initMapView(ViewGroup mapContainerLayout, int mapType) {

        // Calling again with the same type does nothing, so the current view and overlays are
        // kept.
        if (this.mapType != mapType) {
            this.mapType = mapType;
        } else {
            return;
        }

        if (TYPE_AMAP == mapType) {
            aMapView = new MapView(this.context);
            aMap = aMapView.getMap();
            // The new view is added before the old one is released, and the container is cleared
            // first so only one map is shown.
            mapContainerLayout.removeAllViews();
            mapContainerLayout.addView(aMapView);
            releaseBaiduMapView();
        } else if (TYPE_BAIDU == mapType) {
            mapView = new com.baidu.mapapi.map.MapView(this.context, new BaiduMapOptions());
            baiduMap = mapView.getMap();
            mapContainerLayout.removeAllViews();
            mapContainerLayout.addView(mapView);
            releaseAMapView();
        } else {
            throw new IllegalArgumentException("unknown map type!");
        }

        // Must run after the new map is created so the settings and projection bind to it.
        initMap();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mapType == TYPE_AMAP) {
            aMap.setMyLocationEnabled(enabled);
        } else {
            // Any type other than AMap goes here, so calling before initMapView with Baidu unset
            // throws a NullPointerException.
            baiduMap.setMyLocationEnabled(enabled);
        }
    }

    @Override
    protected void initMap() {
        if (TYPE_AMAP == mapType) {
            uiSettings.bindAmap(aMap);
            projection.bindAmap(aMap);
        } else {
            uiSettings.bindBaiduMap(baiduMap, mapView);
            projection.bindBaiduMap(baiduMap);
        }
    }

    public MapUISettings getUiSettings() {
        return uiSettings;
    }

    public MapProjection getProjection() {
        return projection;
    }

    /**
     * @return 2 if the map shows the satellite mode, otherwise 1
     */
    public int getMapType2() {
        if (mapType == TYPE_AMAP) {
            return (AMap.MAP_TYPE_SATELLITE == aMap.getMapType()) ? TYPE_BAIDU : TYPE_AMAP;
        } else if (mapType == TYPE_BAIDU) {
            return (BaiduMap.MAP_TYPE_SATELLITE == baiduMap.getMapType()) ? TYPE_BAIDU : TYPE_AMAP;
        } else {
            throw new IllegalStateException("map view not init!");
        }
    }

    public final float getMaxZoomLevel() {
        return mapType == TYPE_AMAP ? aMap.getMaxZoomLevel() : baiduMap.getMaxZoomLevel();
    }

    public final float getMinZoomLevel() {
        return mapType == TYPE_AMAP ? aMap.getMinZoomLevel() : baiduMap.getMinZoomLevel();
    }

    public float getScalePerPixel() {
        if (mapType == TYPE_AMAP) {
            return aMap.getScalePerPixel();
        }
        // The map level is divided by the scale control's width in pixels; e.g. a level of 200
        // with a 100 px control gives 2.
        return (float) mapView.getMapLevel() / getScaleControlWidth();
    }

    public float getZoomLevel() {
        // The zoom is cut to a whole number before being returned as a float, e.g. 15.8 becomes
        // 15.0.
        return (mapType == TYPE_AMAP) ? (int) aMap.getCameraPosition().zoom
                : (int) baiduMap.getMapStatus().zoom;
    }

    public void clearOverlays() {
        if (null != baiduMap) {
            baiduMap.clear();
        }

        if (null != aMap) {
            aMap.clear();
        }
    }

    public int getScaleControlWidth() {
        // Returns 1 here so that getScalePerPixel never divides by zero when there is no Baidu
        // view.
        if (mapType == TYPE_AMAP || baiduMap == null) {
            return 1;
        }
        return mapView.getScaleControlViewWidth();
    }
}
