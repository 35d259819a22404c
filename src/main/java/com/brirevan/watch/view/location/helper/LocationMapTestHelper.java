/*
 * Logs the results of reverse-geocoding and nearby-POI searches made through the map abstraction
 * layer, for manual testing. Each public method builds a BaseMapLatLng and gets a search object
 * from MapUtil for a map type. It then registers a listener that logs the result fields and, when
 * a BaseMapUtil can be created, the distance to each POI. Only after that does it start the
 * asynchronous request. The methods return before anything is logged, because results arrive only
 * through the listeners. searchMapLatLngPoi walks the mapLatLng table and starts one around-search
 * per row.
 */
package com.brirevan.watch.view.location.helper;

import android.content.Context;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUtil;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.location.constants.LocationFinalParams;
import com.brirevan.watch.view.location.controller.LocationMapModeController;

import java.util.List;

public class LocationMapTestHelper {
    private static final String TAG = "LocationMapTestHelper";

    /** =============== 高德地图请求POI 常量 ================ */
    public static final int GD_POI_SEARCH_RADIUS = 5000;    // GD地图请求POI搜索半径
    /**
     * Both around-search methods request this page number. The page-size constant below is used
     * only by searchMapLatLngPoi, because testBDAddressSearchPoi passes 20 directly.
     */
    public static final int GD_POI_SEARCH_PAGE_NUMBER = 1;  // GD地图请求POI搜索页数
    public static final int GD_POI_SEARCH_PAGE_SIZE = 1;    // GD地图请求POI搜索页数大小
    /** =============== 高德地图请求POI 常量 end ================ */

    /**======================== 测试用数据 ============================ */
    public static double[][] mapLatLng = new double[][]{
            {22.7755794,113.776049},
            {22.7758176,113.776247},
            {22.7757997,113.7762272},
            {22.7758019,113.7762261},
            {22.77558,113.7760484},
            {22.7757671,113.7762042},
            {22.7755819,113.7760476},
            {22.7758488,113.776247}
    };
    /**======================== 测试用数据 end ============================ */

    /**
     * 测试逆地理编码
     * */
    public static void testBDAddressRegeoCode(final Context context, int type, double latLngType, double latLgnaType){

        BaseMapLatLng latLng = new BaseMapLatLng(latLngType, latLgnaType);

        // MapUtil chooses the coder-search implementation from the type argument. When it returns
        // null, no listener is set and no request is sent, so the method does nothing.
        BaseCoderSearch baseCoderSearch = MapUtil.getBaseCoderSearch(context, type);
        if (baseCoderSearch != null) {
            // The listener is registered before reverseGeocodeWithOption is called at the end of
            // the method, so the result has a callback to reach.
            baseCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {

                // This callback is left empty because this method only issues reverse-geocode
                // requests.
                @Override
                public void onGeocodeSearched(BaseCodeResult baseGeocodeResult) {

                }

                @Override
                public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                    // A null result is dropped and nothing is logged.
                    if (baseReCodeResult != null) {
                        // 按当前地图类型计算距离：百度为2，高德为1
                        int mapType = LocationMapModeController.isNeedBaiduMap(context) ? 2 : 1;

                        // 获取工具类 辅助获取距离
                        BaseMapUtil mapUtil = null;
                        // If createMapManager throws ClassNotFoundException, the stack trace is
                        // printed and mapUtil stays null. The address and POI fields are still
                        // logged; only the per-POI distance lines are skipped.
                        try {
                            mapUtil = BasicMapManager.createMapManager(context,
                                    (byte) 2).getMapUtil();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        LogUtil.i(TAG, "=====================   逆地理编码结果开始   ====================");
                        LogUtil.i(TAG, "逆地理编码经纬度 -->> " + baseReCodeResult.getLocation());
                        LogUtil.i(TAG, "Address -->> " + baseReCodeResult.getAddress());
                        LogUtil.i(TAG, "Province -->> " + baseReCodeResult.getProvince());
                        LogUtil.i(TAG, "City -->> " + baseReCodeResult.getCity());
                        LogUtil.i(TAG, "District -->> " + baseReCodeResult.getDistrict());
                        LogUtil.i(TAG, "Street -->> " + baseReCodeResult.getStreet());
                        LogUtil.i(TAG, "StreetNumber -->> " + baseReCodeResult.getStreetNumber());
                        LogUtil.i(TAG, "BusinessCircle -->> " + baseReCodeResult.getBusinessCircle());

                        List<BaseMapPoiItem> mapPoiItemList = baseReCodeResult.getPoiList();
                        // A null POI list skips every per-POI block and also the closing separator
                        // line. Inside a non-null list, each null entry is skipped on its own and
                        // the loop continues.
                        if (mapPoiItemList != null) {
                            BaseMapPoiItem mapPoiItem = null;
                            for (int i = 0; i < mapPoiItemList.size(); i++) {
                                mapPoiItem = mapPoiItemList.get(i);
                                if(mapPoiItem != null){
                                    LogUtil.i(TAG, "=====================   逆地理编码中的POI结果  " + i + "  ====================");
                                    LogUtil.i(TAG, "Address -->> " + mapPoiItem.getAddress());
                                    LogUtil.i(TAG, "City -->> " + mapPoiItem.getCity());
                                    LogUtil.i(TAG, "Name -->> " + mapPoiItem.getName());
                                    LogUtil.i(TAG, "PhoneNum -->> " + mapPoiItem.getPhoneNum());
                                    LogUtil.i(TAG, "PostCode -->> " + mapPoiItem.getPostCode());
                                    LogUtil.i(TAG, "PlaceId -->> " + mapPoiItem.getTitle());

                                    if (mapUtil != null) {
                                        // The distance runs from the location returned in the
                                        // result, not from the requested point, to each POI. It
                                        // uses the mapType chosen from the current map mode above.
                                        double distance = mapUtil.calculateDistance(mapType, baseReCodeResult.getLocation(), mapPoiItem.getLocation());
                                        LogUtil.i(TAG, "POI位置点经纬度 -->> " + mapPoiItem.getLocation());
                                        LogUtil.i(TAG, "距离 -->> " + distance);
                                    }
                                }
                            }
                            LogUtil.i(TAG, "=====================   逆地理编码结果结束   ====================");
                        }
                    }

                }
            });
            // The request is asynchronous with a float radius of 1000. Its only output is the
            // onReGeocodeSearched callback registered above.
            baseCoderSearch.reverseGeocodeWithOption(
                    new BaseReCodeOption()
                            .setLocation(latLng)
                            .setRadius(1000.0F)
            );
        }
    }

    /**
     * 测试 查询POI
     * */
    public static void testBDAddressSearchPoi(final Context context, final int type, final double latLngType, final double latLgnaType){

        BaseMapLatLng latLng = new BaseMapLatLng(latLngType, latLgnaType);

        // The same type argument both picks the search implementation here and becomes the
        // distance mapType in the callback. One number therefore governs both.
        BaseMapPoiSearch baseMapPoiSearch = MapUtil.getBaseMapPoiSearch(context, type);
        if (baseMapPoiSearch != null) {
            baseMapPoiSearch.setOnPoiSearchListener(new BaseSearchListener.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(BasePoiSearchResult baseReCodeResult) {
                    if (baseReCodeResult != null) {
                        // In the reverse-geocode test, the map type comes from
                        // LocationMapModeController. Here it comes from the caller's type
                        // argument.
                        int mapType = type;

                        // 获取工具类 辅助获取距离
                        BaseMapUtil mapUtil = null;
                        try {
                            // A failed creation leaves mapUtil null. The page and POI fields still
                            // log; only the distance lines are skipped.
                            mapUtil = BasicMapManager.createMapManager(context,
                                    (byte) 2).getMapUtil();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        LogUtil.i(TAG, "================================POI搜索页数和结果类型================================");
                        LogUtil.i(TAG, "pageCount -->> " + baseReCodeResult.getPageCount());
                        LogUtil.i(TAG, "resultType -->> " + baseReCodeResult.getPageNumber());

                        LogUtil.i(TAG, "================================POI搜索结果列表================================");
                        List<BaseMapPoiItem> mapPoiItemList = baseReCodeResult.getPoiList();
                        if (mapPoiItemList != null) {
                            BaseMapPoiItem mapPoiItem = null;
                            for (int i = 0; i < mapPoiItemList.size(); i++) {
                                mapPoiItem = mapPoiItemList.get(i);
                                if(mapPoiItem != null){
                                    LogUtil.i(TAG, " i -->> " + i);
                                    LogUtil.i(TAG, " Address -->> " + mapPoiItem.getAddress());
                                    LogUtil.i(TAG, " City -->> " + mapPoiItem.getCity());
                                    LogUtil.i(TAG, " Name -->> " + mapPoiItem.getName());
                                    LogUtil.i(TAG, " PhoneNum -->> " + mapPoiItem.getPhoneNum());
                                    LogUtil.i(TAG, " PostCode -->> " + mapPoiItem.getPostCode());
                                    LogUtil.i(TAG, " PlaceId -->> " + mapPoiItem.getTitle());
                                    LogUtil.i(TAG, " Uid -->> " + mapPoiItem.getUid());

                                    if (mapUtil != null) {
                                        // A new BaseMapLatLng is built from the captured
                                        // parameters for each POI. It has the same coordinates as
                                        // the query point, so each distance is measured from where
                                        // the search was centred.
                                        double distance = mapUtil.calculateDistance(mapType, new BaseMapLatLng(latLngType, latLgnaType), mapPoiItem.getLocation());
                                        LogUtil.i(TAG, "POI位置点经纬度 -->> " + mapPoiItem.getLocation());
                                        LogUtil.i(TAG, "距离 -->> " + distance);
                                    }
                                }
                            }
                        }
                    }
                }

                // This single-item callback stays empty because only around-searches are started
                // here.
                @Override
                public void onPoiItemSearched(BaseMapPoiItem baseMapPoiItem) {

                }
            });
            // The search uses an empty city, the school search-type constant, page
            // GD_POI_SEARCH_PAGE_NUMBER and a literal page size of 20. Results reach only
            // onPoiSearched above.
            baseMapPoiSearch.aroundSearch(new BasePoiAroundSearchOption()
                    .setLocation(latLng)
                    .setRadius(GD_POI_SEARCH_RADIUS)
                    .setCity("")
                    .setSearchType(LocationFinalParams.POI_SEARCH_TYPE.BD_SEARCH_TYPE_SCHOOL)
                    .setPageNumber(GD_POI_SEARCH_PAGE_NUMBER)
                    .setPageSize(20));
        }
    }


    /**
     * 测试各个POI点搜索
     * */
    public static void searchMapLatLngPoi(final Context context) {
        // Each row gets its own search object, listener and request, so the eight rows start eight
        // independent asynchronous searches. The logged lines carry no row index, so the log does
        // not show which coordinate a result belongs to.
        for (int i = 0; i < mapLatLng.length; i++) {
            double latLngType = mapLatLng[i][0];
            double latLgnaType = mapLatLng[i][1];

            final BaseMapLatLng latLng = new BaseMapLatLng(latLngType, latLgnaType);
            if(latLng == null){
                return;
            }
            // The map type is fixed at 1 here rather than taken from a parameter.
            BaseMapPoiSearch baseMapPoiSearch = MapUtil.getBaseMapPoiSearch(
                    context,
                    1);
            // A null search object returns from the whole method, so no later rows are searched
            // either.
            if(baseMapPoiSearch == null){
                return;
            }

            baseMapPoiSearch.setOnPoiSearchListener(new BaseSearchListener.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(BasePoiSearchResult basePoiResult) {
                    // Only results with result code 0 are logged. Other codes, null results and
                    // empty lists produce no output.
                    if (basePoiResult != null && basePoiResult.getResultCode() == 0) {
                        List<BaseMapPoiItem> poiItems = basePoiResult.getPoiList();

                        if(poiItems != null && !poiItems.isEmpty()){
                            BaseMapPoiItem poiItem = null;

                            for (int i = 0; i < poiItems.size(); i++) {
                                poiItem = poiItems.get(i);
                                if(poiItem != null){
                                    LogUtil.i(TAG, " i -->> " + i);
                                    LogUtil.i(TAG, " Address -->> " + poiItem.getAddress());
                                    LogUtil.i(TAG, " City -->> " + poiItem.getCity());
                                    LogUtil.i(TAG, " Name -->> " + poiItem.getName());
                                }
                            }
                        }

                    }
                }

                @Override
                public void onPoiItemSearched(BaseMapPoiItem basePoiItem) {
                }

            });

            // The city, the pipe-separated type string and page size 1 are fixed, so each row's
            // request asks for a single POI within GD_POI_SEARCH_RADIUS.
            baseMapPoiSearch.aroundSearch(new BasePoiAroundSearchOption()
                    .setLocation(latLng)
                    .setRadius(GD_POI_SEARCH_RADIUS)
                    .setCity("东莞市")
                    .setSearchType("050000|060000|070000|090000|100000|110000|130000|140000|150000|170000|180000|190000|200000")
                    .setPageNumber(GD_POI_SEARCH_PAGE_NUMBER)
                    .setPageSize(GD_POI_SEARCH_PAGE_SIZE));
        }

    }


}
