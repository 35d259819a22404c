/*
 * Carries one page of POI search results from either SDK: the raw Baidu or AMap result, the
 * converted item list and a page count. The fields are package-private and have no setters, so
 * they are filled directly within this package.
 */
package com.brirevan.innermap.search;

import com.baidu.mapapi.search.poi.PoiResult;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BasePoiSearchResult;

import java.util.List;

public class InnerPoiSearchResult extends BasePoiSearchResult {
    public static final int SOURCE_BAIDU = 0;
    public static final int SOURCE_AMAP = 1;
    PoiResult baiduResult;
    com.amap.api.services.poisearch.PoiResult amapResult;
    List<BaseMapPoiItem> poiItems;
    int resultType;
    int pageCount2;

    /**
     * The page that the AMap or Baidu result holds; 0 when the search gave no result.
     */
    @Override
    public int getPageNumber() {
        // AMap is checked first, so when both raw results are set, the page number of the AMap
        // query wins.
        if (amapResult != null) {
            return amapResult.getQuery().getPageNum();
        }
        return baiduResult != null ? baiduResult.getCurrentPageNum() : 0;
    }

    public com.amap.api.services.poisearch.PoiResult getAmapResult() {
        return amapResult;
    }

    public PoiResult getBaiduResult() {
        return baiduResult;
    }

    @Override
    public List<BaseMapPoiItem> getPoiList() {
        return poiItems;
    }

    @Override
    public int getPageCount() {
        return pageCount2;
    }

    @Override
    public String toString() {
        // The label names the base class, and pageCount shows pageCount2, the value that
        // getPageCount returns.
        return "BasePoiSearchResult{" +
                "poiList=" + poiItems +
                ", pageCount=" + pageCount2 +
                '}';
    }
}
