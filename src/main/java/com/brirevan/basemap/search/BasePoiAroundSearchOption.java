/*
 * Collects the parameters of a nearby search around a center point: city, center, keyword, type,
 * radius and paging. Each setter returns this, so a request can be built in one chained expression
 * and passed to aroundSearch. Fields left unset keep Java defaults, null for objects and 0 for
 * radius, pageNumber and pageSize.
 */
package com.brirevan.basemap.search;

import com.brirevan.basemap.BaseMapLatLng;

/**
 * 周边查询
 *
 */
public class BasePoiAroundSearchOption {

    /**
     * 搜索所在城市，比如北京市
     */
    public String city;

    /**
     * 搜索中心点的经纬度
     */
    public BaseMapLatLng location;

    /**
     * 搜索的关键字，比如美食
     */
    public String keyWord;

    /**
     * 检索类型
     */
    public String searchType;

    /**
     * 范围
     */
    public int radius;

    /**
     * 第几页
     */
    public int pageNumber;


    /**
     * 每页容量
     */
    public int pageSize;

    /**
     * 设置中心点经纬度
     *
     * @param location
     */
    public BasePoiAroundSearchOption setLocation(BaseMapLatLng location) {
        this.location = location;
        return this;
    }

    /**
     * 设置范围
     *
     * @param radius
     */
    public BasePoiAroundSearchOption setRadius(int radius) {
        // No range check is made; zero or negative radii are stored as given.
        this.radius = radius;
        return this;
    }

    public BasePoiAroundSearchOption setCity(String city) {
        this.city = city;
        return this;
    }

    public BasePoiAroundSearchOption setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public BasePoiAroundSearchOption setSearchType(String searchType) {
        this.searchType = searchType;
        return this;
    }

    /**
     * 设置第几页
     *
     * @param pageNumber
     * @return
     */
    public BasePoiAroundSearchOption setPageNumber(int pageNumber) {
        // The page index is stored unchecked, and whether counting starts at 0 or 1 is not fixed
        // here.
        this.pageNumber = pageNumber;
        return this;
    }

    /**
     * 设置每页容量
     *
     * @param pageSize
     * @return
     */
    public BasePoiAroundSearchOption setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, with unset ones shown as null or 0.
        return "BasePoiAroundSearchOption{" +
                "city='" + city + '\'' +
                ", location=" + location +
                ", keyWord='" + keyWord + '\'' +
                ", searchType='" + searchType + '\'' +
                ", radius=" + radius +
                ", pageNumber=" + pageNumber +
                ", pageSize=" + pageSize +
                '}';
    }
}
