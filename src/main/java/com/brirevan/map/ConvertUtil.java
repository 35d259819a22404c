/*
 * Translates values between this package's own map types (MapLatLng, MapCamera, MapPoi,
 * BaseIndoorMapInfo, MapSwitchFloorError) and the matching AMap and Baidu SDK types. Callers such
 * as MapManager, MapProjection and MapUtil can then work with one model whichever SDK backs the
 * map. Every method is static and keeps no state. Coordinates are copied number for number with no
 * datum shift, and camera fields map tilt to Baidu's overlook and bearing to its rotate. Most
 * converters turn null into null, but the POI, camera and floor-error readers always return a new
 * object, and the Baidu bitmap converter always returns a list.
 */
package com.brirevan.map;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Poi;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.brirevan.map.constants.MapSwitchFloorError;
import com.brirevan.map.status.MapCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities which provide something for convert between amap and baidu.
 */
public class ConvertUtil {

    /**
     * Log tag for the debug message written when a floor-switch result has no mapping.
     */
    private static final String TAG = "ConvertUtil";

    /**
     * Convert a {@link MapCamera} to a {@link CameraPosition}.
     */
    public static CameraPosition toCameraPosition(MapCamera camera) {
        // Null in gives null out; a non-null camera always yields a built position, even when
        // every field is unset.
        CameraPosition cameraPosition = null;

        if (camera != null) {
            CameraPosition.Builder builder = CameraPosition.builder();

            // Each MapCamera field is nullable and is passed to the builder only when set, so a
            // partial camera leaves the other values to the builder.
            if (camera.target != null) {
            builder.target(toAmapLatLng(camera.target));
        }

            if (camera.zoom != null) {
            builder.zoom(camera.zoom);
        }

            if (camera.tilt != null) {
            builder.tilt(camera.tilt);
        }

            if (camera.bearing != null) {
            builder.bearing(camera.bearing);
        }

            cameraPosition = builder.build();
        }

        return cameraPosition;
    }

    /**
     * Convert a {@link MapLatLng} to a {@link LatLng} of baidu map.
     */
    public static LatLng toBaiduLatLng(MapLatLng amapGeoPoint) {
        // Latitude and longitude are copied unchanged; a BD-09 shift, if needed, has to be applied
        // separately (see MapUtil).
        return amapGeoPoint != null ? new LatLng(amapGeoPoint.latitude, amapGeoPoint.longitude) : null;
    }

    /**
     * Convert a {@link MapBaseIndoorMapInfo} to a {@link BaseIndoorMapInfo}.
     */
    public static BaseIndoorMapInfo toBaseIndoorMapInfo(MapBaseIndoorMapInfo info) {
        if (info == null) {
            return null;
        }
        // The id, current floor and floor list are passed straight through; the floor list object
        // is handed on as returned by the SDK.
        String baseIdoorId = info.getID();
        String current = info.getCurFloor();
        ArrayList<String> floors = info.getFloors();
        return new BaseIndoorMapInfo(baseIdoorId, current, floors);
    }

    /**
     * Convert a {@link com.amap.api.maps.model.LatLng} to a {@link MapLatLng}.
     */
    public static MapLatLng fromAmapLatLng(com.amap.api.maps.model.LatLng latLng) {
        // Returns null for null input, so callers that chain this into other fields (POIs,
        // cameras, projections) get a null position rather than an exception.
        MapLatLng amapCoord = null;

        if (latLng != null) {
            amapCoord = new MapLatLng();
            amapCoord.latitude = latLng.latitude;
            amapCoord.longitude = latLng.longitude;
        }

        return amapCoord;
    }

    /**
     * Convert a {@link LatLng} to a {@link MapLatLng}.
     */
    public static MapLatLng fromBaiduLatLng(LatLng baiduLatLng) {
        MapLatLng amapCoord = null;

        if (baiduLatLng != null) {
            amapCoord = new MapLatLng();
            amapCoord.latitude = baiduLatLng.latitude;
            amapCoord.longitude = baiduLatLng.longitude;
        }

        return amapCoord;
    }

    /**
     * Convert a {@link Poi} to a {@link MapPoi}.
     */
    public static MapPoi fromAmapPoi(Poi poi) {
        // Unlike the lat-lng converters, a null POI still gives a new MapPoi, with position and
        // name left unset.
        MapPoi mapPoi = new MapPoi();

        if (poi != null) {
            mapPoi.position = fromAmapLatLng(poi.getCoordinate());
            mapPoi.name = poi.getName();
        }

        return mapPoi;
    }

    /**
     * Convert a {@link com.baidu.mapapi.map.MapPoi} to a {@link MapPoi}.
     */
    public static MapPoi fromBaiduPoi(com.baidu.mapapi.map.MapPoi poi) {
        MapPoi mapPoi = new MapPoi();

        if (poi != null) {
            // The position goes through fromBaiduLatLng, so a POI without a position keeps a null
            // position.
            mapPoi.position = fromBaiduLatLng(poi.getPosition());
            mapPoi.name = poi.getName();
        }

        return mapPoi;
    }

    /**
     * Convert a {@link MapBaseIndoorMapInfo.SwitchFloorError} to a {@link MapSwitchFloorError}.
     */
    public static MapSwitchFloorError toMapSwitchFloorError(MapBaseIndoorMapInfo.SwitchFloorError errorCode) {

        MapSwitchFloorError mapSwitchFloorError;
        // A null SDK result maps to error code 0, the same code the default branch uses for an
        // unrecognised value.
        if (errorCode == null) {
            mapSwitchFloorError  = new MapSwitchFloorError();
            mapSwitchFloorError.setErrorCode(0);
            return mapSwitchFloorError;
        }

        int errCode;
        mapSwitchFloorError = new MapSwitchFloorError();
        // Fixed mapping from the Baidu enum to this package's codes: SWITCH_OK to 2,
        // FLOOR_INFO_ERROR to 3, FLOOR_OVERLFLOW to 4, FOCUSED_ID_ERROR to 5, SWITCH_ERROR to 6.
        // Changing a number changes what switchFloor reports to callers.
        switch (errorCode) {
            case SWITCH_OK:
                errCode = 2;
                break;
            case FLOOR_INFO_ERROR:
                errCode = 3;
                break;
            case FLOOR_OVERLFLOW:
                errCode = 4;
                break;
            case FOCUSED_ID_ERROR:
                errCode = 5;
                break;
            case SWITCH_ERROR:
                errCode = 6;
                break;
            default:
                errCode = 0;
                Log.d(TAG, "Unknown switch floor error...");
                break;
        }
        mapSwitchFloorError.setErrorCode(errCode);

        return mapSwitchFloorError;
    }

    /**
     * Convert a {@link CameraPosition} to a {@link MapCamera}.
     */
    public static MapCamera fromAmapCameraPosition(CameraPosition cameraPosition) {
        // Always returns a MapCamera; for a non-null position all four fields are filled, so
        // passing the result back through toCameraPosition sets every builder value.
        MapCamera mapCamera = new MapCamera();

        if (cameraPosition != null) {
            mapCamera.target = fromAmapLatLng(cameraPosition.target);
            mapCamera.tilt = cameraPosition.tilt;
            mapCamera.zoom = cameraPosition.zoom;
            mapCamera.bearing = cameraPosition.bearing;
        }

        return mapCamera;
    }

    /**
     * Convert a {@link MapStatus} to a {@link MapCamera}.
     */
    public static MapCamera fromBaiduMapStatus(MapStatus mapStatus) {
        MapCamera mapCamera = new MapCamera();

        // Baidu names differ: overlook becomes tilt and rotate becomes bearing, the reverse of
        // toBaiduMapStatus.
        if (mapStatus != null) {
            mapCamera.target = fromBaiduLatLng(mapStatus.target);
            mapCamera.tilt = mapStatus.overlook;
            mapCamera.zoom = mapStatus.zoom;
            mapCamera.bearing = mapStatus.rotate;
        }

        return mapCamera;
    }

    /**
     * Convert a list of {@link com.amap.api.maps.model.LatLng} to a list of {@link MapLatLng}.
     */
    public static List<MapLatLng> fromAmapLatLngList(List<com.amap.api.maps.model.LatLng> latLngs) {
        // Null list gives null, empty list gives an empty list, and order is kept; each element is
        // read directly, so elements must be non-null.
        List<MapLatLng> mapLatLngList = null;

        if (latLngs != null) {
            mapLatLngList = new ArrayList<MapLatLng>();

            for (com.amap.api.maps.model.LatLng latlng : latLngs) {
                MapLatLng mapLatLng = new MapLatLng();
                mapLatLng.latitude = latlng.latitude;
                mapLatLng.longitude = latlng.longitude;
                mapLatLngList.add(mapLatLng);
            }
        }

        return mapLatLngList;
    }

    /**
     * Convert a {@link MapLatLng} to a {@link com.amap.api.maps.model.LatLng}.
     */
    public static com.amap.api.maps.model.LatLng toAmapLatLng(MapLatLng mapLatLng) {
        return mapLatLng != null ? new com.amap.api.maps.model.LatLng(mapLatLng.latitude, mapLatLng.longitude) : null;
    }

    /**
     * Convert a {@link MapCamera} to a {@link MapStatus}.
     */
    public static MapStatus toBaiduMapStatus(MapCamera mapCamera) {
        // Mirror of toCameraPosition for Baidu: null gives null, and only the non-null camera
        // fields reach the builder, with tilt sent as overlook and bearing as rotate.
        MapStatus mapStatus = null;

        if (mapCamera != null) {
            MapStatus.Builder builder = new MapStatus.Builder();

            if (mapCamera.target != null) {
            builder.target(toBaiduLatLng(mapCamera.target));
            }

            if (mapCamera.zoom != null) {
            builder.zoom(mapCamera.zoom);
            }

            if (mapCamera.tilt != null) {
            builder.overlook(mapCamera.tilt);
            }

            if (mapCamera.bearing != null) {
            builder.rotate(mapCamera.bearing);
            }

            mapStatus = builder.build();
        }

        return mapStatus;
    }

    /**
     * Convert a list of {@link LatLng} to a list of {@link MapLatLng}.
     */
    public static List<MapLatLng> fromBaiduLatLngList(List<LatLng> latLngs) {
        List<MapLatLng> mapLatLngList = null;

        if (latLngs != null) {
            mapLatLngList = new ArrayList<MapLatLng>();

            // Elements are dereferenced without a check, so the input list must hold no nulls.
            for (LatLng latlng : latLngs) {
                MapLatLng mapLatLng = new MapLatLng();
                mapLatLng.latitude = latlng.latitude;
                mapLatLng.longitude = latlng.longitude;
                mapLatLngList.add(mapLatLng);
            }
        }

        return mapLatLngList;
    }

    /**
     * Convert a list of {@link MapLatLng} to a list of {@link com.amap.api.maps.model.LatLng}.
     */
    public static List<com.amap.api.maps.model.LatLng> toAmapLatLngList(List<MapLatLng> mapLatLngList) {
        List<com.amap.api.maps.model.LatLng> latLngList = null;

        // A new list is built even for an empty input, so only a null input yields null.
        if (mapLatLngList != null) {
            latLngList = new ArrayList<>();

            for (MapLatLng mapLatLng : mapLatLngList) {
                com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(mapLatLng.latitude, mapLatLng.longitude);
                latLngList.add(latLng);
            }
        }

        return latLngList;
    }

    /**
     * Convert a list of {@link MapLatLng} to a list of {@link LatLng}.
     */
    public static List<LatLng> toBaiduLatLngList(List<MapLatLng> mapLatLngList) {
        List<LatLng> latLngList = null;

        if (mapLatLngList != null) {
            latLngList = new ArrayList<>();

            for (MapLatLng mapLatLng : mapLatLngList) {
                // Builds Baidu LatLng objects directly rather than through toBaiduLatLng, so each
                // element must be non-null.
                LatLng latLng = new LatLng(mapLatLng.latitude, mapLatLng.longitude);
                latLngList.add(latLng);
            }
        }

        return latLngList;
    }

    /**
     * Convert a list of {@link View} to a list of {@link BitmapDescriptor}.
     */
    public static ArrayList<BitmapDescriptor> toAmapBitmapDescriptors(List<View> views) {
        // Null or empty input gives null rather than an empty list; null views are skipped, so the
        // result can be shorter than the input.
        if (views != null && !views.isEmpty()) {
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            for (View view : views) {
                if (view != null) {
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromView(view));
                }
            }
            return bitmapDescriptors;
        }
        return null;
    }

    /**
     * Convert a list of {@link View} to a list of {@link com.baidu.mapapi.map.BitmapDescriptor}.
     */
    public static ArrayList<com.baidu.mapapi.map.BitmapDescriptor> toBaiduBitmapDescriptors(List<View> views) {
        // Unlike the AMap version, this always returns a list, empty for null or empty input.
        ArrayList<com.baidu.mapapi.map.BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                if (view != null) {
                    // Each view is given wrap-content layout parameters before rendering,
                    // overwriting any it already had, so the caller's views are changed.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    com.baidu.mapapi.map.BitmapDescriptor descriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view);
                    // A null descriptor from the factory is dropped rather than added.
                    if (descriptor != null) {
                        bitmapDescriptors.add(descriptor);
                    }
                }
            }
        }
        return bitmapDescriptors;
    }
}
