/*
 * Wraps Gson for JSON conversion, building a fresh Gson on every call through createGson so that
 * null fields are written out as JSON null instead of being dropped. The fromJSON overloads take
 * either a Type, needed for generic targets such as lists, or a plain Class, and the toJSON
 * overloads mirror that.
 */
package com.brirevan.sync.util;

import com.dodola.rocoo.Hack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * GSON工具类，提供两种方式序列化和反序列化
 */
public class GsonUtil {

    public GsonUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 反序列化
     *
     * @param jsonStr json字符串
     * @param type    目标对象类型
     * @param <T>     目标对象类泛型
     * @return 目标泛型类对象
     */
    public static <T> T fromJSON(String jsonStr, Type type) {
        T t = null;
        try {
            t = createGson().fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 反序列化
     *
     * @param jsonStr json字符串
     * @param clazz   目标对象类
     * @param <T>     目标对象类泛型
     * @return 目标泛型类对象
     */
    public static <T> T fromJSON(String jsonStr, Class<T> clazz) {
        T t = null;
        try {
            t = createGson().fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 序列化
     *
     * @param obj  序列化对象
     * @param type 序列化对象类型
     * @return 序列化json字符串
     */
    public static String toJSON(Object obj, Type type) {
        // Unlike fromJSON, serialization errors are not caught here and reach the caller.
        return createGson().toJson(obj, type);
    }

    /**
     * 序列化
     *
     * @param obj 序列化对象
     * @return 序列化json字符串
     */
    public static String toJSON(Object obj) {
        return createGson().toJson(obj);
    }

    /**
     * 创建GSON对象
     *
     * @return GSON对象
     */
    private static Gson createGson() {
        return new GsonBuilder().serializeNulls().create();
    }
}
