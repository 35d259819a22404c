package com.brirevan.innermap;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUtil;

/**
 * Distance and coordinate conversion. mapType 2 selects Baidu and any other value selects AMap.
 */
public class InnerMapUtil extends BaseMapUtil {

  // PI * 3000 / 180, used by the GCJ-02 <-> BD-09 conversion
  private static final double X_PI = 52.35987755982988D;

  @Override
  public double calculateDistance(int mapType, BaseMapLatLng baseMapLatLng, BaseMapLatLng baseMapLatLng2) {
    // Both SDK distance helpers return metres between the two points.
    if (2 == mapType) {
      return DistanceUtil.getDistance(InnerConvertUtil.toBaiduLatLng(baseMapLatLng), InnerConvertUtil.toBaiduLatLng(baseMapLatLng2));
    } else {
      return AMapUtils.calculateLineDistance(InnerConvertUtil.toAmapLatLng(baseMapLatLng), InnerConvertUtil.toAmapLatLng(baseMapLatLng2));
    }
  }

  /**
   * GCJ-02 to BD-09.
   */
  @Override
  public BaseMapLatLng gcj02ToBd09(BaseMapLatLng baseMapLatLng) {
    double x = baseMapLatLng.getLongitude();
    double y = baseMapLatLng.getLatitude();
    // The 0.00002 and 0.000003 terms perturb the radius and angle, and the 0.006 and 0.0065 shifts
    // are added afterwards. bd09ToGcj02 undoes these steps in reverse order.
    double z = Math.sqrt(x * x + y * y) + 0.00002D * Math.sin(y * X_PI);
    double theta = Math.atan2(y, x) + 0.000003D * Math.cos(x * X_PI);
    return new BaseMapLatLng(z * Math.sin(theta) + 0.006D, z * Math.cos(theta) + 0.0065D);
  }

  /**
   * BD-09 to GCJ-02.
   */
  @Override
  public BaseMapLatLng bd09ToGcj02(BaseMapLatLng baseMapLatLng) {
    // The shifts are removed first, the inverse of the last step in gcj02ToBd09. The result is an
    // approximation, not an exact round trip.
    double x = baseMapLatLng.getLongitude() - 0.0065D;
    double y = baseMapLatLng.getLatitude() - 0.006D;
    double z = Math.sqrt(x * x + y * y) - 0.00002D * Math.sin(y * X_PI);
    double theta = Math.atan2(y, x) - 0.000003D * Math.cos(x * X_PI);
    return new BaseMapLatLng(z * Math.cos(theta), z * Math.sin(theta));
  }

  /**
   * Same formula as bd09ToGcj02, but it takes latitude and longitude as raw doubles and returns
   * them in (lat, lng) order.
   */
  public static BaseMapLatLng decodeBd09(double lat, double lng) {
    double x = lng - 0.0065D;
    double y = lat - 0.006D;
    double z = Math.sqrt(x * x + y * y) - 0.00002D * Math.sin(y * X_PI);
    double theta = Math.atan2(y, x) - 0.000003D * Math.cos(X_PI * x);
    double gg_lng = z * Math.cos(theta);
    double gg_lat = z * Math.sin(theta);
    return new BaseMapLatLng(gg_lat, gg_lng);
  }
}
