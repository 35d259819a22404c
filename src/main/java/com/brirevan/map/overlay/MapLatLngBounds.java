/*
 * Holds a north-east and south-west corner pair, and provides a Builder that grows a bounds box
 * through the AMap or Baidu SDK and copies the resulting corners into MapLatLng values. The map
 * type is given twice, once to construct the builder and again to build; include feeds each point
 * to whichever SDK builder exists.
 */
package com.brirevan.map.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.brirevan.map.ConvertUtil;
import com.brirevan.map.MapLatLng;

public final class MapLatLngBounds {
    private MapLatLng northeast;
    private MapLatLng southwest;

    MapLatLngBounds() {
    }

    MapLatLngBounds(MapLatLng northeast, MapLatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public MapLatLng getNortheast() {
        return this.northeast;
    }

    public void setNortheast(MapLatLng northeast) {
        this.northeast = northeast;
    }

    public MapLatLng getSouthwest() {
        return this.southwest;
    }

    public void setSouthwest(MapLatLng southwest) {
        this.southwest = southwest;
    }

    /**
     * Constructing with 1 or 2 creates one SDK builder; any other type leaves both null, so
     * include does nothing and build returns null.
     */
    public static final class Builder {
        private LatLngBounds.Builder amapBuilder;
        private com.baidu.mapapi.model.LatLngBounds.Builder baiduBuilder;

        // 1 selects the AMap builder, 2 the Baidu builder
        public Builder(int mapType) {
            if(mapType == 1) {
                this.amapBuilder = new LatLngBounds.Builder();
            }

            if(mapType == 2) {
                this.baiduBuilder = new com.baidu.mapapi.model.LatLngBounds.Builder();
            }

        }

        /**
         * The type passed here must match the one given to the constructor, since a mismatch finds
         * a null builder and returns null; for example Builder(1) followed by build(2) yields
         * null.
         */
        public MapLatLngBounds build(int mapType) {
            LatLngBounds amapBounds;
            LatLng northeast;
            LatLng southwest;
            MapLatLngBounds bounds;
            if(mapType == 1 && this.amapBuilder != null) {
                amapBounds = this.amapBuilder.build();
                // On the AMap path a null result or a missing corner falls through to the final
                // return null.
                if(amapBounds == null) {
                    return null;
                }

                northeast = amapBounds.northeast;
                southwest = amapBounds.southwest;
                if(northeast != null && southwest != null) {
                    MapLatLng mapNortheast = new MapLatLng(northeast.latitude, northeast.longitude);
                    MapLatLng mapSouthwest = new MapLatLng(southwest.latitude, southwest.longitude);
                    bounds = new MapLatLngBounds();
                    bounds.setNortheast(mapNortheast);
                    bounds.setSouthwest(mapSouthwest);
                    return bounds;
                }
            } else if(mapType == 2 && this.baiduBuilder != null) {
                com.baidu.mapapi.model.LatLngBounds baiduBounds = this.baiduBuilder.build();
                com.baidu.mapapi.model.LatLng baiduNortheast = baiduBounds.northeast;
                com.baidu.mapapi.model.LatLng baiduSouthwest = baiduBounds.southwest;
                MapLatLng mapNortheast = new MapLatLng(baiduNortheast.latitude, baiduNortheast.longitude);
                MapLatLng mapSouthwest = new MapLatLng(baiduSouthwest.latitude, baiduSouthwest.longitude);
                bounds = new MapLatLngBounds();
                bounds.setNortheast(mapNortheast);
                bounds.setSouthwest(mapSouthwest);
                return bounds;
            }

            return null;
        }

        /**
         * Each point is converted through ConvertUtil to the coordinate type of the SDK builder in
         * use.
         */
        public void include(MapLatLng point) {
            if(this.amapBuilder != null) {
                LatLng amapPoint = ConvertUtil.toAmapLatLng(point);
                this.amapBuilder.include(amapPoint);
            }

            if(this.baiduBuilder != null) {
                com.baidu.mapapi.model.LatLng baiduPoint = ConvertUtil.toBaiduLatLng(point);
                this.baiduBuilder.include(baiduPoint);
            }

        }
    }
}
