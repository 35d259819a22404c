/*
 * Holds a page of search results: the list of items and a page count, next to the inherited
 * errorCode. The list is kept as the reference that was passed in.
 */
package com.brirevan.map.basemap.search;

import java.util.List;

/**
 * the result of poi search
 */
public class BasePoiSearchResult extends BaseMapSearchResult{

    public List<BaseMapPoiItem> poiList;
    public int pageCount;

    public void setPoiList(List<BaseMapPoiItem> poiList) {
        this.poiList = poiList;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    public List<BaseMapPoiItem> getPoiList() {
        return poiList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
