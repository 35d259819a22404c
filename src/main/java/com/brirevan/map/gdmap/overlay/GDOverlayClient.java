/*
 * Adapts the AMap SDK to the BaseOverlayClient contract: init builds either a MapView or a
 * TextureMapView inside the caller's ViewGroup and keeps its AMap in the map field. The other
 * methods turn base option, camera and listener types into SDK types through GDOverlayConvert and
 * GDConvertUtil, then call AMap. The host must forward its lifecycle calls. setMapViewType,
 * setCreateBundle and setCustomMapStylePath only take effect when called before init, while
 * onSaveInstanceState, onPause, onResume and onDestroy pass through to whichever view exists.
 * After releaseMap nulls map, the add and listener-setting methods do nothing and return null or
 * this.
 */
package com.brirevan.map.gdmap.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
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
import com.brirevan.map.gdmap.GDMapManager;
import com.brirevan.map.gdmap.util.GDConvertUtil;
import com.brirevan.map.util.LogUtil;

import java.util.List;

/**
 * Gd地图客户端对象
 *
 */
public class GDOverlayClient implements BaseOverlayClient {
    /** markers added with clickable false: their clicks are not reported */
    private final java.util.Set<Marker> unclickableMarkers =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Marker, Boolean>());

    public static final String TAG = "GDOverlayClient";
    /**
     * Kept here rather than handed to AMap, so it can be set before or after init; the load
     * callback registered in init reads it only when the map finishes loading.
     */
    private BaseOverlayInterface.OnMapLoadedListener mapLoadedListener;
    /**
     * Defaults to 0, which gives a MapView; it is read only inside init, so changing it later has
     * no effect until init runs again.
     */
    private int mapViewType = 0;

    /**
     * Set by init from the created view and nulled by releaseMap; most methods test it so that
     * calls made before init or after release do nothing.
     */
    protected AMap map;


    /**
     * init creates one of these two views per call, chosen by mapViewType; the lifecycle methods
     * null-check both so they work with either choice.
     */
    private MapView mapView;
    private TextureMapView textureMapView;



    /**
     * Both wrappers are built in init around the current AMap, so their getters return null before
     * init.
     */
    private GDMapUISettings mapUiSettings;

    private GDMapProjection mapProjection;

    /**
     * Saved state passed to the view's onCreate during init; null unless setCreateBundle ran
     * first.
     */
    private Bundle bundle;

    /**
     * Applied to the AMap only during init; setCustomMapStylePath ignores empty strings, so once a
     * path is set it cannot be cleared through that setter.
     */
    private String customMapStylePath;

    @Override
    public void init(final Activity context, ViewGroup mapViewGroup) {
        if (mapViewGroup == null) {
            throw new IllegalArgumentException("mapLayout is null");
        }

        // view type 1 selects the TextureMapView
        if (mapViewType == 1) {
            textureMapView = new TextureMapView(context);
            map = textureMapView.getMap();
            // Old children are removed before adding, so a repeated init replaces the previous map
            // view instead of stacking another on top.
            mapViewGroup.removeAllViews();
            mapViewGroup.addView(textureMapView);
            // onCreate runs after the view is attached and receives any bundle given to
            // setCreateBundle.
            textureMapView.onCreate(bundle);
        } else {
            mapView = new MapView(context);
            mapViewGroup.removeAllViews();
            mapViewGroup.addView(mapView);
            map = mapView.getMap();
            mapView.onCreate(bundle);

        }

        if (!TextUtils.isEmpty(customMapStylePath)) {
            map.setCustomMapStylePath(customMapStylePath);
        }

        // The wrappers take the AMap in their constructors, so they can only be built after map
        // has been obtained from the view.
        mapUiSettings = new GDMapUISettings(map);
        mapProjection = new GDMapProjection(map);

        // The SDK listener is registered once and forwards to whatever mapLoadedListener holds
        // when loading completes, which is why setOnMapLoadedListener works after init.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (null != mapLoadedListener) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    @Override
    public void setCreateBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A view that does not exist, because init has not run, another type was chosen or the map
        // was released, is skipped.
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
        if (null != textureMapView) {
            textureMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }

        if (null != textureMapView) {
            textureMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != mapView) {
            mapView.onResume();
        }

        if (null != textureMapView) {
            textureMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroying is the same as releasing: both views are torn down and map is cleared.
        releaseMap();
    }

    @Override
    public void releaseMap() {
        // Views are destroyed first. Then every listener that init and the setOn methods register
        // is cleared and map is nulled, so later SDK callbacks no longer reach this client and
        // later calls see no map.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

        if (null != textureMapView) {
            textureMapView.onDestroy();
            textureMapView = null;
        }

        if (map != null) {
            map.setOnMapClickListener(null);
            map.setOnMapLoadedListener(null);
            map.setOnMapLongClickListener(null);
            map.setOnCameraChangeListener(null);
            map.setOnMapTouchListener(null);
            map.setOnMarkerClickListener(null);
            map.setOnMarkerDragListener(null);
            map = null;
        }



    }

    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions options) {
        // Returns null instead of a wrapper once map is gone, so callers must handle a null
        // marker.
        if (map == null) {
            return null;
        }
        Marker marker = map.addMarker(GDOverlayConvert.toMarkerOptions(options));
        // Only an explicit FALSE marks the marker; a null clickable leaves its clicks reported.
        // The set holds markers weakly, so entries drop out without explicit removal once the SDK
        // marker is no longer referenced.
        if (marker != null && Boolean.FALSE.equals(options.clickable)) {
            unclickableMarkers.add(marker);
        }
        return new GDMapMarker(marker);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions options) {
        if (map == null) {
            return null;
        }
        Circle circle = map.addCircle(GDOverlayConvert.toCircleOptions(options));
        return new GDMapCircle(circle);
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions options) {
        if (map == null) {
            return null;
        }
        Polyline polyline = map.addPolyline(GDOverlayConvert.toPolylineOptions(options));
        return new GDMapPolyline(polyline);
    }

    /**
     * Null means there is no map. Otherwise the result is never null, because toBaseMapCamera
     * returns an empty camera even for a null position.
     */
    @Override
    public BaseMapCamera getMapStatus() {
        BaseMapCamera baseMapStatus = null;
        if (map == null) {
            return baseMapStatus;
        }

        CameraPosition cameraPosition = map.getCameraPosition();
        baseMapStatus = GDOverlayConvert.toBaseMapCamera(cameraPosition);
        return baseMapStatus;
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate update) {
        // update.apply receives the current camera and returns the target camera, which is
        // converted and jumped to with moveCamera, without animation.
        BaseMapCamera currentStatus = getMapStatus();
        if (null == currentStatus) {
            return;
        }

        currentStatus = update.apply(currentStatus);
        if (map != null) {
            CameraPosition cameraPosition = GDOverlayConvert.toCameraPosition(currentStatus);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate update) {
        // A null update is ignored instead of failing inside apply.
        if (null == update) {
            return;
        }


        BaseMapCamera currentStatus = getMapStatus();
        if (null == currentStatus) {
            LogUtil.e(TAG, "currentStatus is null");
            return;
        }
        LogUtil.d(TAG, "currentStatus = " + currentStatus);

        BaseMapCamera newStatus = update.apply(currentStatus);
        if (map != null) {
            final CameraPosition cameraPosition = GDOverlayConvert.toCameraPosition(newStatus);
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

            // If the animation is cancelled, for example by a touch or another camera call, the
            // camera jumps straight to the target, so the final position is still reached.
            // onCancel skips the jump if the map was released in the meantime.
            AMap.CancelableCallback callback = new AMap.CancelableCallback() {
                // Nothing to do on finish, because the camera has already reached the target.
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {
                    if (map != null) {
                        map.moveCamera(cameraUpdate);
                    }
                }
            };

            map.animateCamera(cameraUpdate, callback);
        }
    }

    @Override
    public void animateMapStatus(final BaseMapCameraUpdate update, int duration) {
        if (null == update) {
            return;
        }

        // Works like the other overload, except the animation runs for duration milliseconds and
        // no cancel callback is given, so an interrupted animation stops where it was instead of
        // jumping to the target.
        BaseMapCamera s_currentStatus = getMapStatus();
        LogUtil.d(TAG, "s_currentStatus = " + s_currentStatus + " ,var1 = " + update + " ,var2 = " + duration);
        if (null == s_currentStatus) {
            return;
        }

        BaseMapCamera baseMapCamera = update.apply(s_currentStatus);

        if (map != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(GDOverlayConvert.toCameraPosition(baseMapCamera));
            map.animateCamera(cameraUpdate, duration, null);
        }
    }

    @Override
    public BaseOverlayClient setOnMapLoadedListener(@NonNull BaseOverlayInterface.OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(@NonNull final BaseOverlayInterface.OnMapStatusChangeListener statusChangeListener) {
        // A listener is registered only when map exists, so a call before init drops it silently;
        // each call replaces the AMap listener set by the previous one.
        if (map != null) {
            map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // Each callback turns the SDK CameraPosition into a new BaseMapCamera before
                    // handing it on.
                    statusChangeListener.onMapStatusChange(GDOverlayConvert.toBaseMapCamera(cameraPosition));
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    statusChangeListener.onMapStatusChangeFinish(GDOverlayConvert.toBaseMapCamera(cameraPosition));
                }
            });
        }

        return this;
    }

    @Override
    public BaseOverlayClient setOnMapClickListener(@NonNull final BaseOverlayInterface.OnMapClickListener listener) {
        if (map != null) {
            map.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // The tap position is converted into the base coordinate type before the
                    // listener sees it.
                    listener.onMapClick(GDConvertUtil.toBaseMapLatLng(latLng));
                }
            });
        }

        return this;
    }

    @Override
    public BaseOverlayClient setOnMapTouchListener(final BaseOverlayInterface.OnMapTouchListener listener) {
        if (map != null) {
            map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    // The raw MotionEvent is passed through unchanged.
                    listener.onTouch(motionEvent);
                }
            });
        }
        return this;
    }


    @Override
    public BaseOverlayClient setOnMapLongClickListener(final BaseOverlayInterface.OnMapLongClickListener listener) {
        if (map != null) {
            map.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    listener.onMapLongClick(GDConvertUtil.toBaseMapLatLng(latLng));
                }
            });
        }
        return this;
    }


    @Override
    public BaseOverlayClient setOnMarkerClickListener(final BaseOverlayInterface.OnMarkerClickListener listener) {
        if (map != null) {
            map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Clicks on markers added with clickable false never reach the listener.
                    // Returning false in every case leaves the SDK's default marker-click handling
                    // in effect.
                    if (unclickableMarkers.contains(marker) || listener == null) {
                        return false;
                    }
                    // A new GDMapMarker is created for each event, so wrapper identity differs
                    // between clicks on the same marker.
                    listener.onMarkerClick(new GDMapMarker(marker));
                    return false;
                }
            });
        }
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerDragListener(final BaseOverlayInterface.OnMarkerDragListener listener) {
        if (map != null) {
            map.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                    // As with clicks, each drag event gets its own new wrapper around the SDK
                    // marker.
                    listener.onMarkerDragStart(new GDMapMarker(marker));
                }

                @Override
                public void onMarkerDrag(Marker marker) {
                    listener.onMarkerDrag(new GDMapMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    listener.onMarkerDragEnd(new GDMapMarker(marker));
                }
            });
        }

        return this;
    }

    @Override
    public BaseOverlayClient setOnMapBaseIndoorMapListener(final BaseOverlayInterface.OnMapIndoorMapListener listener) {
        // Indoor maps are not supported here: with GDMapManager.ISDEBUG set the call throws,
        // otherwise it only logs a warning and returns this.
        if (GDMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to setOnMapBaseIndoorMapListener for GD map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to setOnMapBaseIndoorMapListener for GD map");
        }
        return this;
    }

    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String floorid, String buildindId) {
        if (GDMapManager.ISDEBUG) {
            throw new UnsupportedOperationException("MapSDKLog: Exception: unsupport to switchIndoorMapFloor for GD map");
        } else {
            LogUtil.w("MapSDKLog: Exception: unsupport to switchIndoorMapFloor for GD map");
        }

        // Without ISDEBUG the caller receives null, not an error object.
        return null;
    }

    @Override
    public void setCustomMapStylePath(String customMapStylePath) {
        // Stored only, and applied at the next init.
        if (!TextUtils.isEmpty(customMapStylePath)) {
            this.customMapStylePath = customMapStylePath;
        }
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        // Switches the custom style on or off for the live map; it does nothing before init or
        // after release.
        if (map != null) {
            map.setMapCustomEnable(enable);
        }
    }


    @Override
    public void setMapMode(int mode) {
        if (map == null) {
            return;
        }

        // Base mode 2 selects satellite; any other value, 1 included, selects the normal map.
        if (mode == 2) {
            map.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            map.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public int getMapMode() {
        // Returns -1 when there is no map, otherwise 2 for satellite and 1 for every other SDK
        // type. For example, setMapMode(5) selects the normal map and reads back as 1, so only 1
        // and 2 round-trip.
        int ret = -1;
        if (map == null) {
            return ret;
        }

        if (AMap.MAP_TYPE_SATELLITE == map.getMapType()) {
            ret = 2;
        } else {
            ret = 1;
        }

        return ret;
    }


    @Override
    public BaseMapUISettings getMapUISettings() {
        // Returns the wrapper built in init; null before init.
        return mapUiSettings;
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return mapProjection;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (map != null) {
            map.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void clear() {
        if (map != null) {
            // Removes all overlays drawn on the map; the weakly held unclickableMarkers entries
            // are left to drop out on their own.
            map.clear();
        }
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int padding) {
        // The padding argument is ignored and a fixed 20 is used. map is dereferenced without a
        // null check. An empty list is ignored, as a builder with no points can't build.
        if (mapLatLngList.size() == 0) {
            return;
        }
        // The builder grows one box around all points. For example, (30.0,120.0) and (30.2,120.4)
        // give a south-west corner of (30.0,120.0) and a north-east corner of (30.2,120.4), which
        // the animation then fits into the view.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            boundsBuilder.include(GDConvertUtil.toLatLng(mapLatLng));
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20);
        map.animateCamera(cameraUpdate);
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> mapLatLngList, int width, int height, int padding) {
        // Unlike the other overload, this one also returns early when map is null.
        if (null == map || mapLatLngList.size() == 0) {
            return;
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (BaseMapLatLng mapLatLng : mapLatLngList) {
            boundsBuilder.include(GDConvertUtil.toLatLng(mapLatLng));
        }

        // Fits the box into a width by height pixel area with zero padding, then animates there.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, 0);
        map.animateCamera(cameraUpdate);
    }

    @Override
    public void snapshotMapView(Rect subRect, @NonNull final BaseOverlayInterface.OnSnapshotReadyListener listener) {
        if (map != null) {
            // The screenshot arrives asynchronously. Only the one-argument callback forwards the
            // bitmap to listener; the overload with the extra int does nothing here.
            map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    listener.onSnapshotReady(bitmap);
                }
            });
        }
    }

    @Override
    public void setMapViewType(int viewType) {
        // Takes effect only at the next init: 1 gives a TextureMapView, any other value a MapView.
        mapViewType = viewType;
    }
}
