/*
 * Translates between AMap search types and the base search types: it builds geocode and
 * reverse-geocode queries from base options and turns POI, geocode and reverse-geocode results
 * into base result objects. Each result converter follows the same steps. A code other than 1000
 * sets error code 1. A success code with a missing payload sets error code 2. Otherwise fields are
 * copied one by one with null checks, and no error code is set. convertPoiItem does the per-item
 * work for both POI results and reverse-geocode POI lists.
 */
package com.brirevan.map.gdmap.seaarch;

import android.support.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseCodeResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;

import java.util.ArrayList;
import java.util.List;

public class GDSearchConvert {

	/**
	 * 高德POI结果转换
	 */
	public static BasePoiSearchResult convertPoiResult(PoiResult poiResult, int rCode) {
		BasePoiSearchResult basePoiSearchResult = new BasePoiSearchResult();
		// Only 1000 counts as success; a callback with any other code yields error code 1 and no
		// page count or list.
		if (rCode != 1000) {
			basePoiSearchResult.setErrorCode(1);
		} else {
			// A result without its query is treated as missing (error 2) even if it carries POIs.
			if (poiResult != null && poiResult.getQuery() != null) {
				basePoiSearchResult.pageCount = poiResult.getPageCount();
				List<PoiItem> items = poiResult.getPois();
				// A null POI list still counts as success; poiList then keeps whatever value
				// BasePoiSearchResult starts with.
				if (items != null) {
					List<BaseMapPoiItem> baseMapPoiItems = new ArrayList<BaseMapPoiItem>();
					for (PoiItem item : items) {
						// Null items convert to null and are still added, so the output list
						// always has the same size and order as the SDK list.
						BaseMapPoiItem baseMapPoiItem = convertPoiItem(item);
						baseMapPoiItems.add(baseMapPoiItem);
					}
					basePoiSearchResult.poiList = baseMapPoiItems;
				}
			} else {
				basePoiSearchResult.setErrorCode(2);
			}
		}

		return basePoiSearchResult;
	}

	/**
	 * 转换poi详情
	 */
	public static BaseMapPoiItem convertPoiItem(PoiItem poiItem) {
		if (poiItem == null) {
			return null;
		}
		BaseMapPoiItem baseMapPoiItem = new BaseMapPoiItem();
		// The SDK snippet is what becomes the address.
		baseMapPoiItem.setAddress(poiItem.getSnippet());
		baseMapPoiItem.setCity(poiItem.getCityName());
		LatLonPoint latLonPoint = poiItem.getLatLonPoint();
		// Location stays unset when the item has no coordinate.
		if (latLonPoint != null) {
			BaseMapLatLng latLng = new BaseMapLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
			baseMapPoiItem.setLocation(latLng);
		}
		baseMapPoiItem.setName(poiItem.getTitle());
		baseMapPoiItem.setPhoneNum(poiItem.getTel());
		baseMapPoiItem.setPostCode(poiItem.getPostcode());
		return baseMapPoiItem;
	}


	public static GeocodeQuery toGeocodeQuery(@NonNull BaseCodeOption baseCodeOption) {
		// Direct mapping of address and city, with no checks on either.
		return new GeocodeQuery(baseCodeOption.address, baseCodeOption.city);
	}

	public static RegeocodeQuery toRegeocodeQuery(@NonNull BaseReCodeOption option) {
		// Without a point no query is built and null is returned.
		if (option.latLng != null) {
			LatLonPoint latLonPoint = new LatLonPoint(option.latLng.getLatitude(), option.latLng.getLongitude());
			// The 1000 default is written back into the caller's option, so later reads of
			// option.radius see 1000 instead of null.
			if (option.radius == null) {
				option.radius = 1000f;
			}
			// The coordinate-type string tells the geocoder the point is in AMap's own coordinate
			// system.
			return new RegeocodeQuery(latLonPoint, option.radius, "autonavi");
		}
		return null;
	}


	/**
	 * 转换地址编码结果
	 */
	public static
	BaseCodeResult convertGeocodeResult(GeocodeResult geocodeResult, int rCode) {
		BaseCodeResult geoCodeResult = new BaseCodeResult();
		if (rCode == 1000) {
			// Only the first match is used; with three candidate addresses, the first one's
			// formatted address and point are returned.
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress item = geocodeResult.getGeocodeAddressList().get(0);
				// A null first entry leaves address and point empty but sets no error code.
				if (item != null) {
					geoCodeResult.address = item.getFormatAddress();
					LatLonPoint latLonPoint = item.getLatLonPoint();
					if (latLonPoint != null) {
						geoCodeResult.baseMapLatLng = new BaseMapLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
					}
				}
			} else {
				geoCodeResult.setErrorCode(2);
			}
		} else {
			geoCodeResult.setErrorCode(1);
		}
		return geoCodeResult;
	}

	/**
	 * 转换逆地址编码结果
	 */
	public static BaseReCodeResult convertRegeocodeResult(RegeocodeResult regeocodeResult, int rCode) {
		BaseReCodeResult reCodeResult = new BaseReCodeResult();
		if (rCode == 1000) {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
				RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
				if (regeocodeAddress != null) {
					reCodeResult.setAddress(regeocodeAddress.getFormatAddress());
					reCodeResult.setProvince(regeocodeAddress.getProvince());
					reCodeResult.setCity(regeocodeAddress.getCity());
					reCodeResult.setDistrict(regeocodeAddress.getDistrict());
					List<BusinessArea> items = regeocodeAddress.getBusinessAreas();
					// Only the first business area becomes the business circle.
					if (items != null && items.size() > 0) {
						BusinessArea item = items.get(0);
						reCodeResult.setBusinessCircle(item.getName());
					}
					List<PoiItem> poiItems = regeocodeAddress.getPois();
					if (poiItems != null) {
						List<BaseMapPoiItem> baseMapPoiItems = new ArrayList<BaseMapPoiItem>();
						// Null POIs are kept as null entries, as in convertPoiResult.
						for (PoiItem poiItem : poiItems) {
							baseMapPoiItems.add(convertPoiItem(poiItem));
						}
						reCodeResult.setPoiList(baseMapPoiItems);
					}
					// Street, number and location all come from the street-number part, so the
					// location is that street number's point, not the queried one.
					StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
					if (streetNumber != null) {
						reCodeResult.setStreet(streetNumber.getStreet());
						reCodeResult.setStreetNumber(streetNumber.getNumber());
						LatLonPoint latLng = streetNumber.getLatLonPoint();
						if (latLng != null) {
							reCodeResult.setLocation(new BaseMapLatLng(latLng.getLatitude(), latLng.getLongitude()));
						}
					}
				}
			} else {
				reCodeResult.setErrorCode(2);
			}
		} else {
			reCodeResult.setErrorCode(1);
		}
		return reCodeResult;
	}
}
