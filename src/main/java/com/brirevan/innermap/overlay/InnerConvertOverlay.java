/*
 * Translates the shared overlay option types (marker, circle and polyline) into their AMap and
 * Baidu SDK equivalents. It also builds an AMap scale-and-fade animation from an Android
 * AnimationSet. Each converter creates a fresh SDK option and copies only the fields that are
 * non-null in the shared option, so unset fields keep the SDK defaults. Coordinates and view-based
 * icons go through InnerConvertUtil. The AMap and Baidu versions of each type mirror each other
 * but do not carry over the same set of fields.
 */
package com.brirevan.innermap.overlay;

import android.support.annotation.NonNull;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Stroke;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.innermap.InnerConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class InnerConvertOverlay {

    /**
     * 转换高德的标注类
     */
    public static MarkerOptions toAMapMarkerOptions(@NonNull BaseMapMarkerOptions options){
        MarkerOptions mapMarkerOpt = new MarkerOptions();
        if(options.position != null){
            mapMarkerOpt.position(InnerConvertUtil.toAmapLatLng(options.position));
        }
        if(options.icon != null){
            // icon is a resource id. If iconView is also set, it is applied next and replaces this
            // icon.
            mapMarkerOpt.icon(BitmapDescriptorFactory.fromResource(options.icon));
        }
        if(options.iconView != null){
            mapMarkerOpt.icon(BitmapDescriptorFactory.fromView(options.iconView));
        }
        if(options.anchorX != null && options.anchorY != null){
            // The anchor is applied only when both coordinates are given; one coordinate alone is
            // ignored.
            mapMarkerOpt.anchor(options.anchorX, options.anchorY);
        }
        if(options.period != null){
            mapMarkerOpt.period(options.period);
        }
        if(options.title != null){
            mapMarkerOpt.title(options.title);
        }
        if(options.visible != null){
            mapMarkerOpt.visible(options.visible);
        }
        if(options.draggable != null){
            mapMarkerOpt.draggable(options.draggable);
        }
        if(options.flat != null){
            mapMarkerOpt.setFlat(options.flat);
        }
        if(options.iconViews != null){
            // The list built from iconViews is passed on as is, while the Baidu variant checks its
            // list for null first.
            mapMarkerOpt.icons(InnerConvertUtil.createAmapBitmapDescriptorsFromViews(options.iconViews));
        }
        return mapMarkerOpt;
    }

    /**
     * 转换百度的标注类
     */
    public static com.baidu.mapapi.map.MarkerOptions toBaiduMarkerOptions(@NonNull BaseMapMarkerOptions options){
        com.baidu.mapapi.map.MarkerOptions mapMarkerOpt = new com.baidu.mapapi.map.MarkerOptions();
        if(options.position != null){
            mapMarkerOpt.position(InnerConvertUtil.toBaiduLatLng(options.position));
        }
        if(options.icon != null){
            mapMarkerOpt.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(options.icon));
        }
        // As in the AMap variant, iconView is applied after icon and wins when both are set.
        if(options.iconView != null){
            mapMarkerOpt.icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(options.iconView));
        }
        if(options.anchorX != null && options.anchorY != null){
            mapMarkerOpt.anchor(options.anchorX, options.anchorY);
        }
        if(options.period != null){
            mapMarkerOpt.period(options.period);
        }
        if(options.title != null){
            mapMarkerOpt.title(options.title);
        }
        if(options.visible != null){
            mapMarkerOpt.visible(options.visible);
        }
        if(options.draggable != null){
            mapMarkerOpt.draggable(options.draggable);
        }
        if(options.flat != null){
            // Baidu's builder names this flat(), where AMap uses setFlat().
            mapMarkerOpt.flat(options.flat);
        }
        if(options.iconViews != null){
            ArrayList<BitmapDescriptor> bitmapDescriptors = InnerConvertUtil.createBaiduBitmapDescriptorsFromViews(options.iconViews);
            // A null descriptor list is skipped, so the marker keeps its single icon.
            if(bitmapDescriptors != null){
                mapMarkerOpt.icons(bitmapDescriptors);
            }
        }
        return mapMarkerOpt;
    }

    /**
     * 转换高德的圆类
     */
    public static CircleOptions toAMapCircleOptions(@NonNull BaseMapCircleOptions options){
        CircleOptions amapOpt = new CircleOptions();
        if(options.center != null){
            amapOpt.center(InnerConvertUtil.toAmapLatLng(options.center));
        }
        if(options.stroke != null){
            // AMap takes stroke color and width separately, while the Baidu variant packs them
            // into one Stroke object.
            amapOpt.strokeColor(options.stroke.strokeColor);
            amapOpt.strokeWidth(options.stroke.strokeWidth);
        }
        if(options.fillColor != null){
            amapOpt.fillColor(options.fillColor);
        }
        if(options.radius != null){
            // intValue() drops any fractional part, so a radius of 12.7 becomes 12.
            amapOpt.radius(options.radius.intValue());
        }
        if(options.visible != null){
            amapOpt.visible(options.visible);
        }
        if(options.zIndex != null){
            // zIndex is truncated the same way before it is applied.
            amapOpt.zIndex(options.zIndex.intValue());
        }
        return amapOpt;
    }

    /**
     * 转换百度的圆类
     */
    public static com.baidu.mapapi.map.CircleOptions toBaiduCircleOptions(@NonNull BaseMapCircleOptions options){
        com.baidu.mapapi.map.CircleOptions amapOpt = new com.baidu.mapapi.map.CircleOptions();
        if(options.center != null){
            amapOpt.center(InnerConvertUtil.toBaiduLatLng(options.center));
        }
        if(options.stroke != null){
            // Baidu's Stroke takes the width first, then the color.
            amapOpt.stroke(new Stroke(options.stroke.strokeWidth, options.stroke.strokeColor));
        }
        if(options.fillColor != null){
            amapOpt.fillColor(options.fillColor);
        }
        if(options.radius != null){
            amapOpt.radius(options.radius.intValue());
        }
        if(options.visible != null){
            amapOpt.visible(options.visible);
        }
        if(options.zIndex != null){
            amapOpt.zIndex(options.zIndex.intValue());
        }
        return amapOpt;
    }

    /**
     * 转换高德的线类
     */
    public static PolylineOptions toAMapPolylineOptions(BaseMapPolylineOptions options){
        // options is dereferenced without a null check, so callers must pass a non-null value.
        PolylineOptions polylineOptions = new PolylineOptions();
        if(options.color != null){
            polylineOptions.color(options.color);
        }
        if(options.customTextureIndex != null){
            polylineOptions.setCustomTextureIndex(options.customTextureIndex);
        }
        if(options.width != null){
            polylineOptions.width(options.width);
        }

        // 自定义图标资源
        if(options.customTexture != null){
            List<com.amap.api.maps.model.BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            // A single resource texture becomes a one-element texture list. If textures is also
            // set, the list applied further down replaces this one.
            bitmapDescriptors.add(BitmapDescriptorFactory.fromResource(options.customTexture.intValue()));
            polylineOptions.setCustomTextureList(bitmapDescriptors);
        }
        if(options.dottedLine != null){
            polylineOptions.setDottedLine(options.dottedLine);
        }
        if(options.points != null){
            polylineOptions.addAll(InnerConvertUtil.toAmapLatLngList(options.points));
        }
        // 自定义图标资源
        if(options.textures != null){
            // Applied after customTexture, so this list wins when both fields are set.
            polylineOptions.setCustomTextureList(InnerConvertUtil.toAmapBitmapDescriptors(options.textures));
        }
        return polylineOptions;
    }

    /**
     * 转换百度的线类
     */
    public static com.baidu.mapapi.map.PolylineOptions toBaiduPolylineOptions(BaseMapPolylineOptions options){
        // Only color, customTexture, dottedLine and points reach the Baidu option; width,
        // customTextureIndex and textures are not copied.
        com.baidu.mapapi.map.PolylineOptions polylineOptions = new com.baidu.mapapi.map.PolylineOptions();
        if(options.color != null){
            polylineOptions.color(options.color);
        }
        if(options.customTexture != null){
            polylineOptions.customTexture(com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(options.customTexture));
        }
        if(options.dottedLine != null){
            polylineOptions.dottedLine(options.dottedLine);
        }
        if(options.points != null){
            polylineOptions.points(InnerConvertUtil.toBaiduLatLngList(options.points));
        }
        return polylineOptions;
    }

    /**
     * 创建AMap的缩放与透明度动画
     * @param g_LimitScaleSet 提供时长和插值器的动画集合
     * @return AMap的动画集合
     */
    public static AnimationSet toAMapAnimationSet(android.view.animation.AnimationSet g_LimitScaleSet){
        // The scale grows from 0 to full size on both axes while alpha falls from 0.3 to 0, so the
        // target expands and fades out at the same time.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        // Only the duration and interpolator are read from the Android set; its child animations
        // are not copied.
        animationSet.setDuration(g_LimitScaleSet.getDuration());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(g_LimitScaleSet.getInterpolator());
        return animationSet;
    }

}
