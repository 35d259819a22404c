/*
 * Turns a watch's network fix into a stored location and adds a nearby point-of-interest name when
 * the provider-2 search can supply one. Both overloads first convert the NetLocation into a
 * DBLocation. They start an around search only when the fix has coordinates and a city and MapUtil
 * returns a searcher; otherwise they save the bare DBLocation at once. The two-argument form
 * handles the result itself and saves in every outcome. The three-argument form hands the result
 * to the caller's listener and saves nothing once the search is issued, and a null NetLocation
 * makes either form return without saving.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.location.service.LocationService;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.location.abs.ABSAddressTranslator;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.location.view.helper.LocationFunctionHelper;

import java.util.List;

/**
 * 百度地图搜索地址转换类
 */

public class BDAddressTranslator extends ABSAddressTranslator {

  private static final String TAG = "BDAddressTranslator";

  /**
   * 搜索POI的半径
   */
  private final int BD_POI_SEARCH_RADIUS = 5 * 1000;
  /**
   * 百度搜索的页号码
   */
  private final int BD_POI_SEARCH_PAGE_NUMBER = 1;
  /**
   * 每页容量
   */
  private final int BD_POI_SEARCH_PAGE_SIZE = 20;

  /**
   * The context goes to the base class; it is read back as context when MapUtil builds the
   * searcher.
   */
  public BDAddressTranslator(Context context) {
    super(context);
  }

  /**
   * 根据手表定位的经纬度搜索出周围的POI点，如“XX路+学校”
   *
   * @param netLocation
   * @param locationService 定位服务
   */
  @Override
  public void searchMapLatLngPoi(final NetLocation netLocation,
                                 final LocationService locationService) {
    // Null input is dropped silently: no search is started and nothing is saved.
    if (netLocation != null) {
      // 检查地图数据的城市、经纬度等信息
      final DBLocation dbLocation = LocationDBDataController.fromNetLocation(netLocation);
      // dbLocation is built before validation, so every fallback branch below can still save the
      // record without POI text.
      final BaseMapLatLng baseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(netLocation);
      final String city = netLocation.getCity();
      // A search needs both coordinates and a non-empty city; if either is missing, the else
      // branch saves the record as converted.
      if (baseMapLatLng != null && !TextUtils.isEmpty(city)) {
        // 2：百度地图
        BaseMapPoiSearch baseMapPoiSearch = MapUtil.getBaseMapPoiSearch(context, 2);
        // 使用百度POI搜索
        if (baseMapPoiSearch != null) {
          // 设置POI检索监听
          baseMapPoiSearch.setOnPoiSearchListener(new BaseSearchListener.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(BasePoiSearchResult result) {
              // Only error code 0 counts as success; a null result or any other code falls through
              // to saving the record unchanged.
              if (result != null && result.getErrorCode() == 0) {
                List<BaseMapPoiItem> aroundPoiList = result.getPoiList();
                if (aroundPoiList != null && !aroundPoiList.isEmpty()) {
                  // Only the first hit is used, although a page of 20 is requested.
                  BaseMapPoiItem baseMapPoiItem = aroundPoiList.get(0);
                  if (baseMapPoiItem == null) {
                    locationService.saveLocation(dbLocation);
                    return;
                  }
                  String locationPoiData = baseMapPoiItem.getTitle();
                  Resources appResources = XtcApplication.getContext().getResources();
                  if (!TextUtils.isEmpty(locationPoiData)) {
                    // The guard_address_nearby text is appended only when the title does not
                    // already contain it, so it never appears twice.
                    if (!locationPoiData.contains(appResources
                            .getString(R.string.guard_address_nearby))) {
                      locationPoiData = locationPoiData + appResources.getString(
                              R.string.guard_address_nearby);
                    }
                    // An empty title leaves the POI field as fromNetLocation set it, but the
                    // record is still saved on the next line.
                    dbLocation.setLocationPoiData(locationPoiData);
                  }
                  locationService.saveLocation(dbLocation);
                } else {
                  locationService.saveLocation(dbLocation);
                }
              } else {
                locationService.saveLocation(dbLocation);
              }
            }

            // This class never issues single-item lookups, so this callback has nothing to do.
            @Override
            public void onPoiItemSearched(BaseMapPoiItem baseMapPoiItem) {

            }
          });

          // 配置搜索设置
          BasePoiAroundSearchOption aroundSearchOption = new BasePoiAroundSearchOption();
          aroundSearchOption.setLocation(baseMapLatLng);
          // The search covers a radius of 5000 (5 * 1000) around the fix, limited to the fix's
          // city and the school search type, and asks for page 1 with 20 per page.
          aroundSearchOption.setRadius(BD_POI_SEARCH_RADIUS);
          aroundSearchOption.setCity(city);
          aroundSearchOption.setSearchType(LocationFinalParams.POI_SEARCH_TYPE
                  .BD_SEARCH_TYPE_SCHOOL);
          aroundSearchOption.setPageNumber(BD_POI_SEARCH_PAGE_NUMBER);
          aroundSearchOption.setPageSize(BD_POI_SEARCH_PAGE_SIZE);
          // For this path the save happens later, in onPoiSearched, and not here, so the listener
          // must be attached before this call, as it is above.
          baseMapPoiSearch.aroundSearch(aroundSearchOption);
        } else {
          locationService.saveLocation(dbLocation);
        }
      } else {
        locationService.saveLocation(dbLocation);
      }
    }
  }

  /**
   * Validation and search setup match the two-argument form, but poiSearchListener receives the
   * result and must save dbLocation itself; this method saves only when the search can't be
   * started.
   */
  @Override
  public void searchMapLatLngPoi(NetLocation netLocation, LocationService locationService,
                                 BaseSearchListener.OnPoiSearchListener poiSearchListener) {
    if (netLocation != null) {
      // 检查地图数据的城市、经纬度等信息
      final DBLocation dbLocation = LocationDBDataController.fromNetLocation(netLocation);
      final BaseMapLatLng baseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(netLocation);
      final String city = netLocation.getCity();
      if (baseMapLatLng != null && !TextUtils.isEmpty(city)) {
        // 2：百度地图
        BaseMapPoiSearch baseMapPoiSearch = MapUtil.getBaseMapPoiSearch(context, 2);
        // 使用百度POI搜索
        if (baseMapPoiSearch != null) {
          // 设置POI检索监听
          baseMapPoiSearch.setOnPoiSearchListener(poiSearchListener);
          // 配置搜索设置
          BasePoiAroundSearchOption aroundSearchOption = new BasePoiAroundSearchOption();
          aroundSearchOption.setLocation(baseMapLatLng);
          aroundSearchOption.setRadius(BD_POI_SEARCH_RADIUS);
          aroundSearchOption.setCity(city);
          aroundSearchOption.setSearchType(LocationFinalParams.POI_SEARCH_TYPE
                  .BD_SEARCH_TYPE_SCHOOL);
          aroundSearchOption.setPageNumber(BD_POI_SEARCH_PAGE_NUMBER);
          aroundSearchOption.setPageSize(BD_POI_SEARCH_PAGE_SIZE);
          // Once the search is started, this method saves nothing for this path.
          baseMapPoiSearch.aroundSearch(aroundSearchOption);
        } else {
          // No searcher is available, so the fix is stored without POI text.
          locationService.saveLocation(dbLocation);
        }
      } else {
        locationService.saveLocation(dbLocation);
      }
    }
  }

}
