/*
 * Exposes native AMR-NB encoder calls from the library Amr_nb. A failed load is only printed, so
 * later native calls throw UnsatisfiedLinkError.
 */
package com.brirevan.amr_nb;

public class AmrnbEncode {
    static {
        try {
            System.loadLibrary("Amr_nb");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    // 初始化AMR编码引擎
    public static native int init(int encMode);

    // AMR编码
    public static native int encode(int encState, int size, byte[] linBuff, byte[] amrBuff, int amrLen);

    // 取消AMR编码
    public static native void exit(int encoderState);

}
