/*
 * Groups the callback interfaces that map and location code use to report events: location
 * updates, camera moves, clicks, touches, map load, indoor mode, and marker, info window or POI
 * actions. The outer class has no members of its own and serves only as a namespace for these
 * nested types.
 */
package com.brirevan.basemap.location;

import android.view.MotionEvent;

import com.brirevan.basemap.BaseIndoorMapInfo;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapPoi;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.status.BaseMapCamera;

public class BaseLocationInterface {
    public interface OnMapLocationListener {
        void onLocationChanged(BaseMapLocationResult loc);
    }

    /**
     * Unlike the others, this listener is asked for a value instead of being told of an event: the
     * implementer returns the last known result.
     */
    public interface OnMapLastLocationListener {
        BaseMapLocationResult getLastLocation();
    }

    public interface OnMapStartLocationListener {
        void onLocationStart();
    }

    public interface OnMapEndLocationListener {
        void onLocationEnd();
    }

    /**
     * Implementers must supply both onMapStatusChangeStart overloads; the second adds an int
     * reason whose values are not defined here.
     */
    public interface OnMapStatusChangeListener {
        void onMapStatusChange(BaseMapCamera cameraPosition);

        void onMapStatusChangeStart(BaseMapCamera cameraPosition);

        void onMapStatusChangeStart(BaseMapCamera cameraPosition, int reason);

        void onMapStatusChangeFinish(BaseMapCamera cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(BaseMapLatLng latLng);
    }

    public interface OnMapTouchListener {
        void onMapTouch(MotionEvent event);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(BaseMapLatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapIndoorMapListener {
        void onMapIndoorMapMode(boolean status,BaseIndoorMapInfo info);
    }

    /**
     * This is the only callback in the group that returns a value; what the boolean means is left
     * to the code that calls it.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(BaseMapMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(BaseMapMarker marker);

        void onMarkerDrag(BaseMapMarker marker);

        void onMarkerDragEnd(BaseMapMarker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(BaseMapMarker marker);
    }

    public interface OnPOIClickListener {
        void onPoiClick(BaseMapPoi poi);
    }
}
