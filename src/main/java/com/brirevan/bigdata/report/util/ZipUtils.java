package com.brirevan.bigdata.report.util;

import com.brirevan.log.LogUtil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 加密压缩
 */
public final class ZipUtils {

    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    /**
     * 把文件或目录压缩为带密码的 zip
     *
     * @param charset  文件名编码
     * @param srcPath  要压缩的文件或目录
     * @param zipPath  生成的 zip 路径（已存在则覆盖）
     * @param password 密码
     * @return zip 路径，失败为 null
     */
    public static String zip(String charset, String srcPath, String zipPath, String password) {
        File src = new File(srcPath);
        if (!src.exists()) {
            LogUtil.w(TAG, "zip source not exists: " + srcPath);
            return null;
        }
        File target = new File(zipPath);
        if (target.exists() && !target.delete()) {
            LogUtil.w(TAG, "cannot replace " + zipPath);
            return null;
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        ZipFile zipFile = new ZipFile(target, password.toCharArray());
        zipFile.setCharset(Charset.forName(charset));
        try {
            if (src.isDirectory()) {
                zipFile.addFolder(src, parameters);
            } else {
                zipFile.addFile(src, parameters);
            }
            return zipPath;
        } catch (ZipException e) {
            LogUtil.e(TAG, "zip " + srcPath + " failed", e);
            return null;
        }
    }
}
