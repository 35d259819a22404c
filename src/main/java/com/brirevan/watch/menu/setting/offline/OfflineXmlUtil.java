/*
 * Stores the names of waiting cities as a JSON list of strings under one key in the private
 * "offline" SharedPreferences file, and reads them back as a list of names.
 */
package com.brirevan.watch.menu.setting.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineXmlUtil {
    private static final String XML_NAME = "offline";
    private static final String KEY_WAIT = "waitting_city_list";
    private OfflineXmlUtil(){

    }
    /**
     * Only the names from getCity are kept, not the city objects. Each call replaces the stored
     * list, and commit writes it synchronously.
     */
    public static void saveWaittingCity(Context context, List<OfflineMapCity> cityList){
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        List<String> cityNames = new ArrayList<String>();
        for(OfflineMapCity city : cityList){
            cityNames.add(city.getCity());
        }
        String citysJson = JSONUtil.toJSON(cityNames);
        prefs.edit().putString(KEY_WAIT, citysJson).commit();
    }
    public static List<String> getWaittingCity(Context context){
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved yet. The result then depends on how
        // JSONUtil parses empty input.
        String cityJson = prefs.getString(KEY_WAIT, "");
        // The raw List result is cast to List<String> without a check.
        List<String> cityNames = (List<String>)JSONUtil.
                toCollection(cityJson, List.class, String.class);
        return cityNames;
    }
}
