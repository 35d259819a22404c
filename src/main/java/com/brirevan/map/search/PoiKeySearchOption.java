/*
 * Chainable input for a keyword POI search; each setter stores its value and returns this, so
 * calls can be chained in any order.
 */
package com.brirevan.map.search;

/**
 * PoiKeySearchOption 根据关键字搜索POI
 */
public class PoiKeySearchOption {
    /**
     * 查询关键字
     */
    String keyWord;
    /**
     * POI类型
     */
    String searchType;
    /**
     * 搜索城市
     */
    String city;
    /**
     * 页码
     */
    int pageNumber;
    /**
     * 页大小
     */
    int pageSize;

    /**
     * An unset page number or size stays at the int default of 0, and no range check is made.
     */
    public PoiKeySearchOption setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public PoiKeySearchOption setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public PoiKeySearchOption setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PoiKeySearchOption setCity(String city) {
        this.city = city;
        return this;
    }

    public PoiKeySearchOption setSearchType(String searchType) {
        this.searchType = searchType;
        return this;
    }
}
