/*
 * Collects the parameters of a keyword search: keyword, city, region and paging, set through
 * chained setters that return this. Unset strings stay null and unset page values stay 0.
 */
package com.brirevan.basemap.search;

/**
 * 关键字查询
 *
 */
public class BasePoiKeySearchOption {
    /**
     * 关键字
     */
    public String keyword;

    /**
     * 城市
     */
    public String city;


    /**
     * 区域
     */
    public String region;

    /**
     * 第几页
     */
    public int pageNumber;

    /**
     * 每页容量
     */
    public int pageSize;

    public BasePoiKeySearchOption setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public BasePoiKeySearchOption setCity(String city) {
        this.city = city;
        return this;
    }

    public BasePoiKeySearchOption setRegion(String region) {
        this.region = region;
        return this;
    }

    /**
     * 设置第几页
     * @param pageNumber
     * @return
     */
    public BasePoiKeySearchOption setPageNumber(int pageNumber){
        // Page number and size are stored as given, with no check for zero or negative values.
        this.pageNumber=pageNumber;
        return this;
    }
    /**
     * 设置每页容量
     * @param pageSize
     * @return
     */
    public BasePoiKeySearchOption setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }


}
