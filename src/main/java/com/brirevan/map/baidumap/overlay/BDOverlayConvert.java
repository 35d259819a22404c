/*
 * Static conversions between the library's base-map types and Baidu SDK types, used by
 * BDOverlayClient in both directions. The option converters copy only the fields that are non-null
 * on the base object, so anything left null keeps the SDK builder's default. The camera and POI
 * converters turn null input into an empty object, while toMapStatus and toIndoorMapInfo return
 * null for null.
 */
package com.brirevan.map.baidumap.overlay;

import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.BaseMapPoi;
import com.brirevan.map.basemap.BaseMapSwitchFloorError;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BDOverlayConvert {

    /**
     * overlook fills tilt and rotate fills bearing; a null status yields a camera with every field
     * left at its default.
     */
    public static BaseMapCamera toCamera(MapStatus mapStatus) {
        BaseMapCamera baseMapCamera = new BaseMapCamera();
        if (mapStatus != null) {
            baseMapCamera.target = BDConvertUtil.toBaseMapLatLng(mapStatus.target);
            baseMapCamera.tilt = mapStatus.overlook;
            baseMapCamera.zoom = mapStatus.zoom;
            baseMapCamera.bearing = mapStatus.rotate;
        }
        return baseMapCamera;
    }

    /**
     * Each null field is skipped and keeps the builder default. The client applies its update to
     * the current camera first, and that step is what keeps unchanged fields at their present
     * values.
     */
    public static MapStatus toMapStatus(BaseMapCamera mapCamera) {
        if (mapCamera == null) {
            return null;
        }
        MapStatus.Builder builder = new MapStatus.Builder();

        if (mapCamera.target != null) {
            builder.target(BDConvertUtil.toLatLng(mapCamera.target));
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
        return builder.build();
    }

    /**
     * A null POI gives an empty BaseMapPoi rather than null.
     */
    public static BaseMapPoi toPoi(MapPoi mapPoi) {
        BaseMapPoi baseMapPoi = new BaseMapPoi();
        if (mapPoi != null) {
            baseMapPoi.position = BDConvertUtil.toBaseMapLatLng(mapPoi.getPosition());
            baseMapPoi.name = mapPoi.getName();
        }
        return baseMapPoi;
    }

    public static BaseIndoorMapInfo toIndoorMapInfo(MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
        if (mapBaseIndoorMapInfo == null) {
            return null;
        }

        String id = mapBaseIndoorMapInfo.getID();
        String curFloor = mapBaseIndoorMapInfo.getCurFloor();
        ArrayList<String> strings = mapBaseIndoorMapInfo.getFloors();
        return new BaseIndoorMapInfo(id, curFloor, strings);
    }


    /**
     * Null maps to code 0, and so does any constant not listed, which is also logged. The listed
     * constants map to 2 through 6; for example FLOOR_OVERLFLOW gives 4 and SWITCH_ERROR gives 6.
     */
    public static BaseMapSwitchFloorError toSwitchFloorError(MapBaseIndoorMapInfo.SwitchFloorError floorError) {
        if (floorError == null) {
            BaseMapSwitchFloorError mapSwitchFloorError = new BaseMapSwitchFloorError();
            mapSwitchFloorError.setErrorCode(0);
            return mapSwitchFloorError;
        }

        BaseMapSwitchFloorError mapSwitchFloorError = new BaseMapSwitchFloorError();
        int errorCode = 0;
        switch (floorError) {
            case SWITCH_OK:
                errorCode = 2;
                break;
            case FLOOR_INFO_ERROR:
                errorCode = 3;
                break;
            case FLOOR_OVERLFLOW:
                errorCode = 4;
                break;
            case FOCUSED_ID_ERROR:
                errorCode = 5;
                break;
            case SWITCH_ERROR:
                errorCode = 6;
                break;
            default:
                LogUtil.d("ConvertUtil", "Unknown switch floor error...");
                break;
        }
        mapSwitchFloorError.setErrorCode(errorCode);
        return mapSwitchFloorError;
    }

    /**
     * Never returns null: null or empty input gives an empty list, and null views are skipped, so
     * a list of three views with one null gives two descriptors.
     */
    public static ArrayList<BitmapDescriptor> toBitmapDescriptors(List<View> viewList){
        ArrayList<BitmapDescriptor>  bitmapDescriptors = new ArrayList<>();
        if(viewList == null || viewList.isEmpty()){
            return bitmapDescriptors;
        }

        for (View view: viewList){
            if(view == null){
                continue;
            }

            bitmapDescriptors.add(BitmapDescriptorFactory.fromView(view));
        }
        return bitmapDescriptors;
    }

    /**
     * options must be non-null, since its fields are read directly. iconView is applied after
     * iconRes, so when both are set the view-based icon is the last one passed. The anchor needs
     * both coordinates and is skipped when only one is set.
     */
    public static MarkerOptions toMarkerOptions(@NonNull BaseMapMarkerOptions options){
        MarkerOptions markerOptions = new MarkerOptions();

        if(options.position != null){
            markerOptions.position(BDConvertUtil.toLatLng(options.position));
        }

        if(options.iconRes != null){
            markerOptions.icon(BitmapDescriptorFactory.fromResource(options.iconRes));
        }

        if(options.iconView != null){
            markerOptions.icon(BitmapDescriptorFactory.fromView(options.iconView));
        }

        if(options.anchorX != null && options.anchorY != null){
            markerOptions.anchor(options.anchorX, options.anchorY);
        }

        if(options.period != null){
            markerOptions.period(options.period);
        }

        if(options.title != null){
            markerOptions.title(options.title);
        }

        if(options.visible != null){
            markerOptions.visible(options.visible);
        }

        if(options.draggable != null){
            markerOptions.draggable(options.draggable);
        }

        if(options.flat != null){
            markerOptions.flat(options.flat);
        }

        // A non-null iconList is passed on even when it converts to an empty list, for example
        // when every view in it is null.
        if(options.iconList != null){
            ArrayList<BitmapDescriptor> bitmapDescriptors = toBitmapDescriptors(options.iconList);
            if(bitmapDescriptors != null){
                markerOptions.icons(bitmapDescriptors);
            }
        }
        return markerOptions;
    }

    /**
     * Radius and zIndex go through intValue, so a fractional radius such as 12.9 becomes 12. The
     * stroke is rebuilt from its width and color as a new SDK Stroke.
     */
    public static CircleOptions toCircleOptions(@NonNull BaseMapCircleOptions circleOptions){
        CircleOptions baiduOptions = new CircleOptions();
        if(circleOptions.center != null){
            baiduOptions.center(BDConvertUtil.toLatLng(circleOptions.center));
        }

        if(circleOptions.stroke != null){
            baiduOptions.stroke(new Stroke(circleOptions.stroke.strokeWidth, circleOptions.stroke.color));
        }

        if(circleOptions.fillColor != null){
            baiduOptions.fillColor(circleOptions.fillColor);
        }
        
        if(circleOptions.radius != null){
            baiduOptions.radius(circleOptions.radius.intValue());
        }
        
        if(circleOptions.visible != null){
            baiduOptions.visible(circleOptions.visible);
        }
        
        if(circleOptions.zIndex != null){
            baiduOptions.zIndex(circleOptions.zIndex.intValue());
        }

        return baiduOptions;
    }

    /**
     * polylineOptions must be non-null, since its fields are read directly. Three texture sources
     * are applied in the order resource, asset, view, so when several are set the view-based
     * texture is the last one passed. Width and zIndex are truncated by intValue in the same way
     * as in toCircleOptions.
     */
    public static PolylineOptions toPolylineOptions(BaseMapPolylineOptions polylineOptions){
        PolylineOptions baiduOptions = new PolylineOptions();
        if(polylineOptions.color != null){
            baiduOptions.color(polylineOptions.color);
        }

        if(polylineOptions.resourceId != null){
            baiduOptions.customTexture(BitmapDescriptorFactory.fromResource(polylineOptions.resourceId));
        }

        if(polylineOptions.assetResourceStr != null){
            baiduOptions.customTexture(BitmapDescriptorFactory.fromAsset(polylineOptions.assetResourceStr));
        }

        if(polylineOptions.dottedLine != null){
            baiduOptions.dottedLine(polylineOptions.dottedLine);
        }

        if(polylineOptions.mapLatLngs != null){
            baiduOptions.points(BDConvertUtil.toLatLngList(polylineOptions.mapLatLngs));
        }

        if(polylineOptions.width != null){
            baiduOptions.width(polylineOptions.width.intValue());
        }

        if(polylineOptions.lineView != null){
            baiduOptions.customTexture(BitmapDescriptorFactory.fromView(polylineOptions.lineView));
        }

        if(polylineOptions.zIndex != null){
            baiduOptions.zIndex(polylineOptions.zIndex.intValue());
        }

        return baiduOptions;
    }

}
