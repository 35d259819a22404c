/*
 * Translates between the base-map search model and Baidu SDK types for BDSearchClient: option
 * converters build Baidu requests, and result converters build base results. Every result
 * converter has the same shape. It creates a fresh base result, returns early with an error code
 * on null input or an SDK error, and otherwise copies the fields and maps each POI entry through
 * toMapPoiItem or toSuggestionPoiItem. Coordinates go through BDConvertUtil.
 */
package com.brirevan.map.baidumap.search;

import android.support.annotation.NonNull;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseCodeResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between Baidu search types and base map search types.
 * Error code 2 means the result was null, 1 means the search reported an error.
 */
public class BDSearchConvert {

    /**
     * To GeoCodeOption
     */
    public static GeoCodeOption toGeoCodeOption(@NonNull BaseCodeOption baseCodeOption){
        // Address and city are copied as they are, and null values go to the builder unchanged.
        return new GeoCodeOption().address(baseCodeOption.address).city(baseCodeOption.city);
    }

    /**
     * To ReverseGeoCodeOption.
     */
    public static ReverseGeoCodeOption toReverseGeoCodeOption(@NonNull BaseReCodeOption
        baseReCodeOption){
        // A null latLng in the option gives a null request location.
        return new ReverseGeoCodeOption().location(BDConvertUtil.toLatLng
            (baseReCodeOption.latLng));
    }

    /**
     * Convert to BaseCodeResult
     */
    public static BaseCodeResult toBaseCodeResult(GeoCodeResult result){
        // Every path returns this object, never null, so callers must look at the error code to
        // tell failure from success.
        BaseCodeResult baseCodeResult = new BaseCodeResult();
        if (result == null){
            baseCodeResult.setErrorCode(2);
            return baseCodeResult;
        }
        // With NO_ERROR, the address and coordinates are filled in. With any other ERRORNO value,
        // only error code 1 is set and the address and coordinates keep their defaults.
        if (result.error==SearchResult.ERRORNO.NO_ERROR){
            baseCodeResult.address = result.getAddress();
            baseCodeResult.baseMapLatLng = BDConvertUtil.toBaseMapLatLng(result.getLocation());
        }else{
            baseCodeResult.setErrorCode(1);
        }

        return baseCodeResult;
    }

    /**
     * Convert to BaseReCodeResult
     */
    public static BaseReCodeResult toBaseReCodeResult(ReverseGeoCodeResult result){
        BaseReCodeResult baseResult = new BaseReCodeResult();
        if (result == null){
            baseResult.setErrorCode(2);
            return baseResult;
        }
        if (result.error==SearchResult.ERRORNO.NO_ERROR){
            baseResult.setAddress(result.getAddress());
            baseResult.setLocation(BDConvertUtil.toBaseMapLatLng(result.getLocation()));
            baseResult.setBusinessCircle(result.getBusinessCircle());
            // A null list leaves poiList at its default, while an empty list gives an empty
            // poiList. For example, three PoiInfo entries give three items in the same order, and
            // a null entry stays a null element.
            List<PoiInfo> poiInfoList = result.getPoiList();
            if (poiInfoList!=null){
                List<BaseMapPoiItem> itemList = new ArrayList<>();
                for (PoiInfo poiInfo:poiInfoList){
                    itemList.add(toMapPoiItem(poiInfo));
                }
                baseResult.poiList = itemList;
            }

            //Get address component
            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            if (component!=null){
                baseResult.setProvince(component.province);
                baseResult.setCity(component.city);
                baseResult.setDistrict(component.district);
                baseResult.setStreet(component.street);
                baseResult.setStreetNumber(component.streetNumber);
            }
        }else{
            baseResult.setErrorCode(1);
        }
        return baseResult;
    }

    /**
     * To base search result.
     */
    public static BasePoiSearchResult toBasePoiSearchResult(PoiResult poiResult){
        BasePoiSearchResult baseResult = new BasePoiSearchResult();
        if (poiResult == null){
            baseResult.setErrorCode(2);
            return baseResult;
        }
        if (poiResult.error==SearchResult.ERRORNO.NO_ERROR){
            // This works like the reverse-geocode POI list: entries are converted in order, and a
            // null list leaves poiList unset.
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();
            if (poiInfoList!=null){
                List<BaseMapPoiItem> itemList = new ArrayList<>();
                for (PoiInfo poiInfo:poiInfoList){
                    itemList.add(toMapPoiItem(poiInfo));
                }
                baseResult.poiList = itemList;
            }
        }else{
            baseResult.setErrorCode(1);
        }
        return baseResult;
    }

    /**
     * Converts keyword suggestions into the shared POI result type so keyword and nearby searches
     * can report to one listener. The error handling is the same as the other result converters.
     */
    public static BasePoiSearchResult toSuggestionPoiSearchResult(SuggestionResult poiResult){
        BasePoiSearchResult baseResult = new BasePoiSearchResult();
        if (poiResult == null){
            baseResult.setErrorCode(2);
            return baseResult;
        }
        if (poiResult.error==SearchResult.ERRORNO.NO_ERROR){
            List<SuggestionResult.SuggestionInfo> poiInfoList = poiResult.getAllSuggestions();
            if (poiInfoList!=null){
                List<BaseMapPoiItem> itemList = new ArrayList<>();
                for (SuggestionResult.SuggestionInfo poiInfo:poiInfoList){
                    itemList.add(toSuggestionPoiItem(poiInfo));
                }
                baseResult.poiList = itemList;
            }
        }else{
            baseResult.setErrorCode(1);
        }
        return baseResult;
    }

    /**
     * The suggestion key becomes the item name. Phone number and postcode are not set on
     * suggestion items.
     */
    private static BaseMapPoiItem toSuggestionPoiItem(SuggestionResult.SuggestionInfo poiInfo) {
        if (poiInfo==null){
            return null;
        }
        BaseMapPoiItem baseItem = new BaseMapPoiItem();
        baseItem.setAddress(poiInfo.address);
        baseItem.setCity(poiInfo.city);
        // A suggestion without a point gets a null location, not an exception.
        baseItem.setLocation(BDConvertUtil.toBaseMapLatLng(poiInfo.pt));
        baseItem.setName(poiInfo.key);
        baseItem.setUid(poiInfo.uid);
        return baseItem;
    }

    /**
     * To BaseMapPoiItem.
     */
    public static BaseMapPoiItem toMapPoiItem(PoiInfo poiInfo){
        // Null input gives null output, so a converted list can hold null elements.
        if (poiInfo==null){
            return null;
        }
        BaseMapPoiItem baseItem = new BaseMapPoiItem();
        baseItem.setAddress(poiInfo.address);
        baseItem.setCity(poiInfo.city);
        baseItem.setLocation(BDConvertUtil.toBaseMapLatLng(poiInfo.location));
        baseItem.setName(poiInfo.name);
        baseItem.setPhoneNum(poiInfo.phoneNum);
        baseItem.setPostCode(poiInfo.postCode);
        // Unlike the suggestion path, the uid here is assigned straight to the field rather than
        // through setUid.
        baseItem.uid = poiInfo.uid;
        return baseItem;
    }
}
