package com.brirevan.bigdata.report.util;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * 文件工具类
 * @hide
 */
public final class FileUtils {

    private FileUtils() { }

    /**
     * 判断目录是否存在，不存在则判断是否创建成功
     * @param file 文件
     * @return true：目录存在 / 目录创建成功
     */
    public static boolean createDirOrExists(@NonNull File file) {
        ObjectUtils.requireNonNull(file);
        // A path that is a regular file is not a directory, and mkdirs returns false for it, so
        // the result is false. Otherwise an existing path counts as success.
        return file.isFile() ? file.mkdirs() : file.exists() || file.mkdirs();
    }

}
