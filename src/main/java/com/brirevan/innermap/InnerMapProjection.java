/*
 * Converts between screen pixels and map coordinates for whichever SDK was bound last. A bind call
 * records the map and the SDK type, and each conversion asks that map for its current projection
 * and translates the point through InnerConvertUtil.
 */
package com.brirevan.innermap;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.baidu.mapapi.map.BaiduMap;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapProjection;

public class InnerMapProjection extends BaseMapProjection {

  /**
   * 1:amap
   * 2:baidu
   */
  private int mapType;
  private AMap amap;
  private BaiduMap baiduMap;

  InnerMapProjection() {}

  /**
   * A bind call must come before any conversion, since both conversion methods dereference the
   * bound map.
   */
  void bindAmap(AMap amap) {
    this.mapType = 1;
    this.amap = amap;
  }

  void bindBaiduMap(BaiduMap baiduMap) {
    this.mapType = 2;
    this.baiduMap = baiduMap;
  }

  @Override
  public BaseMapLatLng pointToLatLng(Point point) {
    // Any mapType other than 1 takes the Baidu branch. A projection that is not yet available
    // gives null instead of a point.
    if (this.mapType == 1) {
      Projection projection = this.amap.getProjection();
      return projection != null?InnerConvertUtil.fromAmapLatLng(projection.fromScreenLocation(point)):null;
    } else {
      com.baidu.mapapi.map.Projection projection = this.baiduMap.getProjection();
      return projection != null?InnerConvertUtil.fromBaiduLatLng(projection.fromScreenLocation(point)):null;
    }
  }

  @Override
  public Point latLngToPoint(BaseMapLatLng latLng) {
    if (this.mapType == 1) {
      Projection projection = this.amap.getProjection();
      return projection != null?projection.toScreenLocation(InnerConvertUtil.toAmapLatLng(latLng)):null;
    } else {
      com.baidu.mapapi.map.Projection projection = this.baiduMap.getProjection();
      return projection != null?projection.toScreenLocation(InnerConvertUtil.toBaiduLatLng(latLng)):null;
    }
  }
}
