/*
 * Translates the base map option and camera types into Google Maps objects and back, for use by
 * GOverlayClient. Each converter copies only the fields that are set, so unset ones keep the
 * library's defaults. Markers whose icon is a View are rendered to a bitmap first.
 */
package com.brirevan.map.googlemap.overlay;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class GOverlayConvert {
    public static MarkerOptions toMarkerOptions(BaseMapMarkerOptions options) {
        MarkerOptions markerOptions = new MarkerOptions();
        if (options.position != null) {
            markerOptions.position(GMapConvertUtil.toGoogleLatLng(options.position));
        }
        // A resource icon is applied here, and an iconView further down replaces it, so the view
        // wins when both are set.
        if (options.iconRes != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(options.iconRes));
        }
        // The anchor needs both coordinates; with only one set, the default anchor stays.
        if (options.anchorX != null && options.anchorY != null) {
            markerOptions.anchor(options.anchorX, options.anchorY);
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
            markerOptions.flat(options.flat);
        }
        if (options.iconView != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(options.iconView)));
        }

        return markerOptions;
    }

    private static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED specs with size 0 let the view take its preferred size. layout then uses the
        // measured size, so the bitmap matches the view's content.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The drawing cache holds the rendered view, and it is returned as the icon bitmap.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static CircleOptions toCircleOptions(BaseMapCircleOptions options) {
        CircleOptions circleOptions = new CircleOptions();
        if (options.center != null) {
            circleOptions.center(GMapConvertUtil.toGoogleLatLng(options.center));
        }
        // Stroke color and width are always set together from the one stroke object.
        if (options.stroke != null) {
            circleOptions.strokeColor(options.stroke.color);
            circleOptions.strokeWidth(options.stroke.strokeWidth);
        }
        if (options.fillColor != null) {
            circleOptions.fillColor(options.fillColor);
        }
        if (options.radius != null) {
            // intValue drops the fraction, so a radius of 12.7 becomes 12.
            circleOptions.radius(options.radius.intValue());
        }
        if (options.visible != null) {
            circleOptions.visible(options.visible);
        }
        if (options.zIndex != null) {
            circleOptions.zIndex(options.zIndex);
        }
        return circleOptions;
    }

    public static PolylineOptions toPolylineOptions(BaseMapPolylineOptions options) {
        PolylineOptions polylineOptions = new PolylineOptions();
        if (options.color != null) {
            polylineOptions.color(options.color);
        }
        // Only an explicit true gives a dotted line; null or false leaves it solid. The pattern is
        // a single Dot, which the library repeats along the line.
        if (options.dottedLine != null && options.dottedLine) {
            Dot dot = new Dot();
            List<PatternItem> dash = new ArrayList<PatternItem>();
            dash.add(dot);
            polylineOptions.pattern(dash);
        }
        if (options.mapLatLngs != null) {
            polylineOptions.addAll(GMapConvertUtil.toGoogleLatLngList(options.mapLatLngs));
        }
        if (options.width != null) {
            // intValue drops the fraction, so a width of 5.8 draws as 5.
            polylineOptions.width(options.width.intValue());
        }
        return polylineOptions;
    }


    public static BaseMapCamera toBaseMapCamera(CameraPosition cameraPosition) {
        BaseMapCamera baseMapCamera = new BaseMapCamera();
        // A null position yields a new camera with its fields left at their defaults, instead of
        // null.
        if (cameraPosition != null) {
            baseMapCamera.target = GMapConvertUtil.toBaseMapLatLng(cameraPosition.target);
            baseMapCamera.tilt = cameraPosition.tilt;
            baseMapCamera.zoom = cameraPosition.zoom;
            baseMapCamera.bearing = cameraPosition.bearing;

        }
        return baseMapCamera;
    }


    public static CameraPosition toCameraPosition(BaseMapCamera baseMapCamera) {
        // Without a target no position is built, and the caller gets null.
        if (baseMapCamera == null || baseMapCamera.target == null) {
            return null;
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        if (baseMapCamera.target != null) {
            builder.target(GMapConvertUtil.toGoogleLatLng(baseMapCamera.target));
        }
        // Unset zoom, tilt or bearing keep the builder's defaults.
        if (baseMapCamera.zoom != null) {
            builder.zoom(baseMapCamera.zoom);
        }
        if (baseMapCamera.tilt != null) {
            builder.tilt(baseMapCamera.tilt);
        }
        if (baseMapCamera.bearing != null) {
            builder.bearing(baseMapCamera.bearing);
        }
        // The builder has no default target, so a camera without one gives null above.
        return builder.build();
    }

}
