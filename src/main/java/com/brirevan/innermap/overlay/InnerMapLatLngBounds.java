/*
 * Collects points into a map SDK's bounds builder and turns the resulting box into a
 * BaseMapLatLngBoundsOptions with north-east and south-west corners. Calls must run in order:
 * setPadding or initBuilder with the map type (1 for AMap, 2 for Baidu), then include for each
 * point, then build with the same map type. include feeds every builder that exists. If no builder
 * was made, include does nothing and build returns null.
 */
package com.brirevan.innermap.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.overlay.BaseMapLatLngBounds;
import com.brirevan.basemap.overlay.BaseMapLatLngBoundsOptions;
import com.brirevan.innermap.InnerConvertUtil;

public class InnerMapLatLngBounds extends BaseMapLatLngBounds {
    /**
     * Created by initBuilder(1); null until then, so points are not collected for AMap.
     */
    private LatLngBounds.Builder amapBoundsBuilder;
    private com.baidu.mapapi.model.LatLngBounds.Builder baiduBoundsBuilder;

    /**
     * The base class calls this slot setPadding; in this map it takes the map type whose SDK
     * builder collects the points, as initBuilder does.
     */
    @Override
    public void setPadding(int mapType) {
        initBuilder(mapType);
    }

    // mapType: 1 = AMap, 2 = Baidu
    public void initBuilder(int mapType) {
        // Calling this again replaces the builder, so points collected so far are dropped.
        if (mapType == 1) {
            amapBoundsBuilder = new LatLngBounds.Builder();
        }
        if (mapType == 2) {
            baiduBoundsBuilder = new com.baidu.mapapi.model.LatLngBounds.Builder();
        }
    }

    @Override
    public void include(BaseMapLatLng latLng) {
        // A null point is skipped; otherwise it is converted into each SDK's own LatLng type.
        if (latLng != null) {
            if (amapBoundsBuilder != null) {
                amapBoundsBuilder.include(InnerConvertUtil.toAmapLatLng(latLng));
            }
            if (baiduBoundsBuilder != null) {
                baiduBoundsBuilder.include(InnerConvertUtil.toBaiduLatLng(latLng));
            }
        }
    }

    @Override
    public BaseMapLatLngBoundsOptions build(int mapType) {
        BaseMapLatLngBoundsOptions boundsOptions = null;
        // The result stays null when the type is neither 1 nor 2 or that type's builder was never
        // made.
        if (mapType == 1 && amapBoundsBuilder != null) {
            LatLngBounds amapLatLngBounds = amapBoundsBuilder.build();
            // Corners are copied into new BaseMapLatLng values only when the bounds and both
            // corners are present.
            if (amapLatLngBounds != null) {
                LatLng northeast = amapLatLngBounds.northeast;
                LatLng southwest = amapLatLngBounds.southwest;
                if (northeast != null && southwest != null) {
                    BaseMapLatLng neBaseMapLatLng = new BaseMapLatLng(northeast.latitude, northeast.longitude);
                    BaseMapLatLng swBaseMapLatLng = new BaseMapLatLng(southwest.latitude, southwest.longitude);
                    boundsOptions = new BaseMapLatLngBoundsOptions();
                    boundsOptions.setNortheast(neBaseMapLatLng);
                    boundsOptions.setSouthwest(swBaseMapLatLng);
                }
            }
        } else if (mapType == 2 && baiduBoundsBuilder != null) {
            // The Baidu corners are copied into BaseMapLatLng values, latitude first, in the same
            // way as the AMap branch.
            com.baidu.mapapi.model.LatLngBounds baiduLatLngBounds = baiduBoundsBuilder.build();
            com.baidu.mapapi.model.LatLng northeast = baiduLatLngBounds.northeast;
            com.baidu.mapapi.model.LatLng southwest = baiduLatLngBounds.southwest;
            BaseMapLatLng neBaseMapLatLng = new BaseMapLatLng(northeast.latitude, northeast.longitude);
            BaseMapLatLng swBaseMapLatLng = new BaseMapLatLng(southwest.latitude, southwest.longitude);
            boundsOptions = new BaseMapLatLngBoundsOptions();
            boundsOptions.setNortheast(neBaseMapLatLng);
            boundsOptions.setSouthwest(swBaseMapLatLng);
        }
        return boundsOptions;
    }
}
