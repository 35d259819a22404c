package com.evmerel.secureunisignon.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON 转对象
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * @return 解析出的对象，JSON 为空或格式错误时为 null
     */
    public static Object jsonToObject(String json, Class<?> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
