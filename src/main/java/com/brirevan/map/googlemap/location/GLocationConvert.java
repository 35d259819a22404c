/*
 * Translates between the fused location API and the toolkit's own types. A LocationResult becomes
 * a BaseMapLocationResult, and a BaseMapLocationOption becomes a LocationRequest. Both are static,
 * stateless conversions used by the location client.
 */
package com.brirevan.map.googlemap.location;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

public class GLocationConvert {

    /**
     * 转换定位结果
     */
    public static BaseMapLocationResult convert(LocationResult googleLocationResult) {
        final BaseMapLocationResult result = new BaseMapLocationResult();
        // A null result, or one with no last location, yields error code 0 with all other fields
        // left at their defaults.
        if (googleLocationResult == null || googleLocationResult.getLastLocation() == null) {
            result.setErrorCode(0);
            return result;
        }
        // Only the most recent location of a batch is converted; earlier entries in the result are
        // ignored.
        final Location location = googleLocationResult.getLastLocation();
        result.setAltitude(location.getAltitude());
        result.setBearing(location.getBearing());
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setAccuracy(location.getAccuracy());
        result.setSpeed(location.getSpeed());
        result.setBearing(location.getBearing());
        result.setErrorCode(1);
        // This is the default type. It is replaced below only when the provider name is exactly
        // the GPS or the network provider, so a fused or any other provider keeps it.
        result.setLocationType(BaseMapLocationResult.TYPE_GOOGLE_LOCATION);

        final String provider = location.getProvider();
        if (!TextUtils.isEmpty(provider)) {
            switch (provider) {
                case LocationManager.GPS_PROVIDER:
                    result.setLocationType(BaseMapLocationResult.TYPE_GOOGLE_GPS);
                    break;
                case LocationManager.NETWORK_PROVIDER:
                    result.setLocationType(BaseMapLocationResult.TYPE_GOOGLE_NETWORK);
                    break;
            }
        }
        return result;
    }

    /**
     * 转换LocationRequest配置
     */
    public static LocationRequest convertOption(BaseMapLocationOption locationOption) {
        final LocationRequest request = new LocationRequest();
        request.setExpirationDuration(60 * 1000); //  请求过期时间
        request.setNumUpdates(1);                 //请求更新次数,配合setExpirationDuration()确保定位请求在一定时间内没有获取到位置信息时到取消该请求
        if (locationOption == null) {
            return request;
        }
        // Mode 0 maps to high accuracy and 1 to low power. Any other non-null value, for example 5
        // or -1, selects no-power, which only receives locations that other apps requested. A null
        // mode keeps the request's default priority.
        final Integer locationMode = locationOption.getLocationMode();
        if (locationMode != null) {
            switch (locationMode) {
                case 0:
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
                case 1:
                    request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                    break;
                default:
                    request.setPriority(LocationRequest.PRIORITY_NO_POWER);  //设定定位模式
                    break;
            }
        }

        // The timeout replaces the 60-second expiry set above and is taken in milliseconds, the
        // unit setExpirationDuration uses. For example, 30000 ends the request after 30 seconds if
        // no fix came.
        final Integer once = locationOption.getTimeOut();
        if (once != null) {
            request.setExpirationDuration(once); // 请求有效的时长
        }
        return request;
    }
}
