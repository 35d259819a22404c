/*
 * Declares the contract for geocoding backends: forward and reverse lookups built from option
 * objects report through the listener given to setOnCoderResultListener, while reverseGeocodeAt
 * and reverseGeocodeWithContext return through a callback passed with each call. Subclasses set
 * themselves up in init and release resources in destroy.
 */
package com.brirevan.basemap.search;

import android.content.Context;

import com.brirevan.basemap.BaseMapLatLng;

/**
 * 地址编码
 *
 */
public abstract class BaseCoderSearch {

    private int timeout;

    private Context context;

    /**
     * Nothing in this class calls init, so each subclass decides when it runs.
     */
    protected abstract void init();

    /**
     * 地址编码
     *
     * @param option
     */
    public abstract void geocodeWithOption(BaseCodeOption option);

    /**
     * 反地址编码
     *
     * @param option
     */
    public abstract void reverseGeocodeWithOption(BaseReCodeOption option);

    public abstract void reverseGeocodeAt(BaseMapLatLng point, BaseSearchListener.GeocoderCallback callback);

    public abstract void reverseGeocodeWithContext(Context context, BaseMapLatLng point, BaseSearchListener.GeocoderCallback callback);

    /**
     * 设置 编码查询监听器
     *
     * @param listener
     */
    public abstract void setOnCoderResultListener(BaseSearchListener.OnCoderResultListener listener);

    public abstract void destroy();


}
