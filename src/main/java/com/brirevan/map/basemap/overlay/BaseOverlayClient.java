package com.brirevan.map.basemap.overlay;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.BaseMapSwitchFloorError;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;

import java.util.List;

/**
 * A map SDK's map view: it is put into a layout, follows the activity's lifecycle, holds the
 * markers, circles and lines, moves the camera and reports the user's actions.
 */
public interface BaseOverlayClient {
    void init(Activity activity, ViewGroup mapLayout);

    void setCreateBundle(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onResume();

    void onDestroy();

    void releaseMap();

    BaseMapMarker addMarker(BaseMapMarkerOptions options);

    BaseMapCircle addCircle(BaseMapCircleOptions options);

    BaseMapPolyline addPolyline(BaseMapPolylineOptions options);

    BaseMapCamera getMapStatus();

    void updateMapStatus(BaseMapCameraUpdate update);

    void animateMapStatus(BaseMapCameraUpdate update);

    void animateMapStatus(BaseMapCameraUpdate update, int durationMs);

    BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener listener);

    BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener listener);

    BaseOverlayClient setOnMapClickListener(BaseOverlayInterface.OnMapClickListener listener);

    BaseOverlayClient setOnMapTouchListener(BaseOverlayInterface.OnMapTouchListener listener);

    BaseOverlayClient setOnMapLongClickListener(BaseOverlayInterface.OnMapLongClickListener listener);

    BaseOverlayClient setOnMarkerClickListener(BaseOverlayInterface.OnMarkerClickListener listener);

    BaseOverlayClient setOnMarkerDragListener(BaseOverlayInterface.OnMarkerDragListener listener);

    BaseOverlayClient setOnMapBaseIndoorMapListener(BaseOverlayInterface.OnMapIndoorMapListener listener);

    BaseMapSwitchFloorError switchIndoorMapFloor(String floorId, String buildingId);

    void setCustomMapStylePath(String path);

    void setMapCustomEnable(boolean enable);

    void setMapMode(int mode);

    int getMapMode();

    BaseMapUISettings getMapUISettings();

    void setMapViewType(int type);

    BaseMapProjection getMapProjection();

    void setMyLocationEnabled(boolean enabled);

    void clear();

    void moveMapCamera(List<BaseMapLatLng> points, int padding);

    void moveMapCamera(List<BaseMapLatLng> points, int width, int height, int padding);

    void snapshotMapView(Rect area, BaseOverlayInterface.OnSnapshotReadyListener listener);
}
