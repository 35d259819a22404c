/*
 * Chainable input for a POI search around a center point; every setter stores its value and
 * returns this, and toString prints all seven fields for logging.
 */
package com.brirevan.map.search;

import com.brirevan.map.MapLatLng;

/**
 * PoiAroundSearchOption 根据中心点、半径来搜索POI
 */
public class PoiAroundSearchOption {
    /**
     * 搜索城市
     */
    String city;
    /**
     * 中心点经纬度
     */
    MapLatLng location;
    /**
     * 查询关键字
     */
    String keyWord;
    /**
     * POI类型
     */
    String searchType;
    /**
     * 周边搜索半径
     */
    int radius;
    /**
     * 页码
     */
    int pageNumber;
    /**
     * 页大小
     */
    int pageSize;

    public PoiAroundSearchOption setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PoiAroundSearchOption setSearchType(String searchType) {
        this.searchType = searchType;
        return this;
    }

    /**
     * Stored without any check; an unset radius, like the page fields, stays at the int default of
     * 0.
     */
    public PoiAroundSearchOption setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The reference is stored as it is.
     */
    public PoiAroundSearchOption setLocation(MapLatLng location) {
        this.location = location;
        return this;
    }

    public PoiAroundSearchOption setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * Page number and size are plain ints with no validation, so negative values are kept.
     */
    public PoiAroundSearchOption setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public PoiAroundSearchOption setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null city prints as 'null' inside the quotes.
        return "PoiAroundSearchOption{" +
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
