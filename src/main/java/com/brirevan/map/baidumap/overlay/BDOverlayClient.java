/*
 * Adapts the Baidu map SDK to the library's BaseOverlayClient interface. init builds a MapView
 * inside the given layout, and the other calls convert between base-map types and SDK types
 * through BDOverlayConvert and BDConvertUtil. The BaiduMap reference set by init is the shared
 * state. Most methods check it and quietly do nothing or return null while it is absent, both
 * before init and after releaseMap. The saved-state bundle and custom style path are only read by
 * init, so they must be set first, while the listener setters other than the loaded one must come
 * after init to take effect.
 */
package com.brirevan.map.baidumap.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.BaseMapSwitchFloorError;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.BaseUUIDUtil;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明： 百度地图， 用于添加各种覆盖物的
 *
 */

public class BDOverlayClient implements BaseOverlayClient {
    /** markers added with clickable false: their clicks are not reported */
    private final java.util.Set<Marker> unclickableMarkers =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Marker, Boolean>());


    public static final String TAG = "BDOverlayClient";
    /**
     * Set by init and nulled by releaseMap; the null checks on this field are what make calls
     * before init or after release harmless.
     */
    private BaiduMap baiduMap;
    private MapView mapView;
    private BDMapProjection mapProjection;
    private BDMapUISettings mapUiSettings;
    private BaseOverlayInterface.OnMapLoadedListener mapLoadedListener;
    /**
     * Saved instance state handed to MapView.onCreate; it is only read during init, so
     * setCreateBundle has to run before it.
     */
    private Bundle bundle;
    /**
     * Created lazily by the first snapshot request that gets past the guards, keyed by the
     * requested Rect, and emptied by releaseMap.
     */
    private Map<Object, BaseOverlayInterface.OnSnapshotReadyListener> snapshotListeners;
    /**
     * Applied statically to MapView in init before the view is constructed; a path set after init
     * has no effect until init runs again.
     */
    private String customMapStylePath;

    /**
     * Throws on a null layout before touching any state. The style path is applied before the
     * MapView exists, and the layout's existing children are removed so the map becomes its only
     * child. The UI settings and projection wrappers are then built over the new map. The loaded
     * callback reads mapLoadedListener when it fires, so a listener set before init, or after init
     * but before loading finishes, is still called.
     */
    @Override
    public void init(Activity activity, ViewGroup mapLayout) {
        if (mapLayout == null) {
            throw new IllegalArgumentException("mapLayout is null");
        }
        if (!TextUtils.isEmpty(customMapStylePath)) {
            MapView.setCustomMapStylePath(customMapStylePath);
        }
        mapView = new MapView(activity, new BaiduMapOptions());
        mapView.onCreate(activity, bundle);
        baiduMap = mapView.getMap();
        mapLayout.removeAllViews();
        mapLayout.addView(mapView);
        mapUiSettings = new BDMapUISettings(baiduMap, mapView);
        mapProjection = new BDMapProjection(baiduMap);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    @Override
    public void setCreateBundle(Bundle savedInstanceState) {
        bundle = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mapView != null){
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if(mapView != null){
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mapView != null){
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        releaseMap();
    }

    /**
     * Destroys the view, drops pending snapshot listeners and detaches every SDK listener this
     * class installs before nulling the map, so later calls fall into the null guards;
     * getMapUISettings and getMapProjection return null afterwards. Each step checks for null
     * first, so calling it twice, or before init, does nothing harmful.
     */
    @Override
    public void releaseMap() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

        if(snapshotListeners != null){
            snapshotListeners.clear();
        }

        if(baiduMap != null){
            baiduMap.setOnBaseIndoorMapListener(null);
            baiduMap.setOnMapClickListener(null);
            baiduMap.setOnMapLoadedCallback(null);
            baiduMap.setOnMapLongClickListener(null);
            baiduMap.setOnMapStatusChangeListener(null);
            baiduMap.setOnMapTouchListener(null);
            baiduMap.setOnMarkerClickListener(null);
            baiduMap.setOnMarkerDragListener(null);
            baiduMap = null;
        }
        mapUiSettings = null;
        mapProjection = null;
    }

    /**
     * Only an explicit Boolean.FALSE for clickable marks the marker as unclickable, while null
     * counts as clickable. The set holds markers through a WeakHashMap, so entries go away once
     * the SDK marker objects are no longer referenced, without any removal here.
     */
    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions baseMapMarkerOptions) {
        if (baiduMap == null) {
            return null;
        }
        Marker marker = (Marker) baiduMap.addOverlay(BDOverlayConvert.toMarkerOptions(baseMapMarkerOptions));
        if (marker != null && Boolean.FALSE.equals(baseMapMarkerOptions.clickable)) {
            unclickableMarkers.add(marker);
        }
        return new BDMapMarker(marker);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions baseMapCircleOptions) {
        if (baiduMap == null) {
            return null;
        }
        Circle circle = (Circle) baiduMap.addOverlay(BDOverlayConvert.toCircleOptions(baseMapCircleOptions));
        // A fresh local bundle, not the saved-state field of the same name, tags each circle with
        // a new UUID under the key "id" in its extra info.
        Bundle bundle = new Bundle();
        bundle.putString("id", BaseUUIDUtil.getUUID());
        circle.setExtraInfo(bundle);
        return new BDMapCircle(circle);
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions baseMapPolylineOptions) {
        if (baiduMap == null) {
            return null;
        }
        return new BDMapPolyline(baiduMap.addOverlay(BDOverlayConvert.toPolylineOptions(baseMapPolylineOptions)));
    }

    @Override
    public BaseMapCamera getMapStatus() {
        if (baiduMap == null) {
            return null;
        }
        // toCamera always returns an object, so this method yields null only when no map exists.
        return BDOverlayConvert.toCamera(baiduMap.getMapStatus());
    }

    /**
     * baseMapCameraUpdate must be non-null, since apply is called on it. The update is applied to
     * a snapshot of the current camera, so fields it leaves alone keep their present values; the
     * result is converted to a MapStatus and set at once without animation.
     */
    @Override
    public void updateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate) {
        if (baiduMap == null) {
            return;
        }
        BaseMapCamera currentStatus = getMapStatus();
        if (currentStatus == null) {
            return;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                BDOverlayConvert.toMapStatus(baseMapCameraUpdate.apply(currentStatus)));
        baiduMap.setMapStatus(update);
    }

    /**
     * Same apply-then-convert path as updateMapStatus, but animated with the SDK's default
     * duration; a null update is ignored.
     */
    @Override
    public void animateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate) {
        if (baseMapCameraUpdate == null || baiduMap == null) {
            return;
        }
        BaseMapCamera currentStatus = getMapStatus();
        if (currentStatus == null) {
            LogUtil.e(TAG, "currentStatus is null");
            return;
        }

        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                BDOverlayConvert.toMapStatus(baseMapCameraUpdate.apply(currentStatus)));
        LogUtil.d(TAG, "currentStatus = " + currentStatus + " update = " + update);
        baiduMap.animateMapStatus(update);
    }

    /**
     * Here durationMs is the animation duration handed to the SDK.
     */
    @Override
    public void animateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate, int durationMs) {
        if (baseMapCameraUpdate == null || baiduMap == null) {
            return;
        }
        BaseMapCamera currentStatus = getMapStatus();
        // The log comes before the null check, so even a call that goes on to return early leaves
        // a trace with the requested duration.
        LogUtil.d(TAG, "s_currentStatus = " + currentStatus + " ,var1 = " + baseMapCameraUpdate + " ,var2 = " + durationMs);
        if (currentStatus == null) {
            return;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                BDOverlayConvert.toMapStatus(baseMapCameraUpdate.apply(currentStatus)));
        baiduMap.animateMapStatus(update, durationMs);
    }

    /**
     * Only stores the listener for init's loaded callback to read, so unlike the other listener
     * setters this one works before init.
     */
    @Override
    public BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        return this;
    }

    /**
     * Before init this returns without registering anything. Only change and finish events are
     * forwarded, each converted with toCamera, while both start variants are ignored. A null
     * listener is accepted, and it still replaces any listener registered earlier.
     */
    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(final BaseOverlayInterface.OnMapStatusChangeListener statusListener) {
        if (baiduMap == null) {
            return this;
        }
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (statusListener != null) {
                    statusListener.onMapStatusChange(BDOverlayConvert.toCamera(mapStatus));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeFinish(BDOverlayConvert.toCamera(mapStatus));
                }
            }
        });
        return this;
    }

    /**
     * A tap on a POI is reported as an ordinary map click at the POI's position, so the listener
     * cannot tell the two apart; a null POI produces no call at all.
     */
    @Override
    public BaseOverlayClient setOnMapClickListener(final BaseOverlayInterface.OnMapClickListener clickListener) {
        if (baiduMap == null) {
            return this;
        }

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (clickListener != null) {
                    clickListener.onMapClick(BDConvertUtil.toBaseMapLatLng(latLng));
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                if (clickListener != null) {
                    if (mapPoi != null) {
                        clickListener.onMapClick(BDConvertUtil.toBaseMapLatLng(mapPoi.getPosition()));
                    }

                }
                return false;
            }
        });
        return this;
    }

    /**
     * The raw MotionEvent is passed through unchanged, with no coordinate conversion.
     */
    @Override
    public BaseOverlayClient setOnMapTouchListener(final BaseOverlayInterface.OnMapTouchListener touchListener) {
        if (baiduMap == null) {
            return this;
        }
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (touchListener != null) {
                    touchListener.onTouch(motionEvent);
                }

            }
        });
        return this;
    }

    /**
     * The SDK LatLng is converted with BDConvertUtil before it is forwarded; before init nothing
     * is registered.
     */
    @Override
    public BaseOverlayClient setOnMapLongClickListener(final BaseOverlayInterface.OnMapLongClickListener longClickListener) {
        if (baiduMap == null) {
            return this;
        }

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (longClickListener != null) {
                    longClickListener.onMapLongClick(BDConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        return this;
    }

    /**
     * Clicks on markers that addMarker recorded as unclickable are dropped. Every other click is
     * wrapped in a new BDMapMarker, so two reports for the same marker arrive as different wrapper
     * objects.
     */
    @Override
    public BaseOverlayClient setOnMarkerClickListener(final BaseOverlayInterface.OnMarkerClickListener listener) {
        if (baiduMap == null) {
            return this;
        }

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (listener != null && !unclickableMarkers.contains(marker)) {
                    listener.onMarkerClick(new BDMapMarker(marker));
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Each of the three drag phases wraps the SDK marker in a new BDMapMarker. The unclickable set
     * is not consulted here, so markers added with clickable false still report drags.
     */
    @Override
    public BaseOverlayClient setOnMarkerDragListener(final BaseOverlayInterface.OnMarkerDragListener dragListener) {
        if (baiduMap == null) {
            return this;
        }

        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                if (dragListener != null) {
                    dragListener.onMarkerDrag(new BDMapMarker(marker));
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (dragListener != null) {
                    dragListener.onMarkerDragEnd(new BDMapMarker(marker));
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                if (dragListener != null) {
                    dragListener.onMarkerDragStart(new BDMapMarker(marker));
                }
            }
        });
        return this;
    }

    /**
     * The indoor info goes through toIndoorMapInfo, which hands the listener null when the SDK
     * sends none.
     */
    @Override
    public BaseOverlayClient setOnMapBaseIndoorMapListener(final BaseOverlayInterface.OnMapIndoorMapListener listener) {
        if (baiduMap == null) {
            return this;
        }

        baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean inIndoor, MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
                if (listener != null) {
                    listener.onMapIndoorMapMode(inIndoor, BDOverlayConvert.toIndoorMapInfo(mapBaseIndoorMapInfo));
                }
            }
        });
        return this;
    }

    /**
     * indoorId must be non-null because it is upper-cased before going to the SDK, while floorId
     * is passed as given. The SDK result is mapped by toSwitchFloorError; for example SWITCH_OK
     * becomes an error object with code 2.
     */
    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String indoorId, String floorId) {
        if (baiduMap == null) {
            return null;
        }
        return BDOverlayConvert.toSwitchFloorError(baiduMap.switchBaseIndoorMapFloor(indoorId.toUpperCase(), floorId));
    }

    /**
     * A null or empty path is ignored and the previous one kept; the stored path only takes effect
     * at the next init.
     */
    @Override
    public void setCustomMapStylePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            customMapStylePath = path;
        }
    }

    /**
     * Calls a static MapView method, so it does not depend on init and is not tied to this
     * instance.
     */
    @Override
    public void setMapCustomEnable(boolean enable) {
        MapView.setMapCustomEnable(enable);
    }

    /**
     * Only 1 and 2 are accepted, and they are passed to the SDK unchanged. Any other value throws
     * IllegalStateException, but only once a map exists, because before init the whole call is
     * skipped.
     */
    @Override
    public void setMapMode(int mapMode) {
        if (baiduMap != null) {
            if (2 == mapMode) {
                baiduMap.setMapType(2);
            } else if (1 == mapMode) {
                baiduMap.setMapType(1);
            } else {
                throw new IllegalStateException("cannot set this mapMode， mapMode is " + mapMode);
            }
        }
    }

    /**
     * Mirrors setMapMode: an SDK type of 1 or 2 comes back as is, while any other type and the
     * no-map case both give -1.
     */
    @Override
    public int getMapMode() {
        if (baiduMap != null) {
            if (2 == baiduMap.getMapType()) {
                return 2;
            } else if (1 == baiduMap.getMapType()) {
                return 1;
            } else{
                return -1;
            }
        }
        return -1;
    }

    /**
     * Both wrappers are built in init and nulled in releaseMap, so callers get null outside that
     * window.
     */
    @Override
    public BaseMapUISettings getMapUISettings() {
        return mapUiSettings;
    }

    @Override
    public void setMapViewType(int type) {
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return mapProjection;
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        if (baiduMap == null) {
            return;
        }
        baiduMap.setMyLocationEnabled(myLocationEnabled);
    }

    /**
     * Removes overlays through the SDK. The unclickable marker set is left untouched and drops
     * entries only through its weak references.
     */
    @Override
    public void clear() {
        if (baiduMap == null) {
            return;
        }
        baiduMap.clear();
    }

    /**
     * Animates so that all points fit, over durationMs. An empty or null list does nothing, since
     * the bounds builder needs at least one point.
     */
    @Override
    public void moveMapCamera(List<BaseMapLatLng> points, int durationMs) {
        if (baiduMap == null) {
            return;
        }
        if (points == null || points.size() == 0) {
            return;
        }

        // For points (30, 120) and (31, 121) the builder yields the box with those two corners,
        // and the map animates until that box is in view. A single point gives a box of zero size
        // around it.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (BaseMapLatLng point : points) {
            builder.include(BDConvertUtil.toLatLng(point));
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(update, durationMs);
    }

    /**
     * Here width and height become the arguments of newLatLngBounds, and durationMs is the
     * animation duration.
     */
    @Override
    public void moveMapCamera(List<BaseMapLatLng> points, int width, int height, int durationMs) {
        if (baiduMap == null) {
            return;
        }
        if (points == null || points.size() == 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (BaseMapLatLng point : points) {
            builder.include(BDConvertUtil.toLatLng(point));
        }

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height);
        baiduMap.animateMapStatus(update, durationMs);
    }

    /**
     * With a null area the listener is captured directly in the callback and never stored. With an
     * area it is stored under that Rect and looked up when the bitmap arrives. Rect compares by
     * value, so two requests for equal rectangles, such as (0, 0, 100, 100) twice, share one slot:
     * if the second call comes before the first bitmap, both bitmaps go to the second listener.
     * Entries stay after delivery, and after releaseMap empties the map a late keyed bitmap is
     * only logged.
     */
    @Override
    public void snapshotMapView(final Rect area, final BaseOverlayInterface.OnSnapshotReadyListener listener) {
        if (baiduMap == null || listener == null) {
            return;
        }

        if(snapshotListeners == null){
            snapshotListeners = new HashMap<>();
        }

        if(area != null){
            snapshotListeners.put(area, listener);
        }

        baiduMap.snapshotScope(area, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if(area != null){
                    if(snapshotListeners.get(area) != null){
                        snapshotListeners.get(area).onSnapshotReady(bitmap);
                    }else {
                        LogUtil.d(TAG, "onSnapshotReady: fetch listener failed");
                    }
                    return;
                }
                listener.onSnapshotReady(bitmap);
            }
        });
    }

}
