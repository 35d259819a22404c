/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener: receives place-search answers.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
    void onGetPoiDetailResult(PoiDetailResult result);
    void onGetPoiDetailResult(PoiDetailSearchResult result);
    void onGetPoiIndoorResult(PoiIndoorResult result);
}
