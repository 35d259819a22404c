/*
 * Supplies stroke data for single characters from a bundled asset. The first getInstance call
 * reads the asset text, inflates it with DeflaterUtils.decompress and parses the JSON into a map
 * keyed by character string; getStroke then looks characters up in that map. The map is static and
 * loaded once, so later calls reuse it whatever Context they pass.
 */
package com.brirevan.account.activity.country.utils.stroke.utils;

import android.content.Context;
import android.util.Log;

import com.brirevan.account.activity.country.utils.stroke.bean.Stroke;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class StrokeUtils {
    private static final String TAG = "StrokeUtils";
    private static final StrokeUtils instance = new StrokeUtils();
    /**
     * Stays null until getInstance fills it. getStroke can rely on it because the instance is only
     * handed out by getInstance.
     */
    private static HashMap<String, Stroke> strokeMap;

    public static StrokeUtils getInstance(Context context){
        // The load runs only while strokeMap is null, so a later call tries again if an earlier
        // parse left it null.
        if(strokeMap == null){
            String compressStr = readAssetString(context, "chinese_character_stroke.json");
            String jsonStr = DeflaterUtils.decompress(compressStr, "utf-8");
            strokeMap = JSONUtil.fromJson(jsonStr, HashMap.class, String.class, Stroke.class);
        }
        return instance;
    }

    public Stroke getStroke(String ch){
        if(ch == null){
            return null;
        }
        // Returns null for any string that is not a key in the map.
        return strokeMap.get(ch);
    }



    /**
     * Reads the asset as UTF-8, line by line, and appends '\n' after every line, including the
     * last. An IOException is logged and the method returns an empty string instead of throwing.
     * The reader is closed in finally whether or not reading succeeded.
     */
    private static String readAssetString(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName),"utf-8"));
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            LogUtil.e(TAG, "getStringFormAsset() exception = " + Log.getStackTraceString(e));
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
