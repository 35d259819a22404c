/*
 * Provides distance measurement and datum conversion between WGS84, GCJ-02 and BD-09 coordinates.
 * Distance uses the SDK that matches the given map type. The conversions are closed-form formulas
 * on the model point: BD-09 and GCJ-02 convert through a polar form with small sine and cosine
 * perturbations, and WGS84 and GCJ-02 through an offset from gcjOffset that is added or
 * subtracted.
 */
package com.brirevan.innermap;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUtil;

public class InnerMapUtil extends BaseMapUtil {

  // PI * 3000 / 180, used by the GCJ-02 <-> BD-09 conversion
  private static final double X_PI = 52.35987755982988D;

  /**
   * mapType 2 measures with Baidu's DistanceUtil, and every other value with AMap's line distance.
   * Both are reached through the convert helpers.
   */
  @Override
  public double calculateDistance(int mapType, BaseMapLatLng baseMapLatLng, BaseMapLatLng baseMapLatLng2) {
    if (2 == mapType) {
      return DistanceUtil.getDistance(InnerConvertUtil.toBaiduLatLng(baseMapLatLng), InnerConvertUtil.toBaiduLatLng(baseMapLatLng2));
    } else {
      return AMapUtils.calculateLineDistance(InnerConvertUtil.toAmapLatLng(baseMapLatLng), InnerConvertUtil.toAmapLatLng(baseMapLatLng2));
    }
  }

  /**
   * GCJ-02 to BD-09.
   */
  public BaseMapLatLng gcj02ToBd09(BaseMapLatLng baseMapLatLng) {
    double x = baseMapLatLng.getLongitude();
    double y = baseMapLatLng.getLatitude();
    // Works in polar form: the radius and angle get small position-dependent perturbations before
    // the result is turned back into cartesian form.
    double z = Math.sqrt(x * x + y * y) + 0.00002D * Math.sin(y * X_PI);
    double theta = Math.atan2(y, x) + 0.000003D * Math.cos(x * X_PI);
    // The constant shifts are added after the polar step, so bd09ToGcj02 removes them first to
    // invert this.
    return new BaseMapLatLng(z * Math.sin(theta) + 0.006D, z * Math.cos(theta) + 0.0065D);
  }

  /**
   * BD-09 to GCJ-02.
   */
  public BaseMapLatLng bd09ToGcj02(BaseMapLatLng baseMapLatLng) {
    // Undoes gcj02ToBd09 in reverse order: it removes the shift, then subtracts the perturbations.
    double x = baseMapLatLng.getLongitude() - 0.0065D;
    double y = baseMapLatLng.getLatitude() - 0.006D;
    double z = Math.sqrt(x * x + y * y) - 0.00002D * Math.sin(y * X_PI);
    double theta = Math.atan2(y, x) - 0.000003D * Math.cos(x * X_PI);
    return new BaseMapLatLng(z * Math.sin(theta), z * Math.cos(theta));
  }

  /**
   * Does the same arithmetic as bd09ToGcj02 but takes raw latitude and longitude and can be called
   * without an instance.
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

  // Krasovsky 1940 ellipsoid, used by the GCJ-02 offset
  private static final double GCJ_A = 6378245.0D;
  private static final double GCJ_EE = 0.00669342162296594323D;

  /**
   * Map coordinates (GCJ-02, the AMap frame) to WGS84: the GCJ-02 offset taken at the point is
   * subtracted, which inverts wgs84ToGcj02 to within a few metres. Points outside China carry no
   * offset.
   */
  @Override
  public BaseMapLatLng convertToWgs84(BaseMapLatLng lls) {
    // Subtracts the offset computed at the GCJ-02 point itself rather than at the unknown WGS84
    // point, which is why the inversion is approximate.
    double[] d = gcjOffset(lls.getLatitude(), lls.getLongitude());
    return new BaseMapLatLng(lls.getLatitude() - d[0], lls.getLongitude() - d[1]);
  }

  /**
   * WGS84 to map coordinates (GCJ-02).
   */
  @Override
  public BaseMapLatLng convertFromWgs84(BaseMapLatLng latlng) {
    double[] d = gcjOffset(latlng.getLatitude(), latlng.getLongitude());
    return new BaseMapLatLng(latlng.getLatitude() + d[0], latlng.getLongitude() + d[1]);
  }

  /**
   * The GCJ-02 offset {dLat, dLng} at a point; zero outside China's bounding box.
   */
  private static double[] gcjOffset(double lat, double lng) {
    // Outside this latitude and longitude box the offset is zero, so both WGS84 conversions return
    // the input unchanged. For example, a point at longitude 0 comes back as is.
    if (lng < 72.004D || lng > 137.8347D || lat < 0.8293D || lat > 55.8271D) {
      return new double[]{0D, 0D};
    }
    // The polynomial and sine terms are taken relative to longitude 105 and latitude 35. For
    // example, longitude 116.4 gives x = 11.4.
    double x = lng - 105.0D;
    double y = lat - 35.0D;
    double dLat = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x))
        + (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D
        + (20.0D * Math.sin(y * Math.PI) + 40.0D * Math.sin(y / 3.0D * Math.PI)) * 2.0D / 3.0D
        + (160.0D * Math.sin(y / 12.0D * Math.PI) + 320D * Math.sin(y * Math.PI / 30.0D)) * 2.0D / 3.0D;
    double dLng = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x))
        + (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D
        + (20.0D * Math.sin(x * Math.PI) + 40.0D * Math.sin(x / 3.0D * Math.PI)) * 2.0D / 3.0D
        + (150.0D * Math.sin(x / 12.0D * Math.PI) + 300.0D * Math.sin(x / 30.0D * Math.PI)) * 2.0D / 3.0D;
    // Turns the metre-scale offsets into degrees using the ellipsoid's curvature at this latitude:
    // the meridian radius for latitude and the parallel circle radius, times cos(lat), for
    // longitude.
    double radLat = lat / 180.0D * Math.PI;
    double magic = Math.sin(radLat);
    magic = 1 - GCJ_EE * magic * magic;
    double sqrtMagic = Math.sqrt(magic);
    dLat = (dLat * 180.0D) / ((GCJ_A * (1 - GCJ_EE)) / (magic * sqrtMagic) * Math.PI);
    dLng = (dLng * 180.0D) / (GCJ_A / sqrtMagic * Math.cos(radLat) * Math.PI);
    return new double[]{dLat, dLng};
  }
}
