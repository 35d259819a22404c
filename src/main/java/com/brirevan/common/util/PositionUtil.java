/*
 * Stores the device's last known address parts (province, city, district, street, street number
 * and POI name) as strings in the default ShareToolManger store, and reads them back. Each part
 * has one fixed key. The bulk write in saveCurrentMobileLocation uses the same keys as the
 * single-field setters and getters, so values written either way are read by the same getters. The
 * single-field setters return without writing when StringUtils.isEmptyOrNull holds for the value,
 * leaving the old value in place.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存GPS或位置工具类
 */
public class PositionUtil {

    /** Tag */
    private static final String TAG = "PositionUtil";

    /**
     * Hands all six parts to one saveStringList call, with no empty check on each part, unlike the
     * single-field setters.
     */
    public static void saveCurrentMobileLocation(Context context, BaseMapLocationResult baseMapLocation) {
        // A null or unsuccessful location result leaves every stored part untouched.
        if (baseMapLocation == null || !baseMapLocation.isSuccess()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("current_mobile_province", baseMapLocation.getProvince());
        map.put("current_mobile_city", baseMapLocation.getCity());
        map.put("current_mobile_district", baseMapLocation.getDistrict());
        map.put("current_mobile_street", baseMapLocation.getStreet());
        map.put("current_mobile_street_number", baseMapLocation.getStreetNum());
        map.put("current_mobile_street_poi_name", baseMapLocation.getPoiName());
        ShareToolManger.getDefaultInstance(context).saveStringList(map);
    }

    /**
     * 保存市名
     *
     * @param context Context
     * @param city 市
     */
    public static void saveCurrentMobileCity(Context context, String city) {
        LogUtil.d("city:"+city);
        // Empty or null input returns before writing, so the previously saved city stays in the
        // store.
        if (StringUtils.isEmptyOrNull(city)) {
            return;
        }
        ShareToolManger.getDefaultInstance(context).saveString("current_mobile_city", city);
    }

    /**
     * 获取市名
     *
     * @param context Context
     * @return 市
     */
    public static String getCurrentMobileCity(Context context) {
        // What comes back for a key that was never written is decided by
        // ShareToolManger.getString.
        String city = ShareToolManger.getDefaultInstance(context).getString("current_mobile_city");
        LogUtil.d("city:"+city);
        return city;
    }

    /**
     * 保存省名
     *
     * @param context Context
     * @param province 省
     */
    public static void saveCurrentMobileProvince(Context context, String province) {
        LogUtil.d("province:"+province);
        if (StringUtils.isEmptyOrNull(province)) {
            return;
        }
        ShareToolManger.getDefaultInstance(context).saveString(
                "current_mobile_province", province);
    }

    /**
     * 获取省名
     *
     * @param context Context
     * @return 省
     */
    public static String getCurrentMobileProvince(Context context) {
        String province = ShareToolManger.getDefaultInstance(context).getString("current_mobile_province");
        LogUtil.d("province:"+province);
        return province;
    }

    /**
     * 保存区
     *
     * @param context    Context
     * @param district district
     */
    public static void saveCurrentMobileDistrict(Context context, String district) {
        if (StringUtils.isEmptyOrNull(district)) {
            return;
        }
        // This key is shared with saveCurrentMobileLocation; changing it in one place would split
        // the two write paths.
        ShareToolManger.getDefaultInstance(context).saveString("current_mobile_district", district);
    }

    /**
     * 获取区
     *
     * @param context    Context
     */
    public static String getCurrentMobileDistrict(Context context) {
        return ShareToolManger.getDefaultInstance(context).getString("current_mobile_district");
    }

    /**
     * 保存街道
     *
     * @param context    Context
     * @param street  街道
     */
    public static void saveCurrentMobileStreet(Context context, String street) {
        if (StringUtils.isEmptyOrNull(street)) {
            return;
        }
        ShareToolManger.getDefaultInstance(context).saveString("current_mobile_street", street);
    }

    /**
     * 获取街道
     *
     * @param context    Context
     */
    public static String getCurrentMobileStreet(Context context) {
        return ShareToolManger.getDefaultInstance(context).getString("current_mobile_street");
    }

    /**
     * 保存街道号码
     *
     * @param context    Context
     * @param streetNumber  街道号码
     */
    public static void saveCurrentMobileStreetNumber(Context context, String streetNumber) {
        if (StringUtils.isEmptyOrNull(streetNumber)) {
            return;
        }
        ShareToolManger.getDefaultInstance(context).saveString("current_mobile_street_number", streetNumber);
    }

    /**
     * 获取街道号码
     *
     * @param context    Context
     */
    public static String getCurrentMobileStreetNumber(Context context) {
        return ShareToolManger.getDefaultInstance(context).getString("current_mobile_street_number");
    }

    /**
     * 保存当前POI名称
     *
     * @param context    Context
     * @param poiName POI名称
     */
    public static void saveCurrentMobilePoiName(Context context, String poiName) {
        if (StringUtils.isEmptyOrNull(poiName)) {
            return;
        }
        // The POI key carries a "street_" prefix, and saveCurrentMobileLocation and
        // getCurrentMobilePoiName use the same spelling.
        ShareToolManger.getDefaultInstance(context).saveString("current_mobile_street_poi_name", poiName);
    }

    /**
     * 获取当前POI名称
     *
     * @param context    Context
     */
    public static String getCurrentMobilePoiName(Context context) {
        return ShareToolManger.getDefaultInstance(context).getString("current_mobile_street_poi_name");
    }
}
