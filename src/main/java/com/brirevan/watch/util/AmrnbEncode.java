/*
 * Loads the native Amr_nb library when the class is first used and exposes its encoder entry
 * points; a failed load only prints a stack trace, so later native calls then throw
 * UnsatisfiedLinkError.
 */
package com.brirevan.watch.util;

/**
 * 音频转码工具类
 */
public class AmrnbEncode {

    static {
        try {        //the name of library
            System.loadLibrary("Amr_nb");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native static int init(int mode);

    public native static int encode(int encoder_handle, int req_mode, byte[] pcm_buf, byte[] amr_buf, int mode);

    public native static void exit(int encoder_handle);
}
