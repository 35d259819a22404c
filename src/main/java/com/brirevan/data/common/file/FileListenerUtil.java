package com.brirevan.data.common.file;

/**
 * 回调文件操作结果，监听为空时忽略
 */
public final class FileListenerUtil {

    private FileListenerUtil() {
    }

    public static void onSuccess(OnFileListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void onFail(OnFileListener listener, String message) {
        if (listener != null) {
            listener.onFail(new Exception(message));
        }
    }
}
