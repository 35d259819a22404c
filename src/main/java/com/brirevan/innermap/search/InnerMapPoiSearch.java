package com.brirevan.innermap.search;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.basemap.search.BasePoiKeySearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.innermap.InnerConvertUtil;
import com.brirevan.innermap.InnerMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * POI search of the inner map: searches around a point with the SDK of the map (2 = Baidu,
 * otherwise AMap) and by keyword with AMap, whose search takes a city; results reach the listener
 * as an {@link InnerPoiSearchResult}.
 */
public class InnerMapPoiSearch extends BaseMapPoiSearch {

    private final Context context;
    private final int provider;
    private com.baidu.mapapi.search.poi.PoiSearch baiduSearch;
    private BaseSearchListener.OnPoiSearchListener poiSearchListener;
    /** The items of the last search, which googlePlaceSearch looks places up in. */
    private List<BaseMapPoiItem> lastItems = new ArrayList<>();

    public InnerMapPoiSearch(Context context, int provider) {
        this.context = context;
        this.provider = provider;
        init();
    }

    @Override
    protected void init() {
        if (provider == InnerMapManager.TYPE_BAIDU) {
            baiduSearch = com.baidu.mapapi.search.poi.PoiSearch.newInstance();
        }
    }

    @Override
    public void setOnPoiSearchListener(BaseSearchListener.OnPoiSearchListener listener) {
        this.poiSearchListener = listener;
    }

    @Override
    public void aroundSearch(final BasePoiAroundSearchOption options) {
        if (options == null || options.location == null) {
            return;
        }
        if (provider == InnerMapManager.TYPE_BAIDU && baiduSearch != null) {
            baiduSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    deliver(fromBaiduResult(result, BasePoiSearchResult.TYPE_AROUND));
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult result) {
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult result) {
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult result) {
                }
            });
            PoiNearbySearchOption nearby = new PoiNearbySearchOption()
                    .location(InnerConvertUtil.toBaiduLatLng(options.location))
                    .keyword(options.keyWord)
                    .radius(options.radius)
                    .pageNum(options.pageNumber);
            if (options.pageSize > 0) {
                nearby.pageCapacity(options.pageSize);
            }
            baiduSearch.searchNearby(nearby);
        } else {
            PoiSearch.Query query = new PoiSearch.Query(options.keyWord, options.searchType, options.city);
            searchAmap(query, options.pageNumber, options.pageSize,
                    new PoiSearch.SearchBound(new LatLonPoint(options.location.getLatitude(), options.location.getLongitude()),
                            options.radius, true), BasePoiSearchResult.TYPE_AROUND);
        }
    }

    @Override
    public void keywordSearch(BasePoiKeySearchOption options, Context context) {
        if (options == null) {
            return;
        }
        String city = options.city != null ? options.city : options.region;
        searchAmap(new PoiSearch.Query(options.keyword, "", city), options.pageNumber, options.pageSize,
                null, BasePoiSearchResult.TYPE_KEYWORD);
    }

    /**
     * The inner map has no Google places; the keyword is searched with AMap and the items are
     * handed to the callback.
     */
    @Override
    public void googleSearch(String keyword, final BaseSearchListener.GoogleSearchCallBack callBack) {
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query(keyword, "", ""));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int code) {
                List<BaseMapPoiItem> items = fromAmapItems(code == 1000 && result != null ? result.getPois() : null);
                lastItems = items;
                if (callBack != null) {
                    callBack.onSearchFinish(items);
                }
            }
        });
        search.searchPOIAsyn();
    }

    /**
     * Finds the place among the items of the last search by its id; the callback gets null when
     * no item has that id.
     */
    @Override
    public void googlePlaceSearch(String placeID, BaseSearchListener.GoogleSearchPlaceCallBack callBack) {
        BaseMapLatLng location = null;
        for (BaseMapPoiItem item : lastItems) {
            if (item != null && placeID != null && placeID.equals(item.getUid())) {
                location = item.getLocation();
                break;
            }
        }
        if (callBack != null) {
            callBack.onPlaceFound(location);
        }
    }

    @Override
    public void destroy() {
        if (baiduSearch != null) {
            baiduSearch.destroy();
            baiduSearch = null;
        }
        poiSearchListener = null;
    }

    private void searchAmap(PoiSearch.Query query, int pageNumber, int pageSize, PoiSearch.SearchBound bound,
                            final int resultType) {
        query.setPageNum(pageNumber);
        if (pageSize > 0) {
            query.setPageSize(pageSize);
        }
        PoiSearch search = new PoiSearch(context, query);
        if (bound != null) {
            search.setBound(bound);
        }
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int code) {
                InnerPoiSearchResult searchResult = new InnerPoiSearchResult();
                searchResult.resultType = resultType;
                if (code == 1000 && result != null) {
                    searchResult.amapResult = result;
                    searchResult.poiItems = fromAmapItems(result.getPois());
                    searchResult.pageCount2 = result.getPageCount();
                } else {
                    searchResult.poiItems = new ArrayList<>();
                }
                deliver(searchResult);
            }
        });
        search.searchPOIAsyn();
    }

    private InnerPoiSearchResult fromBaiduResult(PoiResult result, int resultType) {
        InnerPoiSearchResult searchResult = new InnerPoiSearchResult();
        searchResult.resultType = resultType;
        searchResult.poiItems = new ArrayList<>();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            searchResult.baiduResult = result;
            searchResult.pageCount2 = result.getTotalPageNum();
            if (result.getAllPoi() != null) {
                for (PoiInfo info : result.getAllPoi()) {
                    BaseMapPoiItem item = InnerConvertGeoCode.fromBaiduPoiInfo(info);
                    if (item != null) {
                        searchResult.poiItems.add(item);
                    }
                }
            }
        }
        return searchResult;
    }

    private static List<BaseMapPoiItem> fromAmapItems(List<PoiItem> pois) {
        List<BaseMapPoiItem> items = new ArrayList<>();
        if (pois != null) {
            for (PoiItem poi : pois) {
                BaseMapPoiItem item = InnerConvertGeoCode.fromAmapPoiItem(poi);
                if (item != null) {
                    item.uid = poi.getPoiId();
                    items.add(item);
                }
            }
        }
        return items;
    }

    private void deliver(InnerPoiSearchResult result) {
        lastItems = result.poiItems;
        if (poiSearchListener != null) {
            poiSearchListener.onPoiSearched(result);
        }
    }
}
