package com.brirevan.map.basemap.search;

import android.content.Context;

/**
 * A map SDK's search client: place search by keyword, nearby and by id, geocode and reverse
 * geocode, each answered to its listener.
 */
public interface BaseSearchClient {
    void searchKeyWord(Context context, BasePoiKeySearchOption option);

    void searchNearby(Context context, BasePoiAroundSearchOption option);

    void searchByPlaceId(Context context, String placeId, BaseMapPoiItem item);

    void geoCode(Context context, BaseCodeOption option);

    void reGeoCode(Context context, BaseReCodeOption option);

    BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener listener);

    BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener listener);

    BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener listener);

    BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener listener);

    void destroy();
}
