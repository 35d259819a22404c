/*
 * Groups the callback interfaces through which search and geocoding backends return results.
 * OnCoderResultListener and OnPoiSearchListener are set on a search object through its setter,
 * while GeocoderCallback, GoogleSearchCallBack and GoogleSearchPlaceCallBack are passed with a
 * single call. Only GeocoderCallback has a failure path, carrying a status code and a description.
 */
package com.brirevan.basemap.search;

import com.brirevan.basemap.BaseMapLatLng;

import java.util.List;

/**
 * 搜索结果回调函数
 *
 */

public class BaseSearchListener {

    /**
     * 地址编码/反编码回调
     *
     */
    public interface OnCoderResultListener {
        /**
         * 地址编码结果回调
         *
         * @param result
         */
        void onGeocodeSearched(BaseCodeResult result);

        /**
         * 地址反编码结果回调
         *
         * @param result
         */
        void onReGeocodeSearched(BaseReCodeResult result);


    }

    /**
     * poi 检索回调
     */

    public interface OnPoiSearchListener {
        /**
         * 监听poi检索结果(并非详情)
         *
         * @param result
         */
        void onPoiSearched(BasePoiSearchResult result);

        /**
         * 监听poi详情检索结果
         *
         * @param item
         */
        void onPoiItemSearched(BaseMapPoiItem item);

    }
    /**
     * 反地址编码回调
     */
    public interface GeocoderCallback {
        void onSuccess(BaseReCodeResult result);
        void onFail(int statusCode, String desc);
    }
    public interface GoogleSearchCallBack {
        void onSearchFinish(List<BaseMapPoiItem> items);
    }
    public interface GoogleSearchPlaceCallBack {
        /**
         * Delivers only the coordinate of the place, not a full item.
         */
        void onPlaceFound(BaseMapLatLng location);
    }
}
