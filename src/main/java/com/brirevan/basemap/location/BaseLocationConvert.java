/*
 * Maps location options to a provider type T, and T back to results.
 */
package com.brirevan.basemap.location;

public abstract class BaseLocationConvert<T> {

    public abstract T toNativeOption(BaseMapLocationOption option);

    public abstract BaseMapLocationResult toLocationResult(T res);
}
