/*
 * Adapts the AMap search SDK to BaseSearchClient. Keyword and nearby POI searches each build a new
 * PoiSearch, while geocoding and reverse geocoding share one GeocodeSearch made in the
 * constructor. Results come back asynchronously on the two inner SDK listeners. These convert them
 * with GDSearchConvert and pass them to the base listener registered at that moment. Listeners are
 * set through chainable setters and cleared by destroy, after which late results are dropped.
 * Place-id search makes no request: it hands back the item it was given.
 */
package com.brirevan.map.gdmap.seaarch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseCodeResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;

/**
 * 高德地图的搜索实现项
 */
public class GDSearchClient implements BaseSearchClient {
	/**
	 * Registered base listeners; any may be null, and the matching inner callback then drops the
	 * result without converting it.
	 */
	private BaseSearchInterface.OnPoiSearchListener poiListener;
	private BaseSearchInterface.OnGeocodeSearchListener geocodeListener;
	private BaseSearchInterface.OnReGeocodeSearchListener reGeocodeListener;
	private BaseSearchInterface.OnPlaceIdSearchListener placeIdListener;
	/**
	 * One geocoder serves both geoCode and reGeoCode, and its listener is attached only once, in
	 * the constructor.
	 */
	private GeocodeSearch geocodeSearch;


	public GDSearchClient(Context context) {
		// Holds the application context rather than the caller's, since this geocoder lives as
		// long as the client.
		geocodeSearch = new GeocodeSearch(context.getApplicationContext());
		// geocodeSearchListener is a field initializer, which runs before the constructor body, so
		// it is already non-null here.
		geocodeSearch.setOnGeocodeSearchListener(geocodeSearchListener);
	}

	/**
	 * Shared by every PoiSearch this client creates; poiListener is read when the response
	 * arrives, so a listener swapped or cleared after the request decides who gets it.
	 */
	PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiSearched(PoiResult poiResult, int i) {
			if (poiListener == null) {
				return;
			}
			// The raw SDK code is passed through: the converter turns any code other than 1000
			// into error 1, and a result with no query into error 2.
			BasePoiSearchResult baseResult = GDSearchConvert.convertPoiResult(poiResult, i);
			poiListener.onPoiSearched(baseResult);

		}

		@Override
		public void onPoiItemSearched(PoiItem poiItem, int i) {

		}
	};

	GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
			if (geocodeListener != null) {
				BaseCodeResult codeResult = GDSearchConvert.convertGeocodeResult(geocodeResult, i);
				geocodeListener.onGeocodeSearched(codeResult);
			}
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
			if (reGeocodeListener != null) {
				BaseReCodeResult codeResult = GDSearchConvert.convertRegeocodeResult(regeocodeResult, i);
				reGeocodeListener.onReGeocodeSearched(codeResult);
			}
		}
	};

	@Override
	public void destroy() {
		geocodeListener = null;
		poiListener = null;
		reGeocodeListener = null;
		placeIdListener = null;
	}

	@Override
	public void searchKeyWord(Context context, BasePoiKeySearchOption option) {
		PoiSearch.Query query = new PoiSearch.Query(option.keyWord, null, option.city);
		query.setPageSize(option.pageSize);
		query.setPageNum(option.pageNumber);
		// A fresh PoiSearch per call keeps requests independent, but all report to the one
		// poiListener with nothing to tell responses apart.
		PoiSearch poiSearch = new PoiSearch(context, query);
		poiSearch.setOnPoiSearchListener(poiSearchListener);
		poiSearch.searchPOIAsyn();

	}

	@Override
	public void searchNearby(Context context, BasePoiAroundSearchOption option) {
		// Empty keyword with option.searchType as the category, so the bound set below and the
		// type pick the results.
		PoiSearch.Query query = new PoiSearch.Query("", option.searchType, option.city);
		query.setPageSize(option.pageSize);
		query.setPageNum(option.pageNumber);
		PoiSearch poiSearch = new PoiSearch(context, query);
		// With no centre point no search starts, and the POI listener is never called for this
		// request.
		if (option.latLng != null) {
			LatLonPoint latLonPoint = new LatLonPoint(option.latLng.getLatitude(), option.latLng.getLongitude());
			poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, option.radius, true));
			poiSearch.setOnPoiSearchListener(poiSearchListener);
			poiSearch.searchPOIAsyn();
		}
	}

	@Override
	public void searchByPlaceId(Context context, String placeId, BaseMapPoiItem baseMapPoiItem) {
		// No lookup is done and placeId is unused; the supplied item is echoed straight to
		// placeIdListener.
		if (placeIdListener != null) {
			placeIdListener.onPlaceIdSearched(baseMapPoiItem);
		}
	}

	@Override
	public void geoCode(Context context, BaseCodeOption option) {
		// The result arrives later through onGeocodeSearched on the shared geocoder.
		geocodeSearch.getFromLocationNameAsyn(GDSearchConvert.toGeocodeQuery(option));
	}

	@Override
	public void reGeoCode(Context context, BaseReCodeOption option) {
		// toRegeocodeQuery also writes a 1000 radius into option when it was null, so the caller's
		// option object is changed.
		geocodeSearch.getFromLocationAsyn(GDSearchConvert.toRegeocodeQuery(option));
	}

	@Override
	public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener listener) {
		// Each setter returns this for chaining, and passing null unregisters that listener.
		this.poiListener = listener;
		return this;
	}

	@Override
	public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener listener) {
		this.geocodeListener = listener;
		return this;
	}

	@Override
	public BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener listener) {
		this.reGeocodeListener = listener;
		return this;
	}

	@Override
	public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener listener) {
		this.placeIdListener = listener;
		return this;
	}
}
