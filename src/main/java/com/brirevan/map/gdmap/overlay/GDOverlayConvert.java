/*
 * Static converters that map the library's base overlay and camera types to AMap SDK objects and
 * back, used by GDOverlayClient. Each option converter starts from SDK defaults and copies only
 * non-null fields, so an unset base field keeps the SDK default. Where several fields set the same
 * SDK property, the one applied last wins. Camera conversion works in both directions, so a camera
 * can be read, transformed by a base update and written back.
 */
package com.brirevan.map.gdmap.overlay;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorCreator;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.gdmap.util.GDConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图相关图层的数据转换
 *
 */
public class GDOverlayConvert {

    /**
     * options must not be null, though any of its fields may be; each null field is skipped.
     */
    public static MarkerOptions toMarkerOptions(@NonNull BaseMapMarkerOptions options) {
        MarkerOptions markerOptions = new MarkerOptions();

        if (options.position != null) {
            markerOptions.position(GDConvertUtil.toLatLng(options.position));
        }

        if (options.iconRes != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(options.iconRes));
        }

        if (options.iconView != null) {
            // Applied after iconRes, so when both are set the view icon replaces the resource
            // icon.
            markerOptions.icon(BitmapDescriptorFactory.fromView(options.iconView));
        }

        // Both anchor coordinates are needed; if only one is set, the anchor stays at the SDK
        // default.
        if (options.anchorX != null && options.anchorY != null) {
            markerOptions.anchor(options.anchorX, options.anchorY);
        }

        if (options.period != null) {
            markerOptions.period(options.period);
        }

        if (options.title != null) {
            markerOptions.title(options.title);
        }

        if (options.visible != null) {
            markerOptions.visible(options.visible);
        }

        if (options.draggable != null) {
            markerOptions.draggable(options.draggable);
        }

        if (options.flat != null) {
            markerOptions.setFlat(options.flat);
        }

        // iconList is applied last and sets the marker's list of icons.
        if (options.iconList != null) {
            markerOptions.icons(viewsToBitmapDescriptors(options.iconList));
        }

        return markerOptions;
    }

    /**
     * Null or empty input gives null, not an empty list. Null views are skipped, so [null, null]
     * gives an empty list.
     */
    public static ArrayList<BitmapDescriptor> viewsToBitmapDescriptors(List<View> views) {
        if (null == views || views.isEmpty()) {
            return null;
        }

        ArrayList<BitmapDescriptor> ret = new ArrayList<BitmapDescriptor>();

        for (View view : views) {
            if (null == view) {
                continue;
            }

            ret.add(BitmapDescriptorFactory.fromView(view));
        }

        return ret;
    }

    public static CircleOptions toCircleOptions(@NonNull BaseMapCircleOptions options) {
        CircleOptions circleOptions = new CircleOptions();

        if (options.center != null) {
            circleOptions.center(GDConvertUtil.toLatLng(options.center));
        }

        // Colour and width both come from the one stroke object, so neither can be set on its own.
        if (options.stroke != null) {
            circleOptions.strokeColor(options.stroke.color);
            circleOptions.strokeWidth(options.stroke.strokeWidth);
        }

        if (options.fillColor != null) {
            circleOptions.fillColor(options.fillColor);
        }

        // intValue truncates, so a fractional value such as 120.9 becomes a radius of 120; zIndex
        // is truncated the same way.
        if (options.radius != null) {
            circleOptions.radius(options.radius.intValue());
        }

        if (options.visible != null) {
            circleOptions.visible(options.visible);
        }

        if (options.zIndex != null) {
            circleOptions.zIndex(options.zIndex.intValue());
        }

        return circleOptions;
    }

    public static PolylineOptions toPolylineOptions(BaseMapPolylineOptions options) {
        PolylineOptions polylineOptions = new PolylineOptions();

        if (options.color != null) {
            polylineOptions.color(options.color);
        }

        if (options.integerList != null) {
            polylineOptions.setCustomTextureIndex(options.integerList);
        }

        if (options.width != null) {
            polylineOptions.width(options.width);
        }

        // Texture sources are applied in the order resourceId, bitmapDescriptors,
        // assetResourceStr, lineView, and each replaces the texture list. For example, setting
        // both resourceId and lineView leaves only the view texture.
        if (options.resourceId != null) {
            List<BitmapDescriptor> resourceId = new ArrayList<BitmapDescriptor>();
            resourceId.add(BitmapDescriptorFactory.fromResource(options.resourceId.intValue()));
            polylineOptions.setCustomTextureList(resourceId);
        }

        if (options.dottedLine != null) {
            polylineOptions.setDottedLine(options.dottedLine);
        }

        if (options.mapLatLngs != null) {
            // The base point list is converted as a whole and appended to any points already in
            // the options.
            polylineOptions.addAll(GDConvertUtil.toLatLngList(options.mapLatLngs));
        }

        if (options.bitmapDescriptors != null) {
            polylineOptions.setCustomTextureList(toBitmapDescriptorList(options.bitmapDescriptors));
        }

        if (options.assetResourceStr != null) {
            List<BitmapDescriptor> assetResourceStr = new ArrayList<BitmapDescriptor>();
            assetResourceStr.add(BitmapDescriptorFactory.fromAsset(options.assetResourceStr));
            polylineOptions.setCustomTextureList(assetResourceStr);
        }

        if (options.lineView != null) {
            List<BitmapDescriptor> lineView = new ArrayList<BitmapDescriptor>();
            lineView.add(BitmapDescriptorFactory.fromView(options.lineView));
            polylineOptions.setCustomTextureList(lineView);
        }

        if (options.zIndex != null) {
            polylineOptions.zIndex(options.zIndex);
        }

        return polylineOptions;
    }

    /**
     * A null list gives null; an empty list gives an empty list.
     */
    public static List<BitmapDescriptor> toBitmapDescriptorList(List<com.brirevan.map.basemap.overlay.BitmapDescriptor> descriptors) {
        if (null == descriptors) {
            return null;
        }

        List<BitmapDescriptor> ret = new ArrayList<BitmapDescriptor>();
        for (com.brirevan.map.basemap.overlay.BitmapDescriptor bitmapDescriptor : descriptors) {
            // Each SDK descriptor is rebuilt through its Parcelable creator from a parcel holding
            // the bitmap, then width, then height. The write order must match what the creator
            // reads. The parcel is rewound before reading but not recycled here.
            BitmapDescriptorCreator creator = BitmapDescriptor.CREATOR;
            Parcel p = Parcel.obtain();
            p.writeParcelable(bitmapDescriptor.getBitmap(), 1);
            p.writeInt(bitmapDescriptor.getWidth());
            p.writeInt(bitmapDescriptor.getHeight());
            p.setDataPosition(0);
            ret.add(creator.createFromParcel(p));
        }

        return ret;
    }

    /**
     * A null position gives an empty BaseMapCamera rather than null, so callers never receive null
     * from this method.
     */
    public static BaseMapCamera toBaseMapCamera(CameraPosition cameraPosition) {
        BaseMapCamera baseMapCamera = new BaseMapCamera();
        if (cameraPosition != null) {
            baseMapCamera.target = GDConvertUtil.toBaseMapLatLng(cameraPosition.target);
            baseMapCamera.tilt = cameraPosition.tilt;
            baseMapCamera.zoom = cameraPosition.zoom;
            baseMapCamera.bearing = cameraPosition.bearing;
        }

        return baseMapCamera;
    }

    /**
     * Null in gives null out. Null camera fields are left to the builder, so a camera holding only
     * a target keeps the builder's default zoom, tilt and bearing.
     */
    public static CameraPosition toCameraPosition(BaseMapCamera baseMapCamera) {
        if (baseMapCamera == null) {
            return null;
        }

        CameraPosition.Builder builder = CameraPosition.builder();
        if (baseMapCamera.target != null) {
            builder.target(GDConvertUtil.toLatLng(baseMapCamera.target));
        }

        if (baseMapCamera.zoom != null) {
            builder.zoom(baseMapCamera.zoom);
        }

        if (baseMapCamera.tilt != null) {
            builder.tilt(baseMapCamera.tilt);
        }

        if (baseMapCamera.bearing != null) {
            builder.bearing(baseMapCamera.bearing);
        }

        return builder.build();
    }

}
