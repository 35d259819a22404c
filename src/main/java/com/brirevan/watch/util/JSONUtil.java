package com.brirevan.watch.util;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * JSON 工具类：对象与 JSON 字符串互转（Jackson），以及按键取值（org.json）。
 * 解析失败时记日志并返回 null。
 */
public class JSONUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static String toJSON(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return toJSON(object);
    }

    public static <T> T fromJSON(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJSON(json, clazz);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return fromJSON(json, clazz);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return fromJSON(json, clazz);
    }

    /**
     * 解析泛型类型，如 fromJson(json, List.class, Bean.class) 得到 List&lt;Bean&gt;，
     * fromJson(json, HashMap.class, String.class, String.class) 得到 HashMap&lt;String, String&gt;。
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<?> rawClass, Class<?>... elementClasses) {
        if (TextUtils.isEmpty(json) || rawClass == null) {
            return null;
        }
        try {
            JavaType type = MAPPER.getTypeFactory().constructParametricType(rawClass, elementClasses);
            return (T) MAPPER.readValue(json, type);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static <T> T fromJsonGeneric(String json, Class<?> rawClass, Class<?>... elementClasses) {
        return fromJson(json, rawClass, elementClasses);
    }

    public static <T> T fromJsonList(String json, Class<?> rawClass, Class<?>... elementClasses) {
        return fromJson(json, rawClass, elementClasses);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T toCollection(String json, Class<? extends Collection> collectionClass,
                                     Class<?> elementClass) {
        if (TextUtils.isEmpty(json) || collectionClass == null) {
            return null;
        }
        try {
            JavaType type = MAPPER.getTypeFactory().constructCollectionType(collectionClass, elementClass);
            return (T) MAPPER.readValue(json, type);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static JSONObject toJSONObject(Object object) {
        String json = toJSON(object);
        try {
            return new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            LogUtil.e(e);
            return new JSONObject();
        }
    }

    /**
     * 取 JSON 对象中键 key 的值：字符串、数字、布尔，或嵌套的 JSONObject/JSONArray；
     * 没有该键或 JSON 无效时返回 null。
     */
    public static Object get(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return null;
        }
        try {
            return new JSONObject(json).opt(key);
        } catch (JSONException e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static Object getValue(String json, String key) {
        return get(json, key);
    }
}
