/*
 * Adapts the Baidu search SDK to the base-map search interface. The constructor creates one POI
 * searcher, one geocoder and one suggestion searcher and attaches three inner callback objects to
 * them. Each search method turns a base option into a Baidu request and fires it. Results come
 * back through those callbacks, which convert them with BDSearchConvert and pass them to whichever
 * base listener is set when the callback runs. The listener setters return this so calls can be
 * chained, and destroy releases the POI searcher and geocoder and clears all four listeners.
 */
package com.brirevan.map.baidumap.search;

import android.content.Context;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;

/**
 * Search client.
 */
public class BDSearchClient implements BaseSearchClient{
    /**
     * Receives results from two kinds of search, nearby POI search and keyword suggestion search,
     * in the same result type.
     */
    private BaseSearchInterface.OnPoiSearchListener poiListener;
    private BaseSearchInterface.OnGeocodeSearchListener geocodeListener;
    private BaseSearchInterface.OnReGeocodeSearchListener reGeocodeListener;
    /**
     * No SDK callback writes to this listener; only searchByPlaceId calls it.
     */
    private BaseSearchInterface.OnPlaceIdSearchListener placeIdListener;

    /**
     * Of the four POI callbacks, only onGetPoiResult forwards anything to a base listener.
     */
    OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A result that arrives while no listener is set is dropped, not kept for later.
            if (poiListener!=null){
                poiListener.onPoiSearched(BDSearchConvert.toBasePoiSearchResult(poiResult));
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    /**
     * A single geocoder serves both directions, and the callback method decides which base
     * listener gets the converted result.
     */
    OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geocodeListener!=null){
                geocodeListener.onGeocodeSearched(BDSearchConvert.toBaseCodeResult(geoCodeResult));
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reGeocodeListener!=null){
                reGeocodeListener.onReGeocodeSearched(BDSearchConvert.toBaseReCodeResult(reverseGeoCodeResult));
            }
        }
    };
    /**
     * Converts suggestions into the same BasePoiSearchResult shape that nearby searches produce
     * and sends them to poiListener, so that listener cannot tell which search produced a result.
     */
    OnGetSuggestionResultListener suggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            if (poiListener!=null){
                poiListener.onPoiSearched(BDSearchConvert.toSuggestionPoiSearchResult(suggestionResult));
            }
        }
    };
    private PoiSearch poiSearch;
    private GeoCoder geoCoder;
    private SuggestionSearch suggestionSearch;

    /**
     * The SDK callbacks are attached once, here. The setters only replace the base listener
     * fields, which the callbacks read when each result arrives, so a listener set after a search
     * starts still gets its result.
     */
    public BDSearchClient() {
        poiSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        suggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
    }

    /**
     * Search POI with keyword.
     */
    @Override
    public void searchKeyWord(Context context, BasePoiKeySearchOption option) {
        // Keyword search goes through the suggestion API rather than PoiSearch, and only the city
        // and keyword from the option are sent.
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(option
            .city).keyword(option.keyWord));
    }

    /**
     * Search nearby POI
     */
    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption option) {
        // option.searchType becomes the Baidu keyword, and pageNumber and pageSize are passed
        // through unchanged. If option.latLng is null, toLatLng gives a null location.
        poiSearch.searchNearby(new PoiNearbySearchOption()
            .location(BDConvertUtil.toLatLng(option.latLng))
            .keyword(option.searchType).radius(option.radius).pageCapacity(option.pageSize).pageNum
                (option.pageNumber));
    }

    /**
     * Search by id of POI; the given item is passed straight back to the listener.
     */
    @Override
    public void searchByPlaceId(Context context, String poiId, BaseMapPoiItem poiItem) {
        // The listener is called synchronously, before this method returns, and gets the same item
        // instance the caller passed in.
        if (placeIdListener!=null){
            placeIdListener.onPlaceIdSearched(poiItem);
        }
    }

    /**
     * Convert name to location.
     */
    @Override
    public void geoCode(Context context, BaseCodeOption codeOption) {
        // The result is delivered later through geoCoderResultListener.onGetGeoCodeResult to
        // geocodeListener.
        geoCoder.geocode(BDSearchConvert.toGeoCodeOption(codeOption));
    }

    /**
     * Convert location to name;
     */
    @Override
    public void reGeoCode(Context context, BaseReCodeOption reCodeOption) {
        // The result is delivered through onGetReverseGeoCodeResult to reGeocodeListener, on the
        // same geocoder that geoCode uses.
        geoCoder.reverseGeoCode(BDSearchConvert.toReverseGeoCodeOption(reCodeOption));
    }

    /**
     * Set searchPoi listener.
     */
    @Override
    public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener poiListener) {
        // Returning this allows chaining, for example
        // client.setOnPoiSearchListener(a).setOnGeocodeSearchListener(b).
        this.poiListener = poiListener;
        return this;
    }

    /**
     * Set geocode listener.
     */
    @Override
    public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener geocodeListener) {
        this.geocodeListener = geocodeListener;
        return this;
    }

    /**
     * Set reverse geocode listener.
     */
    @Override
    public BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener
        reGeocodeListener) {
        this.reGeocodeListener = reGeocodeListener;
        return this;
    }

    /**
     * Set place id search listener.
     */
    @Override
    public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener poiIdListener) {
        this.placeIdListener = poiIdListener;
        return this;
    }

    /**
     * Destroy the client.
     */
    @Override
    public void destroy() {
        // The SDK searchers are destroyed first and the listeners are cleared afterwards. Any
        // callback that still runs after this finds null listeners and drops its result.
        if (poiSearch!=null){
            poiSearch.destroy();
        }
        if (geoCoder!=null){
            geoCoder.destroy();
        }
        if (reGeocodeListener!=null){
            reGeocodeListener = null;
        }
        if (geocodeListener!=null){
            geocodeListener = null;
        }
        if (poiListener!=null){
            poiListener = null;
        }
        if (placeIdListener!=null){
            placeIdListener = null;
        }
    }
}
