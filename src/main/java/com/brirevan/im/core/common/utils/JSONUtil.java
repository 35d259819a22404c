package com.brirevan.im.core.common.utils;

import com.google.gson.Gson;
import com.brirevan.log.LogUtil;

/**
 * JSON of the IM core; a text that does not parse gives null.
 */
public class JSONUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJSON(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("IM-JSONUtil", e);
            return null;
        }
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
