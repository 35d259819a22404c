/*
 * Stand-in for AMap's (Gaode) map controller, com.amap.api.maps.AMap: the real SDK draws map
 * tiles natively. This one keeps what the app puts on the map (markers, circles, lines), the
 * camera, the map type and the listeners, and hands them back; it draws no tiles.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }
    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
        void onMapScreenShot(Bitmap bitmap, int status);
    }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnPOIClickListener { void onPOIClick(com.amap.api.maps.model.Poi poi); }
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<com.amap.api.maps.model.Polygon> polygons = new ArrayList<com.amap.api.maps.model.Polygon>();
    private LocationSource locationSource;
    private android.location.Location myLocation;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private android.graphics.Point pointToCenter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnPOIClickListener poiClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean customEnabled;
    private String customStylePath;
    private boolean loaded;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public com.amap.api.maps.model.Polygon addPolygon(com.amap.api.maps.model.PolygonOptions options) {
        com.amap.api.maps.model.Polygon polygon = new com.amap.api.maps.model.Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    /** Called by the overlays when they are removed. */
    public void removeOverlay(Object overlay) {
        polygons.remove(overlay);
        markers.remove(overlay);
        circles.remove(overlay);
        polylines.remove(overlay);
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public void clear() {
        polygons.clear();
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition old = camera;
        camera = update.apply(old, view.getWidth(), view.getHeight(), getMinZoomLevel(), getMaxZoomLevel());
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public float getScalePerPixel() {
        return Projection.metersPerPixel(camera);
    }

    public float getMaxZoomLevel() {
        return 20f;
    }

    public float getMinZoomLevel() {
        return 3f;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        this.myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    myLocation = location;
                    if (myLocationType != LOCATION_TYPE_LOCATE && location != null) {
                        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom, camera.tilt,
                                myLocationType == LOCATION_TYPE_MAP_ROTATE ? location.getBearing() : camera.bearing)));
                    }
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /** Where my location comes from; it is asked for fixes while my location is shown. */
    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            myLocationEnabled = false;
            setMyLocationEnabled(true);
        }
    }

    /** How the camera follows my location: locate once, follow, or follow and rotate. */
    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public android.location.Location getMyLocation() {
        return myLocation;
    }

    /** The screen point that the camera target is shown at. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new android.graphics.Point(x, y);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMapCustomEnable(boolean enable) {
        this.customEnabled = enable;
    }

    public void setCustomMapStylePath(String path) {
        this.customStylePath = path;
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.loadedListener = listener;
        if (loaded && listener != null) {
            listener.onMapLoaded();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    /** The view reports its first resume as the map being loaded. */
    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedListener != null) {
                loadedListener.onMapLoaded();
            }
        }
    }

    /** A touch on the view: passed to the touch listener, and a tap becomes a map click. */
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
