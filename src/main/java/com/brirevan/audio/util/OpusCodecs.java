package com.brirevan.audio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 编解码器句柄表：init 返回的句柄对应一个编解码器实例，exit 时释放
 */
final class OpusCodecs<T> {

    private final Map<Long, T> codecs = new HashMap<>();
    private long nextHandle = 1;

    synchronized long put(T codec) {
        long handle = nextHandle++;
        codecs.put(handle, codec);
        return handle;
    }

    synchronized T get(long handle) {
        T codec = codecs.get(handle);
        if (codec == null) {
            throw new IllegalArgumentException("no opus codec for handle " + handle);
        }
        return codec;
    }

    synchronized void remove(long handle) {
        codecs.remove(handle);
    }
}
