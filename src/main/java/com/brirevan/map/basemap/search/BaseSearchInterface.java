package com.brirevan.map.basemap.search;

/**
 * Callbacks of the search clients.
 */
public interface BaseSearchInterface {
    interface OnPoiSearchListener {
        void onPoiSearched(BasePoiSearchResult result);
    }

    interface OnGeocodeSearchListener {
        void onGeocodeSearched(BaseCodeResult result);
    }

    interface OnReGeocodeSearchListener {
        void onReGeocodeSearched(BaseReCodeResult result);
    }

    interface OnPlaceIdSearchListener {
        void onPlaceIdSearched(BaseMapPoiItem item);
    }
}
