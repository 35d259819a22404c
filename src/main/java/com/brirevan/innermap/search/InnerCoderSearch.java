/*
 * Wraps geocoding and reverse geocoding for one of two map SDKs behind the BaseCoderSearch API.
 * The SDK is chosen once, by the provider passed to the constructor: the Baidu GeoCoder when
 * provider equals InnerMapManager.TYPE_BAIDU, otherwise an AMap GeocodeSearch. Queries are
 * translated by InnerConvertGeoCode and sent asynchronously. SDK replies come back through the
 * baiduListener or amapListener field, which converts them and forwards them to the registered
 * OnCoderResultListener. The static reverseGeocode path always uses AMap, creates its own
 * GeocodeSearch, and reports a formatted address string through a GeocoderCallback instead.
 */
package com.brirevan.innermap.search;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeOption;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.innermap.InnerMapManager;
import com.brirevan.innermap.R;

/**
 * <p>Note: 搜索工具可销毁掉
 */
public class InnerCoderSearch extends BaseCoderSearch {

    /**
     * Only the object matching provider is created in init, so the other field stays null and
     * every method must branch on provider the same way.
     */
    private GeoCoder baiduCoder;
    private GeocodeSearch amapSearch;

    private int provider;
    /**
     * Set by setOnCoderResultListener and read by the SDK listeners when a reply arrives, so
     * replies that arrive while it is null are dropped.
     */
    private BaseSearchListener.OnCoderResultListener coderResultListener;

    /**
     * Used to build the AMap GeocodeSearch, and in reverseGeocodeAt both for a new search and for
     * the string resources read by formatAddress.
     */
    private Context context;

    /**
     * init runs from the constructor after both fields are set, because init reads provider and,
     * for the AMap branch, context.
     */
    public InnerCoderSearch(Context context, int provider) {
        this.context = context;
        this.provider = provider;
        init();
    }

    @Override
    protected void init() {
        // provider 为 2 时使用百度地图，其他值使用高德地图
        if (provider == InnerMapManager.TYPE_BAIDU) {
            baiduCoder = GeoCoder.newInstance();
        } else {
            amapSearch = new GeocodeSearch(context);
        }
    }

    @Override
    public void setOnCoderResultListener(BaseSearchListener.OnCoderResultListener listener) {
        // Until this runs, no listener is attached to the SDK object, so queries sent earlier
        // report nothing here. Calling it again only replaces the stored listener; the same field
        // listener stays attached.
        this.coderResultListener = listener;
        if (provider == InnerMapManager.TYPE_BAIDU) {
            baiduCoder.setOnGetGeoCodeResultListener(baiduListener);
        } else {
            amapSearch.setOnGeocodeSearchListener(amapListener);
        }
    }

    @Override
    public void geocodeWithOption(BaseCodeOption codeOption) {
        if (provider == InnerMapManager.TYPE_BAIDU) {
            // The option must not be null, because the converter reads its address and city fields
            // directly.
            baiduCoder.geocode(InnerConvertGeoCode.toBaiduGeoCodeOption(codeOption));
        } else {
            amapSearch.getFromLocationNameAsyn(InnerConvertGeoCode.toAmapGeocodeQuery(codeOption));
        }
    }

    @Override
    public void reverseGeocodeWithOption(BaseReCodeOption baseReCodeOption) {
        if (provider == InnerMapManager.TYPE_BAIDU) {
            baiduCoder.reverseGeoCode(InnerConvertGeoCode.toBaiduReverseGeoCodeOption(baseReCodeOption));
        } else {
            // If the option has no location, the converter returns a null query, and that null is
            // passed to AMap as it is.
            amapSearch.getFromLocationAsyn(InnerConvertGeoCode.toAmapRegeocodeQuery(baseReCodeOption));
        }
    }

    @Override
    public void destroy() {
        // Only the Baidu GeoCoder is released; nothing is done with the AMap search object.
        if (provider == InnerMapManager.TYPE_BAIDU) {
            baiduCoder.destroy();
        }
    }

    @Override
    public void reverseGeocodeAt(BaseMapLatLng definedLatLng, final BaseSearchListener.GeocoderCallback callback) {
        // Always takes the static AMap path, whatever the provider, with this instance's context
        // and a radius of 1000. The callback must not be null, because the wrapper calls it
        // without a check.
        reverseGeocode(context, definedLatLng, 1000, new BaseSearchListener.GeocoderCallback() {
            @Override
            public void onSuccess(BaseReCodeResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * 空实现，请使用没有Context参数的方法 {@link #reverseGeocodeAt(BaseMapLatLng, BaseSearchListener.GeocoderCallback)}
     */
    @Override
    public void reverseGeocodeWithContext(Context context, BaseMapLatLng latLng, BaseSearchListener.GeocoderCallback callback) {
    }

    /**
     * 用高德地图把坐标转换为地址，结果通过回调返回
     */
    public static void reverseGeocode(Context context, final BaseMapLatLng location,
                                      float radius, final BaseSearchListener.GeocoderCallback callback) {
        // The coordinates are copied unchanged into AMap types, and a null location throws here.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Each call creates its own GeocodeSearch, so concurrent calls never share a listener.
        final com.amap.api.services.geocoder.GeocodeSearch search
                = new com.amap.api.services.geocoder.GeocodeSearch(context);
        com.amap.api.services.core.LatLonPoint lonPoint = new com.amap.api.services.core.LatLonPoint(latLng.latitude, latLng.longitude);
        search.getFromLocationAsyn(new com.amap.api.services.geocoder.RegeocodeQuery(lonPoint, radius, com.amap.api.services.geocoder.GeocodeSearch.AMAP));
        search.setOnGeocodeSearchListener(new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult regeocodeResult, int i) {
                // Success needs rCode 1000 and a non-null format address, yet the text returned is
                // rebuilt from the address parts by formatAddress rather than taken from
                // getFormatAddress.
                if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    String formedAddress = formatAddress(context, regeocodeAddress);
                    BaseReCodeResult reCodeResult = new BaseReCodeResult();
                    reCodeResult.setAddress(formedAddress);
                    if (callback != null) {
                        // formatAddress returns null when the parts join to fewer than two
                        // characters, and that case is reported as a failure carrying the rCode
                        // 1000.
                        if (formedAddress == null) {
                            callback.onFail(i, "address is empty");
                        } else {
                            callback.onSuccess(reCodeResult);
                        }
                    }
                } else {
                    if (callback != null) {
                        // A non-1000 rCode, a null result and a missing address all end up here,
                        // with the rCode passed through as the error code.
                        callback.onFail(i, "regeocode address fail");
                    } else {
                        Log.e("===", "null listener");
                    }
                    Log.e("", "坐标转换地址失败,rCode=" + i);
                }
            }

            // This search only ever receives a reverse query, so the forward callback has nothing
            // to handle.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * 把一些需要显示的地址按照格式拼起来后返回给调用者，拼出的地址过短时返回 null
     */
    public static String formatAddress(Context context, final RegeocodeAddress regeocodeAddress) {
        // Appends city, district, township, street and number in that order, skipping each null
        // part and inserting no separators.
        String address = "";
        if (regeocodeAddress.getCity() != null) {
            address += regeocodeAddress.getCity();
        }
        if (regeocodeAddress.getDistrict() != null) {
            address += regeocodeAddress.getDistrict();
        }
        if (regeocodeAddress.getTownship() != null) {
            address += regeocodeAddress.getTownship();
        }
        if (regeocodeAddress.getStreetNumber() != null) {
            if (regeocodeAddress.getStreetNumber().getStreet() != null) {
                address += regeocodeAddress.getStreetNumber().getStreet();
            }
            if (regeocodeAddress.getStreetNumber().getNumber() != null) {
                // Adds the street-number suffix resource only when the number does not already end
                // with it, so the suffix never appears twice. Example: "5" becomes "5" plus the
                // suffix, while "5" plus the suffix is appended unchanged.
                if (!regeocodeAddress.getStreetNumber().getNumber().endsWith(context.getString(R.string.address_suffix_street_number))) {
                    address += regeocodeAddress.getStreetNumber().getNumber() + context.getString(R.string.address_suffix_street_number);
                } else {
                    address += regeocodeAddress.getStreetNumber().getNumber();
                }
            }
        }
        // Example: a city of "AB" with every other part null gives "AB" plus the nearby suffix. If
        // every part is null the length is 0, and a single character gives length 1; both return
        // null.
        if (address.length() > 1) {
            address += context.getString(R.string.address_suffix_nearby);
        } else {
            address = null;
        }
        return address;
    }

    /**
     * Created with the instance, before the constructor body runs, but attached to the GeoCoder
     * only in setOnCoderResultListener. It converts every Baidu reply, including a null one.
     */
    OnGetGeoCoderResultListener baiduListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (coderResultListener != null) {
                BaseCodeResult result = InnerConvertGeoCode.fromBaiduGeoCodeResult(geoCodeResult);
                coderResultListener.onGeocodeSearched(result);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (coderResultListener != null) {
                BaseReCodeResult result = InnerConvertGeoCode.fromBaiduReverseGeoCodeResult(reverseGeoCodeResult);
                coderResultListener.onReGeocodeSearched(result);
            }
        }
    };
    /**
     * AMap counterpart of baiduListener; the rCode i goes to the converter, which uses it to pick
     * the error code.
     */
    GeocodeSearch.OnGeocodeSearchListener amapListener = new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeResult, int i) {
            if (coderResultListener != null) {
                BaseCodeResult result = InnerConvertGeoCode.fromAmapGeocodeResult(geocodeResult, i);
                coderResultListener.onGeocodeSearched(result);
            }
        }

        @Override
        public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult regeocodeResult, int i) {
            if (coderResultListener != null) {
                BaseReCodeResult result = InnerConvertGeoCode.fromAmapRegeocodeResult(regeocodeResult, i);
                coderResultListener.onReGeocodeSearched(result);
            }
        }
    };

    /**
     * A callback pair that takes a plain address string on success and a result code with a
     * message on failure.
     */
    public interface OnRegeocodeAddressListener {
        void onSuccess2(String address);

        void onFail2(int rCode, String errorLog);
    }
}
