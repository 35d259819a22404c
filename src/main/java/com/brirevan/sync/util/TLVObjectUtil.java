package com.brirevan.sync.util;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.Entity;
import com.brirevan.sync.entity.ReqRespRelationship;
import com.brirevan.sync.tlv.TLVByteBuffer;
import com.brirevan.sync.tlv.TLVCache;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns entities into TLV packets and back. A packet is the entity's command as a 2-byte tag, a
 * 4-byte length and the value: each non-null field marked with {@link TagValue} (of the class and
 * its superclasses) as its own tag, length and value. int 4 bytes, long 8, short 2, byte and
 * boolean 1, float 4, double 8, String UTF-8, byte[] as is; all big-endian. Unknown tags are
 * skipped when reading, so either side may add fields.
 */
public class TLVObjectUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Set<String> SCANNED_CLASSES = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * The packet of a heartbeat: its command and no value.
     */
    public static byte[] createHeartBeatByteArray(int command) {
        return ByteBuffer.allocate(TLVByteBuffer.HEADER_LENGTH).putShort((short) command).putInt(0).array();
    }

    /**
     * @throws IllegalArgumentException when a field has no TLV form
     */
    public static byte[] parseByteArray(Object entity) {
        try {
            return toPacket(entity);
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalArgumentException("entity can't be written as tlv: " + entity, e);
        }
    }

    private static byte[] toPacket(Object entity) throws IOException, IllegalAccessException {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(value);
        for (Map.Entry<Integer, Field> entry : getTaggedFields(entity.getClass()).entrySet()) {
            Object fieldValue = entry.getValue().get(entity);
            if (fieldValue != null) {
                byte[] bytes = encode(fieldValue);
                out.writeShort(entry.getKey());
                out.writeInt(bytes.length);
                out.write(bytes);
            }
        }
        out.flush();
        byte[] body = value.toByteArray();
        return ByteBuffer.allocate(TLVByteBuffer.HEADER_LENGTH + body.length)
                .putShort((short) getCommand(entity)).putInt(body.length).put(body).array();
    }

    /**
     * The command at the head of a packet.
     */
    public static int parseCommand(byte[] packet) {
        return ByteBuffer.wrap(packet).getShort() & 0xffff;
    }

    /**
     * Reads a packet as the entity class that its command names (see ReqRespRelationship).
     *
     * @throws IllegalArgumentException when no entity class is known for the command
     */
    public static Entity parseEntity(byte[] packet) {
        int command = parseCommand(packet);
        Class<?> clazz = ReqRespRelationship.COMMAND_CLASS_MAP.get(command);
        if (clazz == null) {
            throw new IllegalArgumentException("unknown command:" + command);
        }
        return (Entity) parseEntity(packet, clazz);
    }

    /**
     * @throws IllegalArgumentException when the packet is not a whole packet of clazz
     */
    public static <T> T parseEntity(byte[] packet, Class<T> clazz) {
        T entity;
        try {
            entity = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can't create " + clazz.getName(), e);
        }
        Map<Integer, Field> fields = getTaggedFields(clazz);
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        buffer.getShort();
        int valueLength = buffer.getInt();
        if (valueLength != buffer.remaining()) {
            throw new IllegalArgumentException("tlv length " + valueLength + " != " + buffer.remaining());
        }
        while (buffer.remaining() > 0) {
            int tag = buffer.getShort() & 0xffff;
            byte[] bytes = new byte[buffer.getInt()];
            buffer.get(bytes);
            Field field = fields.get(tag);
            if (field != null) {
                try {
                    field.set(entity, decode(bytes, field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("can't set " + field.getName(), e);
                }
            }
        }
        return entity;
    }

    private static int getCommand(Object entity) {
        if (entity instanceof Entity) {
            return ((Entity) entity).getCommand();
        }
        CommandValue commandValue = entity.getClass().getAnnotation(CommandValue.class);
        return commandValue == null ? 0 : commandValue.value();
    }

    /**
     * Tag to field, over the class and its superclasses, in tag order.
     */
    private static Map<Integer, Field> getTaggedFields(Class<?> clazz) {
        String className = clazz.getName();
        if (SCANNED_CLASSES.add(className)) {
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    TagValue tagValue = field.getAnnotation(TagValue.class);
                    if (tagValue != null && !Modifier.isStatic(field.getModifiers())
                            && TLVCache.getField(className, tagValue.value()) == null) {
                        TLVCache.cacheField(className, tagValue.value(), field);
                    }
                }
            }
        }
        return new TreeMap<Integer, Field>(TLVCache.getFields(className));
    }

    private static byte[] encode(Object value) throws IOException {
        if (value instanceof Integer) {
            return ByteBuffer.allocate(4).putInt((Integer) value).array();
        } else if (value instanceof Long) {
            return ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof Short) {
            return ByteBuffer.allocate(2).putShort((Short) value).array();
        } else if (value instanceof Byte) {
            return new byte[]{(Byte) value};
        } else if (value instanceof Boolean) {
            return new byte[]{(byte) ((Boolean) value ? 1 : 0)};
        } else if (value instanceof Float) {
            return ByteBuffer.allocate(4).putFloat((Float) value).array();
        } else if (value instanceof Double) {
            return ByteBuffer.allocate(8).putDouble((Double) value).array();
        } else if (value instanceof String) {
            return ((String) value).getBytes(UTF8);
        } else if (value instanceof byte[]) {
            return (byte[]) value;
        }
        throw new IOException("no tlv form for " + value.getClass().getName());
    }

    private static Object decode(byte[] bytes, Class<?> type) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        if (type == int.class || type == Integer.class) {
            return buffer.getInt();
        } else if (type == long.class || type == Long.class) {
            return buffer.getLong();
        } else if (type == short.class || type == Short.class) {
            return buffer.getShort();
        } else if (type == byte.class || type == Byte.class) {
            return buffer.get();
        } else if (type == boolean.class || type == Boolean.class) {
            return bytes.length > 0 && bytes[0] != 0;
        } else if (type == float.class || type == Float.class) {
            return buffer.getFloat();
        } else if (type == double.class || type == Double.class) {
            return buffer.getDouble();
        } else if (type == String.class) {
            return new String(bytes, UTF8);
        } else if (type == byte[].class) {
            return bytes;
        }
        throw new IllegalArgumentException("no tlv form for " + type.getName());
    }
}
