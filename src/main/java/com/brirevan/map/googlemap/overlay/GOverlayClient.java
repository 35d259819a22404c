/*
 * Adapts the Google Maps Android SDK to the BaseOverlayClient interface, so callers add markers,
 * circles and polylines, move the camera and receive map events through the base map types. init
 * creates a MapView and, when Google Play services reports success, requests the GoogleMap
 * asynchronously. onMapReady then attaches the view to the layout, builds the UI settings and
 * projection wrappers, hooks the shared camera listener and fires the loaded callback. Before
 * that, and again after releaseMap clears googleMap, most operations log a warning and return null
 * or do nothing. GOverlayConvert translates options and cameras in both directions, and the host
 * must forward its lifecycle calls here.
 */
package com.brirevan.map.googlemap.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.BaseMapSwitchFloorError;
import com.brirevan.map.basemap.BaseMapUISettings;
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
import com.brirevan.map.googlemap.GMapManager;
import com.brirevan.map.googlemap.util.GMapConvertUtil;
import com.brirevan.map.util.LogUtil;

import java.util.List;

/**
 * Holds one MapView and, once ready, its GoogleMap. The set of unclickable markers uses weak keys,
 * so an entry can be dropped once nothing else refers to that marker; lookups rely on Marker's
 * equals and hashCode.
 */
public class GOverlayClient implements OnMapReadyCallback, BaseOverlayClient {
    /** markers added with clickable false: their clicks are not reported */
    private final java.util.Set<Marker> unclickableMarkers =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Marker, Boolean>());

    public static final String TAG = "GOverlayClient";

    /**
     * Container the MapView is placed into. Its children are replaced in initMap, not in init.
     */
    private ViewGroup mapLayout;
    /**
     * Null until onMapReady and again after releaseMap; each guarded method checks it before
     * touching the map.
     */
    private GoogleMap googleMap;
    private MapView mapView;

    /**
     * Saved state handed to MapView.onCreate in init, so it only reaches the view if
     * setCreateBundle is called before init.
     */
    private Bundle bundle;
    /**
     * One object serves the move-start, move and idle camera callbacks. It is created in init, so
     * setOnMapStatusChangeListener and releaseMap need init to have run.
     */
    private MyCameraChangeListener cameraChangeListener;

    /**
     * MapUISettings ：地图UI界面设置
     */
    private GMapUISettings mapUISettings;
    /**
     * 地图投影操作
     */
    private GMapProjection mapProjection;

    /**
     * Read only inside initMap, so a listener set after the map became ready is never called.
     */
    private BaseOverlayInterface.OnMapLoadedListener mapLoadedListener;

    @Override
    public void init(Activity activity, ViewGroup mapLayout) {
        // Checked here because initMap later clears this layout and adds the map view to it.
        if (mapLayout == null) {
            throw new IllegalArgumentException("mapLayout is null");

        }
        this.mapLayout = mapLayout;

        cameraChangeListener = new MyCameraChangeListener();
        // The view is created even when Play services are unavailable; it is only added to the
        // layout once the map is ready.
        mapView = new MapView(activity, new GoogleMapOptions());
        mapView.onCreate(bundle);

        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        LogUtil.i(TAG, "init --> statusCode : " + statusCode);
        // Any other status skips getMapAsync, so onMapReady never runs and the client stays in its
        // not-ready state, where guarded calls just log.
        if (statusCode == ConnectionResult.SUCCESS) {
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void setCreateBundle(Bundle savedInstanceState) {
        this.bundle = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lifecycle forwards are skipped before init, when no view exists yet; onPause and
        // onResume follow the same rule.
        if (null == mapView) {
            LogUtil.i(TAG, "onSaveInstanceState --> googleMapView : " + mapView);
            return;
        }
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        if (null == mapView) {
            LogUtil.i(TAG, "onPause --> googleMapView : " + mapView);
            return;
        }
        mapView.onPause();
    }

    @Override
    public void onResume() {
        if (null == mapView) {
            LogUtil.i(TAG, "onResume --> googleMapView : " + mapView);
            return;
        }
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        this.releaseMap();
    }

    @Override
    public void releaseMap() {
        // The view is destroyed first. The listener resets that follow drop the map's references
        // to the wrappers around caller callbacks.
        if (mapView != null) {
            mapView.onDestroy();
        }
        cameraChangeListener.setListener(null);
        if (googleMap != null) {
            googleMap.setOnMapClickListener(null);
            googleMap.setOnMapLoadedCallback(null);
            googleMap.setOnMapLongClickListener(null);
            googleMap.setOnMarkerClickListener(null);
            googleMap.setOnMarkerDragListener(null);
            // Clearing the field turns later guarded calls into logged no-ops and stops a pending
            // layout listener from moveMapCamera from animating.
            googleMap = null;
        }
    }

    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions markerOptions) {
        if (googleMap == null || mapView == null) {
            LogUtil.d(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return null;
        }

        Marker marker = googleMap.addMarker(GOverlayConvert.toMarkerOptions(markerOptions));
        // Only an explicit FALSE marks the marker unclickable; a null or TRUE clickable leaves its
        // clicks reported.
        if (marker != null && Boolean.FALSE.equals(markerOptions.clickable)) {
            unclickableMarkers.add(marker);
        }
        return new GMapMarker(marker);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions circleOptions) {
        if (googleMap == null || mapView == null) {
            LogUtil.d(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return null;
        }

        return new GMapCircle(googleMap.addCircle(GOverlayConvert.toCircleOptions(circleOptions)));
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions polylineOptions) {
        if (googleMap == null || mapView == null) {
            LogUtil.d(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return null;
        }

        return new GMapPolyline(googleMap.addPolyline(GOverlayConvert.toPolylineOptions(polylineOptions)));
    }

    @Override
    public BaseMapCamera getMapStatus() {
        if (googleMap == null || mapView == null) {
            LogUtil.d(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return null;
        }
        // The current camera, converted field by field. Callers get null rather than an exception
        // when the map is not ready.
        return GOverlayConvert.toBaseMapCamera(googleMap.getCameraPosition());
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate) {
        if (googleMap == null || mapView == null) {
            LogUtil.d(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        if (baseMapCameraUpdate == null) {
            LogUtil.w(TAG, "GOverlayClient updateMapStatus baseMapCameraUpdate is null");
            return;
        }
        // The update is applied to the current camera, and the result becomes an absolute
        // CameraPosition, so each update ends up as a full position. getMapStatus is not null here
        // because the map was checked above. moveCamera jumps with no animation.
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition(GOverlayConvert.toCameraPosition(baseMapCameraUpdate.apply(getMapStatus())));
        googleMap.moveCamera(cameraUpdate);
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        if (baseMapCameraUpdate == null) {
            LogUtil.w(TAG, "GOverlayClient animateMapStatus baseMapCameraUpdate is null");
            return;
        }
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition(GOverlayConvert.toCameraPosition(baseMapCameraUpdate.apply(getMapStatus())));
        // Same conversion as updateMapStatus, animated over the library's default duration.
        googleMap.animateCamera(cameraUpdate);
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate baseMapCameraUpdate, int duration) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        if (baseMapCameraUpdate == null) {
            LogUtil.w(TAG, "GOverlayClient animateMapStatus baseMapCameraUpdate is null,duration is " + duration);
            return;
        }
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition(GOverlayConvert.toCameraPosition(baseMapCameraUpdate.apply(getMapStatus())));
        // The duration is passed as the library's milliseconds. No finish callback is given, so
        // completion or cancellation is not reported.
        googleMap.animateCamera(cameraUpdate,duration,null);
    }

    @Override
    public BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener mapLoadedListener) {
        this.mapLoadedListener = mapLoadedListener;
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener onMapStatusChangeListener) {
        // Works before the map is ready, because the camera listener reads this field on each
        // event and is hooked to the map in initMap.
        cameraChangeListener.setListener(onMapStatusChangeListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapClickListener(final BaseOverlayInterface.OnMapClickListener onMapClickListener) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return this;
        }

        // The map holds one click listener, so a later call replaces the earlier wrapper. A null
        // caller listener installs a wrapper that ignores clicks rather than removing it.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(GMapConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapTouchListener(BaseOverlayInterface.OnMapTouchListener onMapTouchListener) {
        // Unsupported on this map. Debug builds throw, release builds only log and return this.
        // The indoor, style and custom-style setters below follow the same pattern.
        if (GMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to setOnMapTouchListener for google map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to setOnMapTouchListener for google map");
        }
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapLongClickListener(final BaseOverlayInterface.OnMapLongClickListener onMapLongClickListener) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return this;
        }
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(GMapConvertUtil.toBaseMapLatLng(latLng));
                }
            }
        });
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerClickListener(final BaseOverlayInterface.OnMarkerClickListener onMarkerClickListener) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return this;
        }
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Unclickable markers and a missing listener skip the callback. Returning false in
                // each case keeps the library's default behaviour, which moves the camera to the
                // marker and opens its info window, even for unclickable markers.
                if (unclickableMarkers.contains(marker) || onMarkerClickListener == null) {
                    return false;
                }
                // A fresh wrapper is built per click, so two clicks on the same marker give
                // different wrapper objects.
                onMarkerClickListener.onMarkerClick(new GMapMarker(marker));
                return false;
            }
        });
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerDragListener(final BaseOverlayInterface.OnMarkerDragListener onMarkerDragListener) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return this;
        }
        // Each drag stage hands the caller a new GMapMarker around the same Marker.
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                onMarkerDragListener.onMarkerDragStart(new GMapMarker(marker));
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                onMarkerDragListener.onMarkerDrag(new GMapMarker(marker));
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                onMarkerDragListener.onMarkerDragEnd(new GMapMarker(marker));
            }
        });
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapBaseIndoorMapListener(BaseOverlayInterface.OnMapIndoorMapListener onMapIndoorMapListener) {
        if (GMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        }
        return this;
    }

    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String strFloor, String strBuild) {
        // Same debug-throw, release-log handling; release builds then get null instead of a floor
        // error.
        if (GMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        }
        return null;
    }

    @Override
    public void setCustomMapStylePath(String customMapStylePath) {
        if (GMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        }
    }

    @Override
    public void setMapViewType(int mapViewType) {

    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        if (GMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to setMapCustomEnable for google map");
        }
    }

    @Override
    public void setMapMode(int mode) {
        if (googleMap == null) {
            return;
        }
        // Mode codes: 2 is satellite, 3 is terrain, and anything else, for example 0, 1 or 5,
        // gives the normal map.
        if (mode == 2) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mode == 3) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public int getMapMode() {
        if (googleMap == null) {
            return -1;
        }
        // Inverse of setMapMode. Types other than satellite and terrain, such as hybrid, report 1,
        // so setMapMode(7) reads back as 1. A result of -1 means the map is not ready.
        if (GoogleMap.MAP_TYPE_SATELLITE == googleMap.getMapType()) {
            return 2;
        } else if (GoogleMap.MAP_TYPE_TERRAIN == googleMap.getMapType()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public BaseMapUISettings getMapUISettings() {
        // Null until onMapReady builds it around the map.
        return mapUISettings;
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return mapProjection;
    }

    /**
     * Lint's location-permission check is suppressed here. The library throws SecurityException
     * when location is enabled without that permission, so the caller must obtain it first.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        googleMap.setMyLocationEnabled(enabled);
    }

    @Override
    public void clear() {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        // Removes every overlay from the map; wrappers returned earlier still refer to their
        // removed objects.
        googleMap.clear();
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> latLngs, final int duration) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        if (latLngs == null || latLngs.isEmpty()) {
            LogUtil.i(TAG, "GOverlayClient moveMapCamera latLngs is " + latLngs + " duration" + duration);
            return;
        }

        // The bounds include every given point. An empty list is ignored above, because
        // bounds.build() would throw IllegalStateException with no points to enclose.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (BaseMapLatLng latLng : latLngs) {
            bounds.include(GMapConvertUtil.toGoogleLatLng(latLng));
        }
        // Zero padding puts the outermost points on the view edge. This form needs the map view to
        // have been laid out, so before layout the move waits for the first layout with a size.
        final LatLngBounds latLngBounds = bounds.build();
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 0);
            googleMap.animateCamera(cameraUpdate, duration, null);
            return;
        }
        mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layouts with zero width or height keep the listener waiting. The first sized
                // layout removes it, so the animation runs at most once.
                if (right <= left || bottom <= top) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                // The map may have been released while waiting, in which case the move is dropped.
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0), duration, null);
                }
            }
        });
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> latLngs, int width, int height, int duration) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        if (latLngs == null || latLngs.isEmpty()) {
            LogUtil.i(TAG, "GOverlayClient moveMapCamera latLngs is " + latLngs + " duration:" + duration + " width:" + width + " height:" + height);
            return;
        }

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (BaseMapLatLng latLng : latLngs) {
            bounds.include(GMapConvertUtil.toGoogleLatLng(latLng));
        }
        // The explicit width and height in pixels replace the view size, so this form works before
        // layout. Zero padding again puts the outermost points on the edges.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, 0);
        googleMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public void snapshotMapView(Rect rect, final BaseOverlayInterface.OnSnapshotReadyListener onSnapshotReadyListener) {
        if (googleMap == null || mapView == null) {
            LogUtil.w(TAG, "googleMap is " + googleMap + "googleMapView is " + mapView + ",please initialize map");
            return;
        }
        // The rect is ignored and the whole map view is captured.
        LogUtil.i(TAG, "snapshotMapView rect is not use");
        // The bitmap arrives later through the callback; with a null listener it is discarded.
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if (onSnapshotReadyListener != null) {
                    onSnapshotReadyListener.onSnapshotReady(bitmap);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Called by the library once getMapAsync finishes.
        LogUtil.d(TAG, "onMapReady: " + (map != null));
        initMap(map);

    }

    private void initMap(GoogleMap map) {
        googleMap = map;
        // The view joins the layout only now, replacing whatever the layout held before.
        mapLayout.removeAllViews();
        mapLayout.addView(mapView);
        // A null map still attaches the view but leaves settings, projection and listeners unset
        // and skips the loaded callback.
        if (map != null) {
            mapUISettings = new GMapUISettings(googleMap);
            mapProjection = new GMapProjection(googleMap);
            map.setOnCameraMoveStartedListener(cameraChangeListener);
            map.setOnCameraMoveListener(cameraChangeListener);
            map.setOnCameraIdleListener(cameraChangeListener);
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    /**
     * Bridges camera events to one caller listener. onCameraMove reports each intermediate camera
     * and onCameraIdle the final one. Move-start is received but not passed on.
     */
    class MyCameraChangeListener implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener,
            GoogleMap.OnCameraMoveStartedListener {
        private BaseOverlayInterface.OnMapStatusChangeListener onMapStatusChangeListener;

        public void setListener(BaseOverlayInterface.OnMapStatusChangeListener l) {
            onMapStatusChangeListener = l;
        }

        @Override
        public void onCameraIdle() {
            if (onMapStatusChangeListener != null) {
                // The status is read from the map when the event fires, not taken from the
                // callback.
                onMapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
            }
        }

        @Override
        public void onCameraMove() {
            if (onMapStatusChangeListener != null) {
                onMapStatusChangeListener.onMapStatusChange(getMapStatus());
            }
        }

        @Override
        public void onCameraMoveStarted(int reason) {
        }
    }
}
