package com.brirevan.common.util;

import android.os.Build;

public final class CpuUtil {

    private CpuUtil() {
    }

    /**
     * The phone's main instruction set, e.g. "arm64-v8a".
     */
    public static String getArchType() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : System.getProperty("os.arch");
    }
}
