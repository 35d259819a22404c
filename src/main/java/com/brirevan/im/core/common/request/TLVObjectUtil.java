package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * The IM core's packets in the old push SDK's TLV layout (see com.brirevan.sync.util.TLVObjectUtil:
 * a 2-byte command, a 4-byte length, then each tagged field as tag, length and value). The entity
 * class of a packet is the one its command names in ReqRespRelationship.
 */
public class TLVObjectUtil {

    public static byte[] parseByteArray(Object entity) {
        return com.brirevan.sync.util.TLVObjectUtil.parseByteArray(entity);
    }

    public static int parseCommand(byte[] packet) {
        return com.brirevan.sync.util.TLVObjectUtil.parseCommand(packet);
    }

    /**
     * Reads a packet as the given class (a voice description inside a message, for one).
     */
    public static <T> T parseEntity(byte[] packet, Class<T> clazz) {
        T entity = com.brirevan.sync.util.TLVObjectUtil.parseEntity(packet, clazz);
        if (entity instanceof Entity) {
            ((Entity) entity).setCommand(parseCommand(packet));
        }
        return entity;
    }

    /**
     * Reads a packet as the entity its command names; an answer without a class of its own as
     * ResponseEntity.
     *
     * @throws IllegalArgumentException when the packet is no request the IM core knows
     */
    public static Entity parseEntity(byte[] packet) {
        Class<? extends Entity> clazz = ReqRespRelationship.COMMAND_CLASS_MAP.get(parseCommand(packet));
        if (clazz == null) {
            clazz = ResponseEntity.class;
        }
        return parseEntity(packet, clazz);
    }

    public static ResponseEntity parseResponseEntity(byte[] packet) {
        return (ResponseEntity) parseEntity(packet);
    }

    public static RequestEntity parseRequestEntity(byte[] packet) {
        return (RequestEntity) parseEntity(packet);
    }
}
