package com.brirevan.map.basemap.overlay;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.status.BaseMapCamera;

/**
 * Callbacks of the map view (overlay clients).
 */
public interface BaseOverlayInterface {
    interface OnMapLoadedListener {
        void onMapLoaded();
    }

    interface OnMapStatusChangeListener {
        void onMapStatusChange(BaseMapCamera camera);

        void onMapStatusChangeFinish(BaseMapCamera camera);
    }

    interface OnMapClickListener {
        void onMapClick(BaseMapLatLng latLng);
    }

    interface OnMapLongClickListener {
        void onMapLongClick(BaseMapLatLng latLng);
    }

    interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    interface OnMarkerClickListener {
        boolean onMarkerClick(BaseMapMarker marker);
    }

    interface OnMarkerDragListener {
        void onMarkerDragStart(BaseMapMarker marker);

        void onMarkerDrag(BaseMapMarker marker);

        void onMarkerDragEnd(BaseMapMarker marker);
    }

    interface OnMapIndoorMapListener {
        void onMapIndoorMapMode(boolean inIndoor, BaseIndoorMapInfo info);
    }

    interface OnSnapshotReadyListener {
        void onSnapshotReady(Bitmap bitmap);
    }
}
