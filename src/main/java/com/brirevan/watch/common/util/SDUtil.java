package com.brirevan.watch.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The state of the external storage that the chat keeps its voice files on.
 */
public class SDUtil {

    /**
     * Below this many free bytes the storage counts as full (a voice message needs room).
     */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /**
     * True when the external storage is not mounted or has less than 10 MB free.
     */
    public static boolean isSDCardFull() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() < MIN_FREE_BYTES;
    }
}
