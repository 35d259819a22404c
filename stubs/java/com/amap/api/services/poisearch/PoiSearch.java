/*
 * Stand-in for AMap's place search, com.amap.api.services.poisearch.PoiSearch. The real one asks
 * AMap's servers; this one asks the platform's android.location.Geocoder for the keyword (within
 * the bound when one is set) and answers, on the main thread, with the page asked for.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        default void onPoiItemSearched(PoiItem item, int code) {
            // the stand-in answers no single-place search
        }

        /** The older SDK's name of the single-place answer. */
        default void onPoiItemDetailSearched(PoiItemDetail item, int code) {
            // the stand-in answers no single-place search
        }
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radius; }
        public boolean isDistanceSort() { return distanceSort; }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ArrayList<PoiItem> all = new ArrayList<PoiItem>();
                int code = 1000;
                String name = !TextUtils.isEmpty(query.getQueryString()) ? query.getQueryString() : query.getCategory();
                if (!TextUtils.isEmpty(name)) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocationName(
                                TextUtils.isEmpty(query.getCity()) ? name : query.getCity() + " " + name, 50);
                        if (found != null) {
                            for (Address a : found) {
                                LatLonPoint p = new LatLonPoint(a.getLatitude(), a.getLongitude());
                                if (bound != null && distance(bound.getCenter(), p) > bound.getRange()) {
                                    continue;
                                }
                                PoiItem item = new PoiItem(String.valueOf(all.size()), p,
                                        a.getFeatureName() != null ? a.getFeatureName() : name,
                                        a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                                item.setCityName(a.getLocality());
                                item.setPostcode(a.getPostalCode());
                                item.setTel(a.getPhone());
                                all.add(item);
                            }
                        }
                    } catch (IOException e) {
                        code = 1802;
                    }
                }
                int size = Math.max(1, query.getPageSize());
                int from = Math.min(all.size(), Math.max(0, query.getPageNum()) * size);
                ArrayList<PoiItem> page = new ArrayList<PoiItem>(all.subList(from, Math.min(all.size(), from + size)));
                listener.onPoiSearched(new PoiResult(query, page, (all.size() + size - 1) / size), code);
            }
        });
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
