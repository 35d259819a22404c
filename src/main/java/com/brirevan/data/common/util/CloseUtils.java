package com.brirevan.data.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流工具类
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    /**
     * 关闭IO，忽略空值和关闭时的异常
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // 关闭失败无需处理
                }
            }
        }
    }
}
