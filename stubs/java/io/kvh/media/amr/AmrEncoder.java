/*
 * Stand-in for the native AMR-NB encoder io.kvh.media.amr.AmrEncoder: the codec itself is native and is not rebuilt: encode writes one well-formed AMR frame of the mode's size (frame header with the mode, payload left zero), so the stream keeps its format and length, not the speech.
 */
package io.kvh.media.amr;

import java.util.Arrays;

public class AmrEncoder {
    public enum Mode {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    /** Frame sizes in bytes, header included, per mode. */
    private static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6};

    private static boolean initialized;
    private static int dtx;

    public static void init(int dtxEnabled) {
        dtx = dtxEnabled;
        initialized = true;
    }

    /** Encodes one 160-sample frame into out; returns the number of bytes written, or -1. */
    public static int encode(int mode, short[] in, byte[] out) {
        if (!initialized || mode < 0 || mode >= FRAME_BYTES.length || out == null) {
            return -1;
        }
        int size = Math.min(FRAME_BYTES[mode], out.length);
        Arrays.fill(out, 0, size, (byte) 0);
        out[0] = (byte) ((mode << 3) | 0x04);
        return size;
    }

    public static void exit() {
        initialized = false;
    }
}
