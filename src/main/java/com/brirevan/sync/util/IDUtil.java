/*
 * Produces identifiers: 32-character hex UUID strings for message and session ids, and integer
 * request ids encoded as tag * 100000 + sequence, so matchesRidTag can recover the tag by integer
 * division.
 */
package com.brirevan.sync.util;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.entity.response.ResponseEntity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IDUtil 工具类
 */
public class IDUtil {

    private static AtomicInteger sequence = new AtomicInteger(1);
    private static int ridTag;

    /** 基数 */
    private static final int RID_TAG_BASE = 100000;
    /** 最大序列 */
    private static final int MAX_SEQUENCE = 10000;

    public IDUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 生成UUID
     *
     * @return uuid串
     */
    public static String generateUuid() {
        String base = UUID.randomUUID().toString();
        // Cuts out the hyphens at positions 8, 13, 18 and 23 of the 36-character UUID text,
        // leaving 32 hex characters.
        return base.substring(0, 8) + base.substring(9, 13) + base.substring(14, 18)
                + base.substring(19, 23) + base.substring(24);
    }

    /**
     * 生成消息id
     *
     * @return 不含"-"的uuid串
     */
    public static String generateId() {
        return generateUuid();
    }

    /**
     * 生成连接会话id
     *
     * @return 不含"-"的uuid串
     */
    public static String getId() {
        return generateUuid();
    }

    /**
     * 生成RID
     *
     * @param context context
     * @return rid
     */
    public static int nextId(Context context) {
        // The tag is fetched once and cached in a static field; a fetched value of 0 counts as not
        // yet fetched and is asked for again.
        if (0 == ridTag) {
            ridTag = AppUtil.getRidTag(context);
        }
        // The counter resets to 1 once it reaches 10000, so the sequence part runs 1 to 9999; tag
        // 7 gives 700001 up to 709999, then 700001 again.
        if (sequence.get() >= MAX_SEQUENCE) {
            sequence.set(1);
        }
        return ridTag * RID_TAG_BASE + sequence.getAndIncrement();
    }

    /**
     * 匹配rid
     *
     * @param tag tag
     * @param rid rid
     * @return true/false
     */
    public static boolean matchesRidTag(int tag, int rid) {
        // Integer division drops the sequence part: 709999 / 100000 = 7, which matches tag 7.
        return (rid / RID_TAG_BASE) == tag;
    }

    /**
     * 是否有rid
     *
     * @param entity ResponseEntity
     * @return true/false
     */
    public static boolean hasRid(ResponseEntity entity) {
        return entity.getRID() != 0;
    }
}
