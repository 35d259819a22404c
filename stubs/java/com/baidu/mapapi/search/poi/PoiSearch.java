/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch: the place search. The real one asks Baidu's servers; this one answers, on the main thread, from the platform geocoder, keeping the places within the radius and returning the page asked for.
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                PoiResult result = new PoiResult();
                List<Address> found = PlatformGeocoder.byName(option.keyword, 50);
                if (found == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                    listener.onGetPoiResult(result);
                    return;
                }
                List<PoiInfo> all = new ArrayList<PoiInfo>();
                float[] distance = new float[1];
                for (Address a : found) {
                    if (option.location != null && option.radius > 0) {
                        Location.distanceBetween(option.location.latitude, option.location.longitude,
                                a.getLatitude(), a.getLongitude(), distance);
                        if (distance[0] > option.radius) {
                            continue;
                        }
                    }
                    all.add(PlatformGeocoder.toPoiInfo(a, option.keyword));
                }
                int size = Math.max(1, option.pageCapacity);
                int from = Math.min(all.size(), Math.max(0, option.pageNum) * size);
                if (all.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.setAllPoi(new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + size))));
                }
                result.setCurrentPageNum(option.pageNum);
                result.setTotalPageNum((all.size() + size - 1) / size);
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
