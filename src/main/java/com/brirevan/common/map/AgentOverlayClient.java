/*
 * Wraps another BaseOverlayClient and forwards each call to it, with three additions. Exceptions
 * thrown by init are logged instead of propagated. When the wrapped client is a BDOverlayClient,
 * custom map styling is turned off around pause and resume. setMapMode turns styling off or on
 * around the mode change. Each listener setter returns this wrapper rather than the inner client's
 * result, so chained configuration calls keep passing through the wrapper and its extra handling.
 */
package com.brirevan.common.map;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.map.baidumap.overlay.BDOverlayClient;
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
import com.brirevan.map.gdmap.overlay.GDOverlayClient;
import com.brirevan.map.googlemap.overlay.GOverlayClient;

import java.util.List;

public class AgentOverlayClient implements BaseOverlayClient
{
    public static final String TAG = "AgentOverlayClient";
    /**
     * The wrapped client, assigned only in the constructor and never null after it, so the
     * forwarding methods need no null checks.
     */
    private BaseOverlayClient overlayClient;


    /**
     * Rejecting null here makes a missing provider client fail at construction rather than at the
     * first forwarded call.
     */
    public AgentOverlayClient(BaseOverlayClient overlayClient){
        if (overlayClient == null){
            throw new IllegalArgumentException("overlayClient is null");
        }
        this.overlayClient = overlayClient;
    }

    @Override
    public void init(Activity activity, ViewGroup parent) {
        // Any exception from the provider's init is logged and swallowed, so the caller continues
        // and later calls reach a map that may not have finished initialising.
        try {
            overlayClient.init(activity,parent);
        }catch (Exception e){
            LogUtil.e(TAG, "init: map error", e);
        }
    }

    @Override
    public void setCreateBundle(Bundle createBundle) {
        overlayClient.setCreateBundle(createBundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        overlayClient.onSaveInstanceState(bundle);
    }

    @Override
    public void onPause() {
        // For a Baidu client, styling is disabled before the inner pause; onResume re-enables it
        // only after the inner resume, so the two toggles mirror each other around the lifecycle
        // calls.
        if(isBaiduMap()){
            overlayClient.setMapCustomEnable(false);
        }
        overlayClient.onPause();
    }

    @Override
    public void onResume() {
        overlayClient.onResume();
        // Styling is turned back on only after the inner resume has run, the reverse of the order
        // used in onPause.
        if(isBaiduMap()){
            overlayClient.setMapCustomEnable(true);
        }
    }

    @Override
    public void onDestroy() {
        overlayClient.onDestroy();
    }

    @Override
    public void releaseMap() {
        overlayClient.releaseMap();
    }

    @Override
    public BaseMapMarker addMarker(BaseMapMarkerOptions options) {
        return overlayClient.addMarker(options);
    }

    @Override
    public BaseMapCircle addCircle(BaseMapCircleOptions options) {
        return overlayClient.addCircle(options);
    }

    @Override
    public BaseMapPolyline addPolyline(BaseMapPolylineOptions options) {
        return overlayClient.addPolyline(options);
    }

    @Override
    public BaseMapCamera getMapStatus() {
        return overlayClient.getMapStatus();
    }

    @Override
    public void updateMapStatus(BaseMapCameraUpdate update) {
        overlayClient.updateMapStatus(update);
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate latLng) {
        overlayClient.animateMapStatus(latLng);
    }

    @Override
    public void animateMapStatus(BaseMapCameraUpdate latLng, int durationMs) {
        overlayClient.animateMapStatus(latLng, durationMs);
    }

    @Override
    public BaseOverlayClient setOnMapLoadedListener(BaseOverlayInterface.OnMapLoadedListener mapLoadedListener) {
        // The inner setter's return value is discarded and this wrapper is returned. Without that,
        // a chained call would skip the wrapper and lose its handling in onPause, onResume and
        // setMapMode.
        overlayClient.setOnMapLoadedListener(mapLoadedListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapStatusChangeListener(BaseOverlayInterface.OnMapStatusChangeListener mapStatusChangeListener) {
        overlayClient.setOnMapStatusChangeListener(mapStatusChangeListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapClickListener(BaseOverlayInterface.OnMapClickListener onMapClickListener) {
        overlayClient.setOnMapClickListener(onMapClickListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapTouchListener(
            com.brirevan.map.basemap.overlay.BaseOverlayInterface.OnMapTouchListener touchListener) {
        overlayClient.setOnMapTouchListener(touchListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapLongClickListener(BaseOverlayInterface.OnMapLongClickListener onMapLongClickListener) {
       overlayClient.setOnMapLongClickListener(onMapLongClickListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMarkerClickListener(BaseOverlayInterface.OnMarkerClickListener onMarkerClickListener) {
        overlayClient.setOnMarkerClickListener(onMarkerClickListener);
        return this;
    }


    @Override
    public BaseOverlayClient setOnMarkerDragListener(BaseOverlayInterface.OnMarkerDragListener onMarkerDragListener) {
        overlayClient.setOnMarkerDragListener(onMarkerDragListener);
        return this;
    }

    @Override
    public BaseOverlayClient setOnMapBaseIndoorMapListener(BaseOverlayInterface.OnMapIndoorMapListener onMapIndoorMapListener) {
        overlayClient.setOnMapBaseIndoorMapListener(onMapIndoorMapListener);
        return this;
    }

    @Override
    public BaseMapSwitchFloorError switchIndoorMapFloor(String floorId, String buildingId) {
        return overlayClient.switchIndoorMapFloor(floorId, buildingId);
    }

    @Override
    public void setCustomMapStylePath(String customMapStylePath) {
        overlayClient.setCustomMapStylePath(customMapStylePath);
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        overlayClient.setMapCustomEnable(enable);
    }

    @Override
    public void setMapMode(int mode) {
        // Mode 2 turns custom styling off before the inner mode change, and mode 1 turns it on
        // after the change. For example, setMapMode(1) forwards mode 1 first and then calls
        // setMapCustomEnable(true). Any other mode is forwarded and leaves styling unchanged.
        if (mode == 2){
            overlayClient.setMapCustomEnable(false);
        }
        overlayClient.setMapMode(mode);
        if (mode == 1){
            overlayClient.setMapCustomEnable(true);
        }
    }

    @Override
    public int getMapMode() {
        return overlayClient.getMapMode();
    }

    @Override
    public BaseMapUISettings getMapUISettings() {
        return overlayClient.getMapUISettings();
    }

    @Override
    public BaseMapProjection getMapProjection() {
        return  overlayClient.getMapProjection();
    }

    @Override
    public void setMyLocationEnabled(boolean myLocation) {
        overlayClient.setMyLocationEnabled(myLocation);
    }

    @Override
    public void clear() {
        overlayClient.clear();
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> coords, int padding) {
        overlayClient.moveMapCamera(coords, padding);
    }

    @Override
    public void moveMapCamera(List<BaseMapLatLng> coords, int padding, int bottomPadding,
            int technologyLevel) {
        overlayClient.moveMapCamera(coords, padding, bottomPadding, technologyLevel);
    }


    @Override
    public void snapshotMapView(Rect fromScreenRect, BaseOverlayInterface.OnSnapshotReadyListener onSnapshotReadyListener) {
        overlayClient.snapshotMapView(fromScreenRect, onSnapshotReadyListener);
    }

    @Override
    public void setMapViewType(int type) {
        overlayClient.setMapViewType(type);
    }

    private boolean isGoogleMap(){
        // Each of these three checks identifies the provider by the wrapped client's concrete
        // class. Only isBaiduMap is consulted here, by onPause and onResume to decide on the
        // styling toggles.
        return overlayClient!=null && overlayClient instanceof GOverlayClient;
    }

    private boolean isBaiduMap(){
        return overlayClient!=null && overlayClient instanceof BDOverlayClient;
    }

    private boolean isGaodeMap(){
        return overlayClient!=null && overlayClient instanceof GDOverlayClient;
    }
}
