/*
 * Collects keyword search settings (city, keyword, type, page number and page size) through
 * chained setters that return this, with plain getters to read them back. Nothing is checked, so
 * unset strings stay null and unset page values stay 0.
 */
package com.brirevan.map.basemap.search;

/**
 * All possible configurations for a search with key-word search
 */
public class BasePoiKeySearchOption {

    public String city;
    public String keyWord;
    public String searchType;
    public int pageNumber;
    public int pageSize;

    public BasePoiKeySearchOption setCity(String city) {
        this.city = city;
        return this;
    }

    public BasePoiKeySearchOption setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public BasePoiKeySearchOption setSearchType(String searchType) {
        this.searchType = searchType;
        return this;
    }

    public BasePoiKeySearchOption setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public BasePoiKeySearchOption setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The getters return the fields as stored. Because the fields are public, callers can also
     * read them directly.
     */
    public String getCity() {
        return city;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getSearchType() {
        return searchType;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }
}
