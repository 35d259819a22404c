/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the map controller. The real SDK draws tiles natively; this one keeps the shapes the app adds, the camera (map status), the map type and the listeners, and hands them back.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        /** The newer SDK's start callback with the reason; by default the older one is called. */
        default void onMapStatusChangeStart(MapStatus status, int reason) {
            onMapStatusChangeStart(status);
        }
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi poi);
    }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
        void onMarkerDragStart(Marker marker);
    }
    public interface OnBaseIndoorMapListener { void onBaseIndoorMapMode(boolean inIndoor, MapBaseIndoorMapInfo info); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap bitmap); }
    public interface OnPolylineClickListener { boolean onPolylineClick(Polyline polyline); }

    /** Gesture reason of onMapStatusChangeStart: the app itself moved the camera. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final android.view.View view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private MapBaseIndoorMapInfo focusedIndoor;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnBaseIndoorMapListener indoorListener;
    private OnPolylineClickListener polylineClickListener;

    BaiduMap(android.view.View view, MapStatus initial) {
        this.view = view;
        this.status = initial != null ? initial : new MapStatus.Builder().build();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    int topZIndex() {
        int top = 0;
        for (Overlay o : overlays) {
            top = Math.max(top, o.zIndex);
        }
        return top;
    }

    public List<Marker> getMarkersInBounds(com.baidu.mapapi.model.LatLngBounds bounds) {
        List<Marker> found = new ArrayList<Marker>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && ((Marker) o).position != null && bounds.contains(((Marker) o).position)) {
                found.add((Marker) o);
            }
        }
        return found;
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status, view.getWidth(), view.getHeight(), getMinZoomLevel(), getMaxZoomLevel());
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        status = next;
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() { return 21f; }
    public float getMinZoomLevel() { return 4f; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public UiSettings getUiSettings() { return uiSettings; }
    public Projection getProjection() { return new Projection(status, view.getWidth(), view.getHeight()); }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setIndoorEnable(boolean enabled) { indoorEnabled = enabled; }
    public boolean isBaseIndoorMapMode() { return indoorEnabled && focusedIndoor != null; }

    /** Switches the floor of the indoor map in focus; without one (no building is shown) it fails. */
    public MapBaseIndoorMapInfo.SwitchFloorError switchBaseIndoorMapFloor(String floorId, String buildingId) {
        if (focusedIndoor == null || buildingId == null || !buildingId.equals(focusedIndoor.getID())) {
            return MapBaseIndoorMapInfo.SwitchFloorError.FOCUSED_ID_ERROR;
        }
        if (focusedIndoor.getFloors() == null || !focusedIndoor.getFloors().contains(floorId)) {
            return MapBaseIndoorMapInfo.SwitchFloorError.FLOOR_OVERLFLOW;
        }
        focusedIndoor.setCurFloor(floorId);
        return MapBaseIndoorMapInfo.SwitchFloorError.SWITCH_OK;
    }

    public void snapshotScope(Rect area, SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (area != null && area.width() > 0 && area.height() > 0 && area.right <= bitmap.getWidth()
                && area.bottom <= bitmap.getHeight() && area.left >= 0 && area.top >= 0) {
            bitmap = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        }
        callback.onSnapshotReady(bitmap);
    }

    public void snapshot(SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    public void setOnPolylineClickListener(OnPolylineClickListener l) { polylineClickListener = l; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMarkerDragListener(OnMarkerDragListener l) { markerDragListener = l; }
    public void setOnBaseIndoorMapListener(OnBaseIndoorMapListener l) { indoorListener = l; }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    boolean onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onMapClick(getProjection().fromScreenLocation(
                    new android.graphics.Point((int) event.getX(), (int) event.getY())));
        }
        return true;
    }
}
