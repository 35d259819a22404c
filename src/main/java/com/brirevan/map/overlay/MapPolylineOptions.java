/*
 * Builds polyline drawing options for one engine: the constructor picks Amap or Baidu from the map
 * type and creates only that options object, and each setter forwards its value to whichever
 * object exists, converting points and textures into that engine's types. Callers then fetch the
 * built object with the matching getter; the other getter returns null.
 */
package com.brirevan.map.overlay;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.brirevan.map.ConvertUtil;
import com.brirevan.map.MapLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapPolylineOptions {
    private PolylineOptions amapOptions;
    private com.baidu.mapapi.map.PolylineOptions baiduOptions;

    /**
     * Only 1 selects Amap; any other value, for example 0 or 2, creates Baidu options.
     */
    public MapPolylineOptions(int mapType) {
        // 1：高德地图，其他：百度地图
        if (mapType== 1) {
            amapOptions = new PolylineOptions();
        }else{
            baiduOptions = new com.baidu.mapapi.map.PolylineOptions();
        }
    }

    public com.baidu.mapapi.map.PolylineOptions getBaiduOptions() {
        return baiduOptions;
    }

    public void setWidth(float width) {
        if (amapOptions !=null) {
            amapOptions.width(width);
        }
        if (baiduOptions !=null) {
            // Baidu takes an int width, so the fraction is dropped: 5.7 becomes 5.
            baiduOptions.width((int) width);
        }
    }

    public void setColor(int color){
        if (amapOptions !=null) {
            amapOptions.color(color);
        }
        if (baiduOptions !=null) {
            baiduOptions.color(color);
        }
    }

    /**
     * The points are converted with ConvertUtil into the engine's own LatLng list before being
     * handed over.
     */
    public void setPoints(List<MapLatLng> points) {
        if (amapOptions !=null) {
            List<LatLng> pointsList = ConvertUtil.toAmapLatLngList(points);
            amapOptions.addAll(pointsList);
        }
        if (baiduOptions !=null) {
            List<com.baidu.mapapi.model.LatLng> pointsList = ConvertUtil.toBaiduLatLngList(points);
            baiduOptions.points(pointsList);
        }
    }

    public void setDottedLine(boolean isDottedLine) {
        if (amapOptions !=null) {
            amapOptions.setDottedLine(isDottedLine);
        }
        if (baiduOptions !=null) {
            baiduOptions.dottedLine(isDottedLine);
        }
    }

    public PolylineOptions getAmapOptions() {
        return amapOptions;
    }

    /**
     * A single drawable resource id becomes a one-element texture list for Amap and a single
     * texture for Baidu.
     */
    public void setCustomTexture(int resId) {
        if (amapOptions !=null) {
            List<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
            bitmapDescriptors.add(BitmapDescriptorFactory.fromResource(resId));
            amapOptions.setCustomTextureList(bitmapDescriptors);
        }
        if (baiduOptions !=null) {
            baiduOptions.customTexture(com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(resId));
        }

    }

    /**
     * Takes Amap bitmap descriptors directly, so this only has an effect on Amap options; Baidu
     * options are left unchanged.
     */
    public void setCustomTextureList(List<BitmapDescriptor> customTextureList) {
        if (amapOptions !=null) {
            amapOptions.setCustomTextureList(customTextureList);
        }
        if (baiduOptions !=null) {
            //百度没有该方法
        }
    }

    /**
     * Also Amap-only; Baidu options are left unchanged.
     */
    public void setCustomTextureIndex(List<Integer> repetitionTextureUsageIndices) {
        if (amapOptions !=null) {
            amapOptions.setCustomTextureIndex(repetitionTextureUsageIndices);
        }
        if (baiduOptions !=null) {
            //百度没有该方法
        }
    }
}
