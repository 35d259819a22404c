package com.brirevan.audio.util;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * Opus 编码（单声道 16 位 PCM，语音模式），按句柄使用
 */
public final class OpusEncoder {

    private static final OpusCodecs<io.github.jaredmdobson.concentus.OpusEncoder> ENCODERS = new OpusCodecs<>();

    private OpusEncoder() {
    }

    /**
     * @return 编码器句柄，失败为 0
     */
    public static long init(int sampleRate, int bitrate) {
        try {
            io.github.jaredmdobson.concentus.OpusEncoder encoder =
                    new io.github.jaredmdobson.concentus.OpusEncoder(sampleRate, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            encoder.setBitrate(bitrate);
            return ENCODERS.put(encoder);
        } catch (OpusException e) {
            return 0;
        }
    }

    /**
     * 编码一帧
     *
     * @param pcm          16 位小端 PCM
     * @param frameSamples 每帧采样数
     * @param out          输出
     * @param maxOutSize   输出最多字节数
     * @return 编码后的字节数，失败为负数
     */
    public static int encode(long handle, byte[] pcm, int frameSamples, byte[] out, int maxOutSize) {
        try {
            return ENCODERS.get(handle).encode(pcm, 0, frameSamples, out, 0, maxOutSize);
        } catch (OpusException e) {
            return -1;
        }
    }

    public static void exit(long handle) {
        ENCODERS.remove(handle);
    }
}
