/*
 * Puts a position cache in front of reverse geocoding and forwards every other search call
 * unchanged to the wrapped client. reGeoCode queries the cache by latitude, longitude and map type
 * on an IO thread. On a hit, it converts the first cached entry and delivers it on the main thread
 * to the registered listener. On a miss, it asks the provider, whose answer comes back through the
 * wrapping listener installed by setOnReGeocodeSearchListener. That listener stores the answer in
 * the cache and then passes it on. setOnReGeocodeSearchListener should be called before reGeoCode,
 * because with no listener the cache is skipped and every request goes to the provider.
 */
package com.brirevan.common.map;

import android.content.Context;

import com.brirevan.common.map.cache.DBPositionInfo;
import com.brirevan.common.map.cache.PositionInfoServiceImpl;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.baidumap.search.BDSearchClient;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.gdmap.seaarch.GDSearchClient;
import com.brirevan.map.googlemap.search.GSearchClient;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AgentSearchClient implements BaseSearchClient
{
    public static final String TAG = "AgentSearchClient";
    private BaseSearchClient searchClient;
    /**
     * Cache service owned by this instance, created in the constructor and used both for lookups
     * in reGeoCode and for inserts in the provider callback.
     */
    private PositionInfoServiceImpl positionInfoService;

    /**
     * The caller's own listener. Cache hits are delivered to it directly, while the provider
     * receives a wrapper that caches the result before calling it.
     */
    private BaseSearchInterface.OnReGeocodeSearchListener reGeocodeSearchListener;
    /**
     * Passed alongside the coordinates to both the cache query and the cache insert.
     */
    private final int mapType;
    /**
     * Option of the only provider request currently waiting, or null once a second request
     * overlaps it.
     */
    private BaseReCodeOption reOption;
    /**
     * Number of provider requests sent but not yet answered. It is incremented on a cache miss in
     * reGeoCode and decremented in the provider callback, both under the instance lock. For
     * example, with misses A then B before either answers, the count goes 0→1 (reOption = A) then
     * 1→2 (reOption = null). The two answers then take it 2→1 and 1→0, and both are stored without
     * requested coordinates.
     */
    private int pendingReCodes;

    public AgentSearchClient(BaseSearchClient searchClient, int mapType){
        if(searchClient == null){
            throw new IllegalArgumentException("searchClient is null");
        }
        this.mapType = mapType;
        this.searchClient = searchClient;
        positionInfoService = new PositionInfoServiceImpl();
    }

    @Override
    public void destroy() {
        searchClient.destroy();
    }

    @Override
    public void searchKeyWord(Context context, BasePoiKeySearchOption option) {
        searchClient.searchKeyWord(context, option);
    }

    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption option) {
        searchClient.searchNearby(context, option);
    }

    @Override
    public void searchByPlaceId(Context context, String placeId, BaseMapPoiItem option) {
        searchClient.searchByPlaceId(context, placeId, option);
    }

    @Override
    public void geoCode(Context context, BaseCodeOption option) {
        searchClient.geoCode(context, option);
    }

    @Override
    public void reGeoCode(final Context context, final BaseReCodeOption option) {
        // A null option or missing coordinates returns silently, and no listener is called.
        if (option==null || option.latLng==null){
            return;
        }
        // The start time is taken before the thread switch, so the reported cost includes
        // scheduling and the cache query.
        final long startTime = SystemDateUtil.getCurrentDate().getTime();
        // The emitted empty string is ignored; it only starts the chain so that the map step runs
        // on the IO scheduler.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, BaseReCodeResult>() {
                    @Override
                    public BaseReCodeResult call(String s) {
                        Double latitude = option.latLng.getLatitude();
                        Double longitude = option.latLng.getLongitude();
                        List<DBPositionInfo> positionInfos = positionInfoService.
                                queryPositionInfoCache(latitude, longitude, mapType);
                        // A hit counts only when a listener is registered; with none, the request
                        // falls through to the provider even if the cache has entries.
                        if (!CollectionUtil.isEmpty(positionInfos) && reGeocodeSearchListener != null) {
                            long endTime = SystemDateUtil.getCurrentDate().getTime();
                            String costTime = String.valueOf(endTime - startTime);
                            LogUtil.d(TAG, "onReGeocodeSearched: cost Time from cache:"+costTime);
                            // Only the first cached entry is used. If the conversion returns null,
                            // no cost time is set and onNext delivers nothing.
                            BaseReCodeResult ConvertToReResult = MapUtil.ConvertToReResult(positionInfos.get(0));
                            if (ConvertToReResult!=null){
                                ConvertToReResult.setCostTime(endTime-startTime);
                            }
                            return ConvertToReResult;
                        }
                        LogUtil.d(TAG, "call: 逆地理编码信息缓存命中失败");
                        // On a miss the provider answers through the wrapped listener set in
                        // setOnReGeocodeSearchListener, not through this stream, so null is
                        // emitted here and dropped in onNext. The option is kept so that the
                        // provider callback can store the result with the coordinates that were
                        // requested; while another request still waits for its result none is
                        // kept, as the callback cannot tell which request a result answers.
                        synchronized (AgentSearchClient.this) {
                            reOption = pendingReCodes++ == 0 ? option : null;
                        }
                        // The provider is called from the IO thread that ran the cache lookup.
                        searchClient.reGeoCode(context, option);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseReCodeResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors in the chain are only logged, and the listener is not told.
                        LogUtil.e(TAG, "reGeoCode onError: ",e);
                    }

                    @Override
                    public void onNext(BaseReCodeResult baseReCodeResult) {
                        LogUtil.d(TAG, "AgentSearchClient reGeoCode onNext: "+baseReCodeResult);
                        if (baseReCodeResult!=null){
                            // Reached only for cache hits and runs on the main thread because of
                            // the observeOn above.
                            reGeocodeSearchListener.onReGeocodeSearched(baseReCodeResult);
                        }
                    }
                });

    }

    @Override
    public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener onPoiSearchListener) {
        searchClient.setOnPoiSearchListener(onPoiSearchListener);
        return this;
    }

    @Override
    public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener onGeocodeSearchListener) {
        searchClient.setOnGeocodeSearchListener(onGeocodeSearchListener);
        return this;
    }

    @Override
    public BaseSearchClient setOnReGeocodeSearchListener(final BaseSearchInterface.OnReGeocodeSearchListener listener) {
        this.reGeocodeSearchListener = listener;
        final long startTime = SystemDateUtil.getCurrentDate().getTime();
        searchClient.setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                // Every provider result is written to the cache before the caller sees it, using
                // the requested coordinates when it answers the only request that was waiting.
                BaseReCodeOption requested;
                synchronized (AgentSearchClient.this) {
                    requested = --pendingReCodes == 0 ? reOption : null;
                }
                // The result is inserted even when the caller's listener is null; requested is
                // null unless exactly one request was waiting.
                positionInfoService.insertPositionInfo(reCodeResult,mapType, requested);
                long endTime = SystemDateUtil.getCurrentDate().getTime();
                String costTime = String.valueOf(endTime - startTime);
                LogUtil.d(TAG, "onReGeocodeSearched: cost Time from map:"+costTime);
                if (listener!=null){
                    // The cost time is stamped on the result before it is handed to the caller's
                    // listener.
                    reCodeResult.setCostTime(endTime-startTime);
                    LogUtil.d(TAG, "onReGeocodeSearched reCodeResult: "+reCodeResult);
                    listener.onReGeocodeSearched(reCodeResult);
                }
            }
        });
        return this;
    }

    @Override
    public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener onPlaceIdSearchListener) {
        searchClient.setPlaceIdSearchListener(onPlaceIdSearchListener);
        return this;
    }

    private boolean isGoogleMap() {
        // Each of these checks identifies the provider by the wrapped client's concrete class.
        return searchClient != null && searchClient instanceof GSearchClient;
    }

    private boolean isBaiduMap() {
        return searchClient != null && searchClient instanceof BDSearchClient;
    }

    private boolean isGaodeMap() {
        return searchClient != null && searchClient instanceof GDSearchClient;
    }
}
