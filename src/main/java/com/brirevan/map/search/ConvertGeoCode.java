/*
 * Translates geocoding requests and results between this package's engine-neutral types and the
 * Amap and Baidu search SDKs. The to* methods turn a CodeOption or ReCodeOption into an engine
 * query; the from* methods turn an engine's reply into a CodeResult or ReCodeResult, setting
 * resultCode to success, error or empty. Amap converters take the error code as a separate
 * argument and check it first, while Baidu converters read the error field on the result itself.
 * POI items inside reverse results are converted one by one through the two POI helpers.
 */
package com.brirevan.map.search;

import android.support.annotation.NonNull;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brirevan.map.ConvertUtil;
import com.brirevan.map.MapLatLng;

import java.util.ArrayList;
import java.util.List;

public class ConvertGeoCode {
    /**
     * 转换MapSearch地理编码选项为百度地理编码选项
     */
    public static GeoCodeOption toBaiduGeoCodeOption(@NonNull CodeOption codeOption){
        // Fields are copied as they are, so a null city is passed on unchanged.
        return new GeoCodeOption().address(codeOption.address).city(codeOption.city);
    }

    /**
     * 转换MapSearch地理反向编码选项为百度地理反向编码选项
     */
    public static ReverseGeoCodeOption toBaiduReverseGeoCodeOption(@NonNull ReCodeOption reCodeOption){
        return new ReverseGeoCodeOption().location(ConvertUtil.toBaiduLatLng(reCodeOption.location));
    }

    /**
     * 转换高德地理编码结果为MapSearch地理编码结果
     */
    public static CodeResult fromAmapGeocode(GeocodeResult geocodeResult,int errorCode){
        // Order of checks: a non-success error code gives RESULT_ERROR with no fields set;
        // otherwise a non-empty address list gives RESULT_SUCCESS, and anything else gives
        // RESULT_EMPTY.
        CodeResult codeResult = new CodeResult();
        if (errorCode!=AMapException.CODE_AMAP_SUCCESS) {
            codeResult.resultCode = MapSearchResult.RESULT_ERROR;
            return codeResult;
        }else{
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList()!= null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                codeResult.resultCode = MapSearchResult.RESULT_SUCCESS;
                // Only the first match is used; with three candidate addresses, entries 1 and 2
                // are ignored. Success is already set, so a null first entry still yields success
                // with a null address and location.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                if (address!=null) {
                    codeResult.address = address.getFormatAddress();
                    LatLonPoint latLonPoint = address.getLatLonPoint();
                    if (latLonPoint!=null) {
                        codeResult.mapLatLng = new MapLatLng(latLonPoint.getLatitude(),
                                latLonPoint.getLongitude());
                    }
                }
            }else{
                codeResult.resultCode = MapSearchResult.RESULT_EMPTY;
            }
        }
        return codeResult;
    }

    /**
     * 转换百度地理编码结果为MapSearch地理编码结果
     */
    public static CodeResult fromBaiduGeocode(GeoCodeResult geoCodeResult){
        CodeResult codeResult = new CodeResult();
        // A missing Baidu result gives RESULT_EMPTY; errors are read only from the result's own
        // error field, and any value other than NO_ERROR gives RESULT_ERROR.
        if (geoCodeResult ==null) {
            codeResult.resultCode = MapSearchResult.RESULT_EMPTY;
            return codeResult;
        }else{
            if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                codeResult.resultCode = MapSearchResult.RESULT_SUCCESS;
                codeResult.address = geoCodeResult.getAddress();
                codeResult.mapLatLng = ConvertUtil.fromBaiduLatLng(geoCodeResult.getLocation());
            }else{
                codeResult.resultCode = MapSearchResult.RESULT_ERROR;
            }
        }
        return codeResult;
    }

    /**
     * Returns null for null input; the snippet becomes the address, the location stays null when
     * the item has no point, and uid is never set on this path.
     */
    public static MapPoiItem fromAmapPoiItem(PoiItem amapPoiItem) {
        if (amapPoiItem == null) {
            return null;
        } else {
            MapPoiItem mapPoiItem = new MapPoiItem();
            mapPoiItem.address = amapPoiItem.getSnippet();
            mapPoiItem.city = amapPoiItem.getCityName();
            LatLonPoint latLonPoint = amapPoiItem.getLatLonPoint();
            if (latLonPoint!=null) {
                mapPoiItem.location = new MapLatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
            }
            mapPoiItem.name = amapPoiItem.getTitle();
            mapPoiItem.phone = amapPoiItem.getTel();
            mapPoiItem.postCode = amapPoiItem.getPostcode();
            return mapPoiItem;
        }
    }

    /**
     * Copies the Baidu POI fields one to one, including uid; null input returns null.
     */
    public static MapPoiItem fromBaiduPoiInfo(PoiInfo poiInfo){
        if (poiInfo == null) {
            return null;
        }else {
            MapPoiItem mapPoiItem = new MapPoiItem();
            mapPoiItem.address = poiInfo.address;
            mapPoiItem.city = poiInfo.city;
            mapPoiItem.location = ConvertUtil.fromBaiduLatLng(poiInfo.location);
            mapPoiItem.name = poiInfo.name;
            mapPoiItem.phone = poiInfo.phoneNum;
            mapPoiItem.postCode = poiInfo.postCode;
            mapPoiItem.uid = poiInfo.uid;
            return mapPoiItem;
        }
    }

    /**
     * Same order as the forward case: the error code is checked first, then success is set only
     * when a regeocode address exists, else RESULT_EMPTY.
     */
    public static ReCodeResult fromAmapRegeocode(RegeocodeResult regeocodeResult,int errorCode){
        ReCodeResult reCodeResult = new ReCodeResult();
        if (errorCode!=AMapException.CODE_AMAP_SUCCESS) {
            reCodeResult.resultCode = MapSearchResult.RESULT_ERROR;
            return reCodeResult;
        }else{
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null ) {
                reCodeResult.resultCode = MapSearchResult.RESULT_SUCCESS;
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                if (address!=null) {
                    reCodeResult.address = address.getFormatAddress();
                    reCodeResult.province = address.getProvince();
                    reCodeResult.city = address.getCity();
                    // The district field is filled from the Amap township value.
                    reCodeResult.district = address.getTownship();
                    List<BusinessArea> businessAreas = address.getBusinessAreas();
                    if (businessAreas!=null && businessAreas.size()>0) {
                        // Only the first business area's name is kept; an empty list leaves it
                        // null.
                        reCodeResult.businessCircle = businessAreas.get(0).getName();
                    }
                    List<PoiItem> pois = address.getPois();
                    if (pois!=null) {
                        List<MapPoiItem> poiList = new ArrayList<>();
                        // Each item goes through fromAmapPoiItem, so a null item in the source
                        // list becomes a null entry here.
                        for (PoiItem item : pois) {
                            poiList.add(fromAmapPoiItem(item));
                        }
                        reCodeResult.poiList = poiList;
                    }
                    StreetNumber streetNumber = address.getStreetNumber();
                    if (streetNumber!=null) {
                        reCodeResult.street = streetNumber.getStreet();
                        reCodeResult.streetNumber = streetNumber.getNumber();
                        // The coordinate comes from the street number's point, so it is null when
                        // the address has no street number or that number has no point.
                        LatLonPoint latLonPoint = streetNumber.getLatLonPoint();
                        if (latLonPoint!=null) {
                            reCodeResult.mapLatLng = new MapLatLng(latLonPoint.getLatitude(),
                                    latLonPoint.getLongitude());
                        }
                    }
                }
            }else{
                reCodeResult.resultCode = MapSearchResult.RESULT_EMPTY;
            }
        }
        return reCodeResult;
    }

    /**
     * 转换百度地理反向编码结果为MapSearch地理反向编码结果
     */
    public static ReCodeResult fromBaiduReverseGeocode(ReverseGeoCodeResult reResult){
        // Same result-code rules as fromBaiduGeocode.
        ReCodeResult codeResult = new ReCodeResult();
        if (reResult ==null) {
            codeResult.resultCode = MapSearchResult.RESULT_EMPTY;
            return codeResult;
        }else{
            if (reResult.error ==  SearchResult.ERRORNO.NO_ERROR) {
                codeResult.resultCode = MapSearchResult.RESULT_SUCCESS;
                codeResult.address = reResult.getAddress();
                codeResult.mapLatLng = ConvertUtil.fromBaiduLatLng(reResult.getLocation());
                codeResult.businessCircle = reResult.getBusinessCircle();
                // A null POI list leaves poiList null rather than empty; an empty source list
                // gives an empty list.
                List<PoiInfo> poiList = reResult.getPoiList();
                if (poiList!=null) {
                    List<MapPoiItem> poiItems = new ArrayList<>();
                    for (PoiInfo poiInfo : poiList) {
                        poiItems.add(fromBaiduPoiInfo(poiInfo));
                    }
                    codeResult.poiList=poiItems;
                }
                ReverseGeoCodeResult.AddressComponent addressComponent = reResult.getAddressDetail();
                // The administrative parts and street fields are set only when the address detail
                // exists; the business circle and POIs above do not depend on it.
                if (addressComponent!=null) {
                    codeResult.province = addressComponent.province;
                    codeResult.city = addressComponent.city;
                    codeResult.district = addressComponent.district;
                    codeResult.street = addressComponent.street;
                    codeResult.streetNumber = addressComponent.streetNumber;
                }
            }else{
                codeResult.resultCode = MapSearchResult.RESULT_ERROR;
            }
        }
        return codeResult;
    }

    /**
     * 转换地理编码选项为高德地理编码查询
     */
    public static GeocodeQuery toAmapGeocodeQuery(@NonNull CodeOption codeOption){
        // Address and city pass through unchanged, and either may be null.
        return new GeocodeQuery(codeOption.address, codeOption.city);
    }

    /**
     * 转换地理反向编码选项为高德地理反向编码查询
     */
    public static RegeocodeQuery toAmapRegeocodeQuery(@NonNull ReCodeOption reCodeOption){
        // Without a location no query can be built, so null is returned and the caller must check
        // for it.
        if (reCodeOption.location==null) {
            return null;
        }
        LatLonPoint point = new LatLonPoint(reCodeOption.location.getLatitude(), reCodeOption.location.getLongitude());
        // A missing radius defaults to 1000f and is written back into the option, so the same
        // option reused later keeps 1000f instead of null.
        if (reCodeOption.radius==null) {
            reCodeOption.radius=1000f;
        }
        // GeocodeSearch.AMAP marks the point as using Amap's coordinate system.
        return new RegeocodeQuery(point, reCodeOption.radius, GeocodeSearch.AMAP);
    }
}
