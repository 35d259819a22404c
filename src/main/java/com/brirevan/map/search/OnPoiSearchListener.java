/*
 * Callbacks for a page of POI search results and one POI's details.
 */
package com.brirevan.map.search;

/**
 * OnPoiSearchListener Poi搜索监听
 */
public interface OnPoiSearchListener {
    void onPoiSearched(PoiSearchResult result);
    void onPoiDetail(MapPoiItem mapPoiItem);
}
