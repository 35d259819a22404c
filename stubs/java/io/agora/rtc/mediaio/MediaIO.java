/*
 * Stand-in for Agora's io.agora.rtc.mediaio.MediaIO: the kinds of video buffers and pixel formats.
 */
package io.agora.rtc.mediaio;

public final class MediaIO {
    public enum BufferType {
        BYTE_BUFFER, BYTE_ARRAY, TEXTURE
    }

    public enum PixelFormat {
        I420, NV21, RGBA, TEXTURE_2D, TEXTURE_OES
    }

    private MediaIO() {
    }
}
