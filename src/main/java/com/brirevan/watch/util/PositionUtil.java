/*
 * Stores the phone's last known city, province, city code and address as strings in SharedTool
 * under fixed keys, and reads back city and province. Each save ignores empty or null input, so a
 * failed lookup never erases the previous value.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.StringUtils;

import android.content.Context;

import com.brirevan.watch.shared.SharedTool;

public class PositionUtil
{

    public static void saveCurrentMobileCity(Context context, String city)
    {

        if(!StringUtils.isEmptyOrNull(city))
        {
            SharedTool.getInstance(context).saveString("current_mobile_city", city);
        }
    }

    public static String getCurrentMobileCity(Context context)
    {
        // Returns whatever SharedTool holds for the key written by saveCurrentMobileCity; both
        // methods must keep using the same key string.
        return SharedTool.getInstance(context).getString("current_mobile_city");
    }

    public static void saveCurrentMobileProvince(Context context, String province)
    {
        if(!StringUtils.isEmptyOrNull(province))
        {
            SharedTool.getInstance(context).saveString("current_mobile_province", province);
        }
    }

    public static String getCurrentMobileProvince(Context context)
    {
        // Reads the same key that saveCurrentMobileProvince writes.
        return SharedTool.getInstance(context).getString("current_mobile_province");
    }

    public static void saveCurrentMobileCityCode(Context context, String cityCode)
    {
        // Same rule as the city: empty or null input keeps the old city code.
        if(!StringUtils.isEmptyOrNull(cityCode))
        {
            SharedTool.getInstance(context).saveString("current_mobile_city_code", cityCode);
        }
    }

    public static void saveAddress(Context context, String address)
    {
        // Same rule as the city: empty or null input keeps the old address.
        if(!StringUtils.isEmptyOrNull(address))
        {
            SharedTool.getInstance(context).saveString("current_mobile_address", address);
        }
    }

}
