package com.brirevan.audio.util;

import io.github.jaredmdobson.concentus.OpusException;

/**
 * Opus 解码（单声道 16 位 PCM），按句柄使用
 */
public final class OpusDecoder {

    private static final OpusCodecs<io.github.jaredmdobson.concentus.OpusDecoder> DECODERS = new OpusCodecs<>();

    private OpusDecoder() {
    }

    /**
     * @return 解码器句柄，失败为 0
     */
    public static long init(int sampleRate) {
        try {
            return DECODERS.put(new io.github.jaredmdobson.concentus.OpusDecoder(sampleRate, 1));
        } catch (OpusException e) {
            return 0;
        }
    }

    /**
     * 解码一帧
     *
     * @param data       一帧 Opus 数据
     * @param length     数据长度
     * @param pcm        输出的 16 位小端 PCM
     * @param maxPcmSize 输出最多字节数
     * @return 输出的字节数，失败为负数
     */
    public static int decode(long handle, byte[] data, int length, byte[] pcm, int maxPcmSize) {
        try {
            int samples = DECODERS.get(handle).decode(data, 0, length, pcm, 0, maxPcmSize / 2, false);
            return samples * 2;
        } catch (OpusException e) {
            return -1;
        }
    }

    public static void exit(long handle) {
        DECODERS.remove(handle);
    }
}
