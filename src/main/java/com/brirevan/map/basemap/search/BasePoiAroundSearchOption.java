/*
 * Collects the settings for a search around a point: city, centre, keyword, type, radius and
 * paging. Each setter assigns one public field and returns this, so calls can chain, as in new
 * BasePoiAroundSearchOption().setLatLng(p).setRadius(1000). Nothing is checked or copied.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * All possible configurations for a search with near-by search
 */
public class BasePoiAroundSearchOption {

    public String city;
    public BaseMapLatLng latLng;
    public String keyWord;
    public String searchType;
    /**
     * The int fields start at 0 and the reference fields at null until their setters run, so an
     * unset radius or page size reads as 0.
     */
    public int radius;
    public int pageNumber;
    public int pageSize;

    public BasePoiAroundSearchOption setLatLng(BaseMapLatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public BasePoiAroundSearchOption setRadius(int radius) {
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

    public BasePoiAroundSearchOption setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public BasePoiAroundSearchOption setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The latLng field is printed under the label "location".
     */
    @Override
    public String toString() {
        return "BasePoiAroundSearchOption{" +
                "city='" + city + '\'' +
                ", location=" + latLng +
                ", keyWord='" + keyWord + '\'' +
                ", searchType='" + searchType + '\'' +
                ", radius=" + radius +
                ", pageNumber=" + pageNumber +
                ", pageSize=" + pageSize +
                '}';
    }
}
