package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The TLV form of the push protocol's entities. An entity is its fields, superclass first in
 * declaration order (static and transient fields left out), each written as a tag (its 1-based
 * position), a type byte, a length and the value. A request or response entity is preceded by its
 * command. Types: 0 null, 1 int, 2 long, 3 string (UTF-8), 4 bytes, 5 boolean.
 */
public class TLVObjectUtil {
    private static final Charset UTF8 = Charset.forName("utf-8");

    public static byte[] parseByteArray(Object entity) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            if (entity instanceof RequestEntity) {
                out.writeInt(((RequestEntity) entity).getCommand());
            } else if (entity instanceof ResponseEntity) {
                out.writeInt(((ResponseEntity) entity).getCommand());
            }
            List<Field> fields = fields(entity.getClass());
            for (int i = 0; i < fields.size(); i++) {
                writeField(out, i + 1, fields.get(i).get(entity));
            }
            out.flush();
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalArgumentException("entity can't be written as TLV: " + entity, e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads an entity of the given class from TLV bytes without a command.
     */
    public static Object parseEntity(byte[] data, Class<?> clazz) {
        return read(ByteBuffer.wrap(data), clazz);
    }

    public static ResponseEntity parseResponseEntity(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int command = buffer.getInt();
        ResponseEntity entity = (ResponseEntity) read(buffer, ResponseEntity.class);
        entity.setCommand(command);
        return entity;
    }

    public static RequestEntity parseRequestEntity(byte[] data, Class<? extends RequestEntity> clazz) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.getInt();
        return (RequestEntity) read(buffer, clazz);
    }

    /**
     * The command at the head of a request or response entity's bytes.
     */
    public static int parseCommand(byte[] data) {
        return ByteBuffer.wrap(data).getInt();
    }

    private static Object read(ByteBuffer buffer, Class<?> clazz) {
        try {
            Object entity = clazz.newInstance();
            List<Field> fields = fields(clazz);
            while (buffer.remaining() > 0) {
                int tag = buffer.getShort();
                int type = buffer.get();
                byte[] value = new byte[buffer.getInt()];
                buffer.get(value);
                if (tag < 1 || tag > fields.size()) {
                    continue;
                }
                Field field = fields.get(tag - 1);
                field.set(entity, decode(type, value, field.getType()));
            }
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can't read TLV as " + clazz.getName(), e);
        }
    }

    private static void writeField(DataOutputStream out, int tag, Object value) throws IOException {
        int type;
        byte[] data;
        if (value == null) {
            type = 0;
            data = new byte[0];
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            type = 1;
            data = ByteBuffer.allocate(4).putInt(((Number) value).intValue()).array();
        } else if (value instanceof Long) {
            type = 2;
            data = ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof String) {
            type = 3;
            data = ((String) value).getBytes(UTF8);
        } else if (value instanceof byte[]) {
            type = 4;
            data = (byte[]) value;
        } else if (value instanceof Boolean) {
            type = 5;
            data = new byte[]{(byte) ((Boolean) value ? 1 : 0)};
        } else {
            throw new IOException("no TLV type for " + value.getClass().getName());
        }
        out.writeShort(tag);
        out.writeByte(type);
        out.writeInt(data.length);
        out.write(data);
    }

    private static Object decode(int type, byte[] value, Class<?> target) {
        switch (type) {
            case 1:
                int intValue = ByteBuffer.wrap(value).getInt();
                return target == long.class || target == Long.class ? (Object) (long) intValue : intValue;
            case 2:
                return ByteBuffer.wrap(value).getLong();
            case 3:
                return new String(value, UTF8);
            case 4:
                return value;
            case 5:
                return value.length > 0 && value[0] != 0;
            default:
                return target.isPrimitive() ? defaultValue(target) : null;
        }
    }

    private static Object defaultValue(Class<?> primitive) {
        if (primitive == boolean.class) {
            return false;
        }
        if (primitive == long.class) {
            return 0L;
        }
        return 0;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
