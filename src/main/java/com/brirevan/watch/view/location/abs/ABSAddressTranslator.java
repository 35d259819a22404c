/*
 * Turns a location's latitude and longitude into an address through the app's map search layer.
 * Subclasses may override the two no-op searchMapLatLngPoi hooks. geoCodeMapLatLng is the shared
 * path: it validates the location, obtains a per-watch BaseCoderSearch from MapUtil, and starts a
 * reverse geocode whose request style depends on FunSupportUtil.isInternational(). Results reach
 * the caller's listener asynchronously, and the search object is destroyed after a delivered
 * result.
 */
package com.brirevan.watch.view.location.abs;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.location.service.LocationService;
import com.brirevan.watch.util.MapUtil;

/**
 * 将地址的经纬度转换成具体地址的类
 */
public abstract class ABSAddressTranslator {

    private static final String TAG = "ABSAddressTranslator";

    /**
     * Used for the watch account lookup, the coder search and the international geocoder call.
     */
    protected Context context;

    protected ABSAddressTranslator(Context context) {
        this.context = context;
    }

    /**
     * No-op default for subclasses that supply a POI search.
     */
    public void searchMapLatLngPoi(NetLocation netLocation, LocationService locationService) {

    }

    public void searchMapLatLngPoi(NetLocation netLocation, LocationService locationService, BaseSearchListener.OnPoiSearchListener listener) {

    }

    /**
     * 解析经纬度为具体地址
     *
     * @param netLocation
     * @param recodeResultListener
     */
    public void geoCodeMapLatLng(NetLocation netLocation, BaseSearchListener.OnCoderResultListener recodeResultListener) {
        // Every invalid input below ends in a silent return: a null location, a missing latitude
        // or longitude, an empty watchId, an unknown watch account or no coder search. The
        // listener is not called in any of these cases.
        if (netLocation == null) return;
        Double lat = netLocation.getLatitude();
        Double lng = netLocation.getLongitude();
        if (lat != null && lng != null) {
            final String watchId = netLocation.getWatchId();
            if (!TextUtils.isEmpty(watchId)) {
                // Only watches with an account known to StateManager are resolved.
                if (StateManager.getStateManager().getWatchAccountByWatchId(context, watchId) == null) return;
                // The boxed values are unboxed only after the null check above, so this line
                // cannot throw NullPointerException.
                BaseMapLatLng latLng = new BaseMapLatLng(lat.doubleValue(), lng.doubleValue());
                final BaseCoderSearch innerCoderSearch = MapUtil.getBaseCoderSearch(context, watchId);
                if (innerCoderSearch != null) {
                    if (!FunSupportUtil.isInternational()){
                        // Each request gets its own search object, which is destroyed after its
                        // first forwarded result, so the instance is not reused for another
                        // lookup.
                        innerCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {
                            @Override
                            public void onGeocodeSearched(BaseCodeResult baseCodeResult) {
                                // The caller's listener may be null; the search is still
                                // destroyed.
                                if (recodeResultListener != null) {
                                    recodeResultListener.onGeocodeSearched(baseCodeResult);
                                }
                                innerCoderSearch.destroy();
                            }

                            @Override
                            public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                                if (recodeResultListener != null) {
                                    recodeResultListener.onReGeocodeSearched(baseReCodeResult);
                                }
                                innerCoderSearch.destroy();
                            }
                        });
                        innerCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(latLng).setRadius(1000f));
                    } else {
                        // The success callback of this path forwards only a reverse-geocode
                        // result, through onReGeocodeSearched.
                        innerCoderSearch.reverseGeocodeWithContext(context, latLng, new BaseSearchListener.GeocoderCallback() {
                            @Override
                            public void onSuccess(BaseReCodeResult baseReCodeResult) {
                                if (recodeResultListener != null) {
                                    recodeResultListener.onReGeocodeSearched(baseReCodeResult);
                                }
                                innerCoderSearch.destroy();
                            }

                            @Override
                            public void onFail(int statusCode, String desc) {
                                // On failure only a log line is written, and the caller's listener
                                // receives nothing.
                                LogUtil.e("regeocodeAddressAsyn onFail:code=" + statusCode + " errorInfo=" + desc);
                            }
                        });
                        innerCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(latLng).setRadius(1000f));
                    }
                }
            }
        }
    }

}
