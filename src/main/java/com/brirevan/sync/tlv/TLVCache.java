package com.brirevan.sync.tlv;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tagged fields of each entity class, found once by reflection and kept by class name.
 */
public class TLVCache {
    private static final Map<String, Map<Integer, Field>> FIELDS_BY_TAG = new ConcurrentHashMap<String, Map<Integer, Field>>();
    private static final Map<String, Map<String, Integer>> TAGS_BY_NAME = new ConcurrentHashMap<String, Map<String, Integer>>();

    public static void cacheField(String className, int tag, Field field) {
        field.setAccessible(true);
        fieldsByTag(className).put(tag, field);
        tagsByName(className).put(field.getName(), tag);
    }

    /**
     * The tag of the named field, or 0 while it is not cached.
     */
    public static int getTagValue(String className, String fieldName) {
        Integer tag = tagsByName(className).get(fieldName);
        return tag == null ? 0 : tag;
    }

    /**
     * The field of the class that carries the tag, or null while it is not cached.
     */
    public static Field getField(String className, int tag) {
        return fieldsByTag(className).get(tag);
    }

    public static Map<Integer, Field> getFields(String className) {
        return fieldsByTag(className);
    }

    private static synchronized Map<Integer, Field> fieldsByTag(String className) {
        Map<Integer, Field> fields = FIELDS_BY_TAG.get(className);
        if (fields == null) {
            fields = new ConcurrentHashMap<Integer, Field>();
            FIELDS_BY_TAG.put(className, fields);
        }
        return fields;
    }

    private static synchronized Map<String, Integer> tagsByName(String className) {
        Map<String, Integer> tags = TAGS_BY_NAME.get(className);
        if (tags == null) {
            tags = new ConcurrentHashMap<String, Integer>();
            TAGS_BY_NAME.put(className, tags);
        }
        return tags;
    }
}
