/*
 * Converts a map to a JSON object string via org.json, returning null rather than "{}" for a null
 * or empty map.
 */
package com.brirevan.bigdata.collector.utils;

import java.util.Map;

import org.json.JSONObject;

public class MapUtils {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String map2Json(Map map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return new JSONObject(map).toString();
    }

    private MapUtils() {
    }
}
