/*
 * Stateless static converters between the base option and result types and the Baidu and AMap
 * geocoding types. The to methods build an SDK query from a BaseCodeOption or BaseReCodeOption.
 * The from methods map an SDK reply into a BaseCodeResult or BaseReCodeResult and set its error
 * code, with the POI helpers converting each list entry. Baidu replies are judged by their error
 * field. AMap replies are judged by the separate rCode, where any value other than 1000 counts as
 * an error before the result is read. AMap coordinates are copied unchanged, while Baidu ones go
 * through InnerConvertUtil.
 */
package com.brirevan.innermap.search;

import android.support.annotation.NonNull;

import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeOption;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.innermap.InnerConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Note: 转换搜索条件和搜索结果
 */
public class InnerConvertGeoCode {
    /**
     * Address and city are copied as given; a null option throws on the field access.
     */
    public static GeoCodeOption toBaiduGeoCodeOption(@NonNull BaseCodeOption option) {
        return new GeoCodeOption().address(option.address).city(option.city);
    }

    public static com.amap.api.services.geocoder.GeocodeQuery toAmapGeocodeQuery(@NonNull BaseCodeOption option) {
        return new com.amap.api.services.geocoder.GeocodeQuery(option.address, option.city);
    }

    /**
     * Only the location is carried over, and InnerConvertUtil converts its coordinates.
     */
    public static ReverseGeoCodeOption toBaiduReverseGeoCodeOption(@NonNull BaseReCodeOption option) {
        return new ReverseGeoCodeOption().location(InnerConvertUtil.toBaiduLatLng(option.location));
    }

    /**
     * Returns null when the option has no location. A missing radius defaults to 1000 and is
     * written back into the caller's option, so reusing that option later keeps the radius.
     */
    public static RegeocodeQuery toAmapRegeocodeQuery(@NonNull BaseReCodeOption option) {
        RegeocodeQuery query = null;
        if (option.location == null) {

        } else {
            // Latitude and longitude are passed through as they are, with no coordinate conversion
            // in this method.
            com.amap.api.services.core.LatLonPoint gps84_to_gcj02 = new com.amap.api.services.core.LatLonPoint(option.location.getLatitude(),
                    option.location.getLongitude());
            if (option.radius == null) {
                option.radius = 1000f;
            }
            query = new RegeocodeQuery(gps84_to_gcj02, option.radius, com.amap.api.services.geocoder.GeocodeSearch.AMAP);
        }
        return query;
    }

    // 状态：0 成功，1 出错，2 没有结果
    public static BaseCodeResult fromBaiduGeoCodeResult(GeoCodeResult result) {
        BaseCodeResult baseResult = new BaseCodeResult();
        // A null reply counts as no result (2), and any error value other than NO_ERROR becomes 1.
        if (result == null) {
            baseResult.setErrorCode(2);
        } else {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                baseResult.setErrorCode(0);
                baseResult.address = result.getAddress();
                // Address and location are set only on NO_ERROR.
                baseResult.location = InnerConvertUtil.fromBaiduLatLng(result.getLocation());
            } else {
                baseResult.setErrorCode(1);
            }
        }
        return baseResult;
    }

    /**
     * rCode is checked first, and any value other than 1000 gives 1 without reading the result.
     * With 1000, a null result or an empty address list gives 2; otherwise the code is 0 and only
     * the first address is used. Example: three matches yield the format address and point of
     * index 0.
     */
    public static BaseCodeResult fromAmapGeocodeResult(GeocodeResult result, int rCode) {
        BaseCodeResult baseResult = new BaseCodeResult();
        if (rCode != 1000) {
            baseResult.setErrorCode(1);
        } else {
            if (result == null || result.getGeocodeAddressList() == null || result.getGeocodeAddressList().size() <= 0) {
                baseResult.setErrorCode(2);
            } else {
                baseResult.setErrorCode(0);
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                // Error code 0 is already set, so a null first entry still yields success, with
                // address and location left unset.
                if (address != null) {
                    baseResult.address = address.getFormatAddress();
                    com.amap.api.services.core.LatLonPoint gps02_to_gps84 = address.getLatLonPoint();
                    if (gps02_to_gps84 != null) {
                        baseResult.location = new BaseMapLatLng(gps02_to_gps84.getLatitude(), gps02_to_gps84.getLongitude());
                    }
                }
            }
        }
        return baseResult;
    }

    public static BaseReCodeResult fromBaiduReverseGeoCodeResult(ReverseGeoCodeResult result) {
        BaseReCodeResult baseResult = new BaseReCodeResult();
        // A null reply gives 2 and any value other than NO_ERROR gives 1; only a successful reply
        // fills the other fields.
        if (result == null) {
            baseResult.setErrorCode(2);
        } else {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                baseResult.setErrorCode(0);
                baseResult.setAddress(result.getAddress());
                baseResult.setLocation(InnerConvertUtil.fromBaiduLatLng(result.getLocation()));
                baseResult.setBusinessCircle(result.getBusinessCircle());
                List<PoiInfo> poiInfoList = result.getPoiList();
                if (poiInfoList != null) {
                    List<BaseMapPoiItem> poiItems = new ArrayList<>();
                    // fromBaiduPoiInfo returns null for a null entry, so the converted list keeps
                    // the same size and may contain nulls.
                    for (PoiInfo info : poiInfoList) {
                        poiItems.add(fromBaiduPoiInfo(info));
                    }
                    // When Baidu returns no POI list, poiList is left untouched.
                    baseResult.poiList = poiItems;
                }
                ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                if (address != null) {
                    baseResult.setProvince(address.province);
                    baseResult.setCity(address.city);
                    baseResult.setDistrict(address.district);
                    baseResult.setStreet(address.street);
                    baseResult.setStreetNumber(address.streetNumber);
                }
            } else {
                baseResult.setErrorCode(1);
            }
        }
        return baseResult;
    }

    public static BaseReCodeResult fromAmapRegeocodeResult(RegeocodeResult result, int rCode) {
        BaseReCodeResult baseResult = new BaseReCodeResult();
        // Uses the same order as fromAmapGeocodeResult: rCode first, then a null result or address
        // gives 2.
        if (rCode != 1000) {
            baseResult.setErrorCode(1);
        } else {
            if (result == null || result.getRegeocodeAddress() == null) {
                baseResult.setErrorCode(2);
            } else {
                baseResult.setErrorCode(0);
                RegeocodeAddress address = result.getRegeocodeAddress();
                if (address != null) {
                    baseResult.setAddress(address.getFormatAddress());
                    baseResult.setProvince(address.getProvince());
                    baseResult.setCity(address.getCity());
                    baseResult.setDistrict(address.getDistrict());
                    List<BusinessArea> businessAreas = address.getBusinessAreas();
                    // Only the name of the first business area is kept.
                    if (businessAreas != null && businessAreas.size() > 0) {
                        baseResult.setBusinessCircle(businessAreas.get(0).getName());
                    }
                    List<com.amap.api.services.core.PoiItem> poiItems = address.getPois();
                    if (poiItems != null) {
                        List<BaseMapPoiItem> poiItemList = new ArrayList<BaseMapPoiItem>();
                        for (com.amap.api.services.core.PoiItem item: poiItems) {
                            poiItemList.add(fromAmapPoiItem(item));
                        }
                        baseResult.setPoiList(poiItemList);
                    }
                    com.amap.api.services.geocoder.StreetNumber streetNumber = address.getStreetNumber();
                    if (streetNumber != null) {
                        baseResult.setStreet(streetNumber.getStreet());
                        baseResult.setStreetNumber(streetNumber.getNumber());
                        // The location comes from the street number's point, so a result with no
                        // street number gets no location even when it succeeds.
                        com.amap.api.services.core.LatLonPoint latLonPoint = streetNumber.getLatLonPoint();
                        if (latLonPoint != null) {
                            baseResult.setLocation(new BaseMapLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        }
                    }
                }
            }
        }
        return baseResult;
    }

    /**
     * Returns null for null input; otherwise copies the Baidu fields one to one, with uid written
     * straight to the field.
     */
    public static BaseMapPoiItem fromBaiduPoiInfo(PoiInfo info) {
        BaseMapPoiItem item = null;
        if (info == null) {

        } else {
            item = new BaseMapPoiItem();
            item.setAddress(info.address);
            item.setCity(info.city);
            item.setLocation(InnerConvertUtil.fromBaiduLatLng(info.location));
            item.setName(info.name);
            item.setPhoneNum(info.phoneNum);
            item.setPostCode(info.postCode);
            item.uid = info.uid;
        }
        return item;
    }

    /**
     * AMap's snippet becomes the address and its title the name. The location is set only when the
     * item has a point, and no uid is copied.
     */
    public static BaseMapPoiItem fromAmapPoiItem(com.amap.api.services.core.PoiItem item) {
        BaseMapPoiItem poiItem = null;
        if (item == null) {

        } else {
            poiItem = new BaseMapPoiItem();
            poiItem.setAddress(item.getSnippet());
            poiItem.setCity(item.getCityName());
            com.amap.api.services.core.LatLonPoint latLonPoint = item.getLatLonPoint();
            if (latLonPoint != null) {
                poiItem.setLocation(new BaseMapLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
            }
            poiItem.setName(item.getTitle());
            poiItem.setPhoneNum(item.getTel());
            poiItem.setPostCode(item.getPostcode());
        }
        return poiItem;
    }

}
