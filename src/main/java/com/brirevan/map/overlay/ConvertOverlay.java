/*
 * Converts the package's own circle and marker option objects into the option builders of the AMap
 * and Baidu map SDKs. Each method copies only the fields that are non-null in the source, so an
 * unset option leaves the SDK's default in place. Positions pass through ConvertUtil for the
 * target SDK, and numeric fields are narrowed where the SDK takes integers.
 */
package com.brirevan.map.overlay;

import android.support.annotation.NonNull;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.brirevan.map.ConvertUtil;

import java.util.ArrayList;

public class ConvertOverlay {

    public static CircleOptions toAmapCircleOptions(@NonNull MapCircleOptions options) {
        CircleOptions circleOptions = new CircleOptions();
        if(options.center != null) {
            circleOptions.center(ConvertUtil.toAmapLatLng(options.center));
        }

        // AMap takes stroke colour and width as two separate settings, while the Baidu version
        // below wraps them in one Stroke object.
        if(options.stroke != null) {
            circleOptions.strokeColor(options.stroke.color);
            circleOptions.strokeWidth(options.stroke.width);
        }

        if(options.fillColor != null) {
            circleOptions.fillColor(options.fillColor);
        }

        // The radius is truncated, not rounded, so 99.9 becomes 99.
        if(options.radius != null) {
            circleOptions.radius(options.radius.intValue());
        }

        if(options.visible != null) {
            circleOptions.visible(options.visible);
        }

        // The float z-index is narrowed by intValue, so 2.7 becomes 2.
        if(options.zIndex != null) {
            circleOptions.zIndex(options.zIndex.intValue());
        }

        return circleOptions;
    }

    public static MarkerOptions toAmapMarkerOptions(@NonNull MapMarkerOptions options) {
        MarkerOptions markerOptions = new MarkerOptions();
        if(options.position != null) {
            markerOptions.position(ConvertUtil.toAmapLatLng(options.position));
        }

        // Icon sources are applied in the order resource, view, list, so when both a resource and
        // a view are given the view's icon replaces the resource icon.
        if(options.iconResId != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(options.iconResId));
        }

        if(options.iconView != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromView(options.iconView));
        }

        // The anchor is set only when both coordinates are present, and a single coordinate on its
        // own is ignored.
        if(options.anchorU != null && options.anchorV != null) {
            markerOptions.anchor(options.anchorU, options.anchorV);
        }

        if(options.period != null) {
            markerOptions.period(options.period);
        }

        if(options.title != null) {
            markerOptions.title(options.title);
        }

        if(options.snippet != null) {
            markerOptions.snippet(options.snippet);
        }

        if(options.visible != null) {
            markerOptions.visible(options.visible);
        }

        if(options.draggable != null) {
            markerOptions.draggable(options.draggable);
        }

        if(options.flat != null) {
            markerOptions.setFlat(options.flat);
        }

        if(options.icons != null) {
            markerOptions.icons(ConvertUtil.toAmapBitmapDescriptors(options.icons));
        }

        return markerOptions;
    }

    /**
     * Mirrors toAmapCircleOptions for the Baidu SDK, with the same truncation of radius and
     * z-index.
     */
    public static com.baidu.mapapi.map.CircleOptions toBaiduCircleOptions(@NonNull MapCircleOptions options) {
        com.baidu.mapapi.map.CircleOptions circleOptions = new com.baidu.mapapi.map.CircleOptions();
        if(options.center != null) {
            circleOptions.center(ConvertUtil.toBaiduLatLng(options.center));
        }

        if(options.stroke != null) {
            // Baidu's Stroke takes the width first and the colour second.
            circleOptions.stroke(new com.baidu.mapapi.map.Stroke(options.stroke.width, options.stroke.color));
        }

        if(options.fillColor != null) {
            circleOptions.fillColor(options.fillColor);
        }

        if(options.radius != null) {
            circleOptions.radius(options.radius.intValue());
        }

        if(options.visible != null) {
            circleOptions.visible(options.visible);
        }

        if(options.zIndex != null) {
            circleOptions.zIndex(options.zIndex.intValue());
        }

        return circleOptions;
    }

    /**
     * Applies position, anchor, period, title, visibility, dragging and flatness first, then the
     * icons, in the same precedence as the AMap version.
     */
    public static com.baidu.mapapi.map.MarkerOptions toBaiduMarkerOptions(@NonNull MapMarkerOptions options) {
        com.baidu.mapapi.map.MarkerOptions markerOptions = new com.baidu.mapapi.map.MarkerOptions();
        if(options.position != null) {
            markerOptions.position(ConvertUtil.toBaiduLatLng(options.position));
        }

        if(options.anchorU != null && options.anchorV != null) {
            markerOptions.anchor(options.anchorU, options.anchorV);
        }

        if(options.period != null) {
            markerOptions.period(options.period);
        }

        if(options.title != null) {
            markerOptions.title(options.title);
        }

        if(options.visible != null) {
            markerOptions.visible(options.visible);
        }

        if(options.draggable != null) {
            markerOptions.draggable(options.draggable);
        }

        if(options.flat != null) {
            markerOptions.flat(options.flat);
        }

        // A null descriptor is skipped, so the options keep whatever icon an earlier step set.
        if(options.iconResId != null) {
            BitmapDescriptor descriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(options.iconResId);
            if(descriptor != null) {
                markerOptions.icon(descriptor);
            }
        }

        // Applied after the resource icon, so a view icon wins when both are given.
        if(options.iconView != null) {
            BitmapDescriptor descriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(options.iconView);
            if(descriptor != null) {
                markerOptions.icon(descriptor);
            }
        }

        // A null or empty converted list is not passed on, which leaves any single icon set above
        // in force.
        if(options.icons != null) {
            ArrayList<BitmapDescriptor> descriptors = ConvertUtil.toBaiduBitmapDescriptors(options.icons);
            if(descriptors != null && !descriptors.isEmpty()) {
                markerOptions.icons(descriptors);
            }
        }

        return markerOptions;
    }
}
