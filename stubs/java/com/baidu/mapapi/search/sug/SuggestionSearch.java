/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch: completes a keyword into places. The real one asks Baidu's servers; this one answers, on the main thread, from the platform geocoder.
 */
package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                SuggestionResult result = new SuggestionResult();
                String name = option.city != null && option.keyword != null ? option.city + " " + option.keyword : option.keyword;
                List<Address> found = PlatformGeocoder.byName(name, 10);
                if (found == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    List<SuggestionResult.SuggestionInfo> infos = new ArrayList<SuggestionResult.SuggestionInfo>();
                    for (Address a : found) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = a.getFeatureName() != null ? a.getFeatureName() : option.keyword;
                        info.city = a.getLocality();
                        info.district = a.getSubLocality();
                        info.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                        info.pt = new LatLng(a.getLatitude(), a.getLongitude());
                        info.uid = info.pt.latitude + "," + info.pt.longitude;
                        infos.add(info);
                    }
                    result.setAllSuggestions(infos);
                }
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
