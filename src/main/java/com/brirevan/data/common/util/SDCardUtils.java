package com.brirevan.data.common.util;

import android.os.Environment;

/**
 * 存储卡工具类
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * 存储卡是否已挂载可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
