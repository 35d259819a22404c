/*
 * POI search result holding the converted POI list and page count plus the raw engine result, so
 * overlays can be built from the original data.
 */
package com.brirevan.map.search;

import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

/**
 * PoiSearchResult poi搜索结果
 */
public class PoiSearchResult extends MapSearchResult {
    /**
     * Tags which engine produced the result; an unset resultType reads as 0, which is TYPE_AMAP.
     */
    public static final int TYPE_AMAP=0;
    public static final int TYPE_BAIDU=1;

    List<MapPoiItem> poiList;
    int pageCount;

    PoiResult baiduResult;
    com.amap.api.services.poisearch.PoiResult amapResult;

    int resultType;

    public int getResultType() {
        return resultType;
    }

    public com.amap.api.services.poisearch.PoiResult getAmapResult() {
        return amapResult;
    }

    public PoiResult getBaiduResult() {
        return baiduResult;
    }

    public List<MapPoiItem> getPoiList() {
        return poiList;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String toString() {
        // The raw results print as bdResult and gdResult, not under their field names.
        return "PoiSearchResult{" +
                "poiList=" + poiList +
                ", pageCount=" + pageCount +
                ", bdResult=" + baiduResult +
                ", gdResult=" + amapResult +
                ", resultType=" + resultType +
                '}';
    }
}
