/*
 * Wraps one map SDK's polyline, either AMap or Baidu, behind BaseMapPolyline, forwarding point
 * reads, color, and removal to whichever one is held. The Baidu constructor takes a general
 * Overlay and casts it. Texture lists are always built as AMap descriptors, whichever line is
 * held.
 */
package com.brirevan.innermap.overlay;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Polyline;
import com.baidu.mapapi.map.Overlay;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.overlay.BaseMapPolyline;
import com.brirevan.basemap.overlay.BitmapDescriptor;
import com.brirevan.innermap.InnerConvertUtil;

import java.util.List;

public class InnerMapPolyline extends BaseMapPolyline {
    private Polyline amapPolyline;
    private com.baidu.mapapi.map.Polyline baiduPolyline;

    public InnerMapPolyline(Polyline amapPolyline) {
        this.amapPolyline = amapPolyline;
    }

    public InnerMapPolyline(Overlay overlay) {
        // The overlay must be a Baidu Polyline or the cast throws ClassCastException; null passes
        // through and leaves both fields null.
        this.baiduPolyline = (com.baidu.mapapi.map.Polyline) overlay;
    }

    @Override
    public List<BaseMapLatLng> getPoints() {
        // Stays null when neither line is held, for example after release.
        List<BaseMapLatLng> result = null;
        if (amapPolyline != null) {
            result = InnerConvertUtil.fromAmapLatLngList(amapPolyline.getPoints());
        } else if (baiduPolyline != null) {
            result = InnerConvertUtil.fromBaiduLatLngList(baiduPolyline.getPoints());
        }
        return result;
    }

    @Override
    public void remove() {
        if (amapPolyline != null) {
            amapPolyline.remove();
        }
        if (baiduPolyline != null) {
            baiduPolyline.remove();
        }
    }

    @Override
    public void setColor(int color) {
        if (amapPolyline != null) {
            amapPolyline.setColor(color);
        } else if (baiduPolyline != null) {
            baiduPolyline.setColor(color);
        }
    }

    /**
     * The base class calls this slot setTextures; in this map it is addIcon.
     */
    @Override
    public List<BitmapDescriptor> setTextures(List<BitmapDescriptor> textures, int textureIndex) {
        return addIcon(textures, textureIndex);
    }

    /**
     * Converts the list to AMap descriptors, adds the resource's image twice, and converts back; a
     * list of 3 comes back with 5 entries, the last two from resId. The polyline itself is not
     * changed, and only the returned list carries the new entries.
     */
    public List<BitmapDescriptor> addIcon(List<BitmapDescriptor> originalList, int resId) {
        List<com.amap.api.maps.model.BitmapDescriptor> baseMapBitmapDescriptors = InnerConvertUtil.toAmapBitmapDescriptors(originalList);
        baseMapBitmapDescriptors.add(BitmapDescriptorFactory.fromResource(resId));
        baseMapBitmapDescriptors.add(BitmapDescriptorFactory.fromResource(resId));
        return InnerConvertUtil.fromAmapBitmapDescriptors(baseMapBitmapDescriptors);
    }

    /**
     * Removes the line from the map and drops the reference, so later calls do nothing and
     * getPoints returns null.
     */
    public void release(){
        if (amapPolyline != null) {
            amapPolyline.remove();
            amapPolyline=null;
        }
        if (baiduPolyline != null) {
            baiduPolyline.remove();
            baiduPolyline=null;
        }
    }
}
