/*
 * Declares the contract for point-of-interest search backends: around and keyword searches report
 * to the listener given to setOnPoiSearchListener, while the two Google lookups return through a
 * callback passed with each call. Subclasses set up in init and release in destroy.
 */
package com.brirevan.basemap.search;

import android.content.Context;

/**
 * 地址检索
 *
 */
public abstract class BaseMapPoiSearch {
    private int timeout;

    private Context context;

    protected abstract void init();

    /**
     * 周边查询
     *
     * @param options
     */
    public abstract void aroundSearch(BasePoiAroundSearchOption options);


    /**
     * Takes a Context with each call, unlike aroundSearch.
     */
    public abstract void keywordSearch(BasePoiKeySearchOption options, Context context);

    public abstract void setOnPoiSearchListener(BaseSearchListener.OnPoiSearchListener listener);

    public abstract void googleSearch(String keyword, BaseSearchListener.GoogleSearchCallBack callBack);

    public abstract void googlePlaceSearch(String placeID, BaseSearchListener.GoogleSearchPlaceCallBack callBack);
    public abstract void destroy();

}
