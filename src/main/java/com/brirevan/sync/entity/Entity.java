/*
 * Base class for protocol messages encoded as TLV. The command code comes from the class's
 * @CommandValue annotation, tag numbers come from the fields' @TagValue annotations, and
 * toByteArray serializes the object through TLVObjectUtil. Reflection results are cached: the
 * command per instance, tags in TLVCache, and declared fields in a static map.
 */
package com.brirevan.sync.entity;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.tlv.TLVCache;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.TLVObjectUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: the base class of all tlv object
 *
 */
@CommandValue(0)
public abstract class Entity {
    /**
     * Keyed by class name and shared by every subclass. If two threads race on a missing entry,
     * both reflect and store the same array, which is harmless.
     */
    protected static transient Map<String, Field[]> fieldMap = new ConcurrentHashMap<String, Field[]>();

    protected transient int command;

    /**
     * get the value of command
     * @return the command
     */
    public int getCommand() {
        // 0 means not yet resolved, so a class whose annotation value is 0 looks up its annotation
        // again on every call.
        if (command != 0) {
            return command;
        }

        CommandValue commandValue = getClass().getAnnotation(CommandValue.class);

        if (commandValue != null) {
            command = commandValue.value();
        }

        return commandValue == null ? 0 : command;
    }

    /**
     * get the tag value of the field by name
     * @param fieldName the field name
     * @return the tag value
     */
    public int getTagValue(String fieldName) {
        String className = getClass().getName();
        // A cached tag of 0 means the field is not yet known, and the reflection path below runs.
        int tagValue = TLVCache.getTagValue(className, fieldName);

        if (tagValue != 0) {
            return tagValue;
        }

        Field field = null;

        try {
            // getDeclaredField searches only this exact class, so a field inherited from a
            // superclass ends up in the NoSuchFieldException branch, which logs and returns 0.
            field = getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            LogUtil.e("SYNC-PUSH", e);
            return tagValue;
        } catch (SecurityException e) {
            LogUtil.e("SYNC-PUSH", e);
            return tagValue;
        }

        TagValue value = field.getAnnotation(TagValue.class);

        if (value != null) {
            // Only annotated fields are cached, so lookups for unannotated fields repeat the
            // reflection on every call.
            TLVCache.cacheField(className, value.value(), field);
        }

        return value == null ? 0 : value.value();
    }

    /**
     * get the declared fields, cached by class name
     * @return field array
     */
    public Field[] getDeclaredFields() {
        String className = getClass().getName();
        Field[] fields = fieldMap.get(className);

        if (fields == null) {
            fields = getClass().getDeclaredFields();
            fieldMap.put(className, fields);
        }

        return fields;
    }

    /**
     * convert the entity to bytes array
     * @return byte array
     */
    public byte[] toByteArray() {
        int command = getCommand();
        byte[] bytes = null;

        try {
            // Heartbeats use a dedicated builder that takes only the command code; every other
            // command is serialized from the object's fields.
            if (command == Command.HEART_BEAT_REQUEST) {
                bytes = TLVObjectUtil.createHeartBeatByteArray(command);
            } else {
                bytes = TLVObjectUtil.parseByteArray(this);
            }
        } catch (Exception e) {
            // Any serialization failure is logged and null is returned, so callers get null rather
            // than an exception.
            LogUtil.e("SYNC-PUSH", e);
        }

        return bytes;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + GsonUtil.toJSON(this);
    }
}
