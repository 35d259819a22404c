/*
 * Stores a watch's network fix, tagged with the nearest matching point of interest found by the
 * provider-1 around search. The NetLocation becomes a DBLocation. When the fix has coordinates and
 * a city and MapUtil returns a searcher, a category-filtered search for a single hit is started,
 * and its listener saves the record with the hit's title plus the guard_address_nearby string.
 * Every other branch saves the plain record, and a null NetLocation saves nothing.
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
import com.brirevan.location.view.helper.LocationFunctionHelper;

import java.util.List;

/**
 * 高德地图搜索地址转换类
 */

public class GDAddressTranslator extends ABSAddressTranslator {

  private static final String TAG = "GDAddressTranslator";

  /**
   * 搜索POI的半径
   */
  private final int GD_POI_SEARCH_RADIUS = 5 * 1000;
  /**
   * 第几页
   */
  private final int GD_POI_SEARCH_PAGE_NUMBER = 1;
  /**
   * 每页数量
   */
  private final int GD_POI_SEARCH_PAGE_SIZE = 1;

  public GDAddressTranslator(Context context) {
    super(context);
  }

  /**
   * 根据手表定位的经纬度搜索出周围POI，如“XX路+学校”，取第一条作为位置描述并保存
   *
   * @param netLocation
   * @param locationService
   */
  @Override
  public void searchMapLatLngPoi(final NetLocation netLocation,
                                 final LocationService locationService) {
    // Null input is ignored: no search and no save.
    if (netLocation != null) {
      // 检查地图数据的城市、经纬度等信息
      BaseMapLatLng baseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(netLocation);
      String city = netLocation.getCity();
      // Converted before the checks so each fallback branch can still save the record without POI
      // text.
      final DBLocation dbLocation = LocationDBDataController.fromNetLocation(netLocation);
      if (baseMapLatLng != null && !TextUtils.isEmpty(city)) {
        // 1：高德地图
        BaseMapPoiSearch baseMapPoiSearch = MapUtil.getBaseMapPoiSearch(context, 1);
        // 使用高德POI搜索
        if (baseMapPoiSearch != null) {
          // 设置POI检索监听
          baseMapPoiSearch.setOnPoiSearchListener(new BaseSearchListener.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(BasePoiSearchResult result) {
              // A null result or any error code other than 0 saves the record unchanged.
              if (result != null && result.getErrorCode() == 0) {
                List<BaseMapPoiItem> aroundPoiList = result.getPoiList();
                if (aroundPoiList != null && !aroundPoiList.isEmpty()) {
                  // The page size is 1, so the first entry is the only hit requested.
                  BaseMapPoiItem baseMapPoiItem = aroundPoiList.get(0);
                  if (baseMapPoiItem == null) {
                    locationService.saveLocation(dbLocation);
                    return;
                  }
                  String locationPoiData = baseMapPoiItem.getTitle();
                  Resources appResources = XtcApplication.getContext().getResources();
                  if (!TextUtils.isEmpty(locationPoiData)) {
                    // The suffix is added only if the title lacks it, which prevents a doubled
                    // suffix.
                    if (!locationPoiData.contains(appResources
                            .getString(R.string.guard_address_nearby))) {
                      locationPoiData = locationPoiData + appResources.getString(
                              R.string.guard_address_nearby);
                    }
                    // An empty title skips this step and keeps the converted POI field, but the
                    // record is still saved.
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

            // No single-item lookup is issued here, so this is left empty.
            @Override
            public void onPoiItemSearched(BaseMapPoiItem baseMapPoiItem) {

            }
          });

          // 配置搜索设置
          BasePoiAroundSearchOption aroundSearchOption = new BasePoiAroundSearchOption();
          aroundSearchOption.setLocation(baseMapLatLng);
          // The search uses a radius of 5000 (5 * 1000) within the fix's city, asking for page 1
          // with one result.
          aroundSearchOption.setRadius(GD_POI_SEARCH_RADIUS);
          aroundSearchOption.setCity(city);
          // 高德的POI搜索采用输入的类型编码进行搜索，多个用“|”分开
          aroundSearchOption.setSearchType("050000|060000|070000|090000|100000|110000|130000|140000|150000|170000|180000|190000|200000");
          aroundSearchOption.setPageNumber(GD_POI_SEARCH_PAGE_NUMBER);
          aroundSearchOption.setPageSize(GD_POI_SEARCH_PAGE_SIZE);
          // The save for this path happens only inside onPoiSearched, so the listener has to be
          // set before the search starts, as above.
          baseMapPoiSearch.aroundSearch(aroundSearchOption);
        } else {
          // No searcher for provider 1, so the fix is saved without POI text.
          locationService.saveLocation(dbLocation);
        }
      } else {
        locationService.saveLocation(dbLocation);
      }
    }
  }
}
