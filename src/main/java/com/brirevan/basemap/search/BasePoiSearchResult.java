/*
 * Carries one page of point-of-interest results with the total page count and the current page
 * number, on top of the shared search result base. Its list and counts are package-private, so
 * only code in this package fills them.
 */
package com.brirevan.basemap.search;

import java.util.List;

/**
 * poi 检索结果
 *
 */

public class BasePoiSearchResult extends BaseMapSearchResult {

    /**
     * 检索类型：关键字检索 / 周边检索
     */
    public static final int TYPE_KEYWORD = 0;
    /**
     * Label which kind of search produced a result; no field here stores one.
     */
    public static final int TYPE_AROUND = 1;

    //搜索结果
    List<BaseMapPoiItem> poiList;

    int pageCount;

    public int getPageNumber() {
        return pageNumber;
    }

    int pageNumber;

    /**
     * 获取搜索结果
     */
    public List<BaseMapPoiItem> getPoiList() {
        return poiList;
    }

    /**
     * 返回页数
     *
     * @return return pageCount
     */
    public int getPageCount() {
        return pageCount;
    }


    @Override
    public String toString() {
        // pageNumber is not printed here.
        return "BasePoiSearchResult{" +
                "poiList=" + poiList +
                ", pageCount=" + pageCount +
                '}';
    }
}
