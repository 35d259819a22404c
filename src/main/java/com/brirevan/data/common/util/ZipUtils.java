package com.brirevan.data.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩与解压
 */
public final class ZipUtils {

    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /**
     * 把文件（目录则连同其内容）压缩到一个 zip
     *
     * @return 是否成功
     */
    public static boolean zipFiles(Collection<File> files, String zipFilePath) throws IOException {
        if (files == null || zipFilePath == null) {
            return false;
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)));
            for (File file : files) {
                if (!zipFile(file, "", zos)) {
                    return false;
                }
            }
            return true;
        } finally {
            CloseUtils.closeIO(zos);
        }
    }

    private static boolean zipFile(File src, String rootPath, ZipOutputStream zos) throws IOException {
        if (src == null || !src.exists()) {
            return false;
        }
        String name = rootPath + src.getName();
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            if (children == null || children.length == 0) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
            } else {
                for (File child : children) {
                    if (!zipFile(child, name + "/", zos)) {
                        return false;
                    }
                }
            }
            return true;
        }
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(src));
            zos.putNextEntry(new ZipEntry(name));
            copy(is, zos);
            zos.closeEntry();
            return true;
        } finally {
            CloseUtils.closeIO(is);
        }
    }

    /**
     * 解压到目录
     *
     * @return 是否成功
     */
    public static boolean unzipFile(String zipFilePath, String destDirPath) throws IOException {
        if (zipFilePath == null || destDirPath == null || !FileUtils.createOrExistsDir(destDirPath)) {
            return false;
        }
        File destDir = new File(destDirPath);
        String destCanonical = destDir.getCanonicalPath();
        ZipFile zip = new ZipFile(zipFilePath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                String targetCanonical = target.getCanonicalPath();
                if (!targetCanonical.equals(destCanonical)
                        && !targetCanonical.startsWith(destCanonical + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!FileUtils.createOrExistsDir(target)) {
                        return false;
                    }
                    continue;
                }
                if (!FileUtils.createOrExistsFile(target)) {
                    return false;
                }
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new BufferedInputStream(zip.getInputStream(entry));
                    os = new BufferedOutputStream(new FileOutputStream(target));
                    copy(is, os);
                } finally {
                    CloseUtils.closeIO(is, os);
                }
            }
            return true;
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
