/*
 * Builds file system paths for photo dial data from the fixed directories in DialConstant: zip
 * archives in one folder, unpacked files in a folder per photo id, and temporary files named by a
 * random UUID or by a caller's key. Apart from the two create methods, which make folders on disk,
 * the methods only join strings and wrap them in File objects. A separator is added only where
 * File.separator is written, so a directory constant that has a name appended straight after it is
 * expected to end with one.
 */
package com.brirevan.photodial.util;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.photodial.DialConstant;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;

/**
 * 表盘文件夹
 *
 */
public class DialFolder {

    /**
     * 创建表盘文件夹 内部
     */
    public static boolean createDialDir() {
        // Returns FileUtils' result for making or finding the folder; nothing is created if it
        // already exists.
        return FileUtils.createOrExistsDir(DialConstant.PHOTO_ZIP_SOURCE_DIR);
    }

    /**
     * 创建表盘下载文件夹 临时文件
     */
    public static boolean createDialDownloadDir() {
        return FileUtils.createOrExistsDir(DialConstant.TEMP_DIR);
    }

    /**
     * 获取表盘压缩包文件的地址
     */
    public static String getDialZipPath(String photoId) {
        // Photo id abc gives PHOTO_ZIP_SOURCE_DIR followed directly by abc.zip.
        return getDialDir() + zipFileName(photoId);
    }

    /**
     * 获取表盘文件夹路径
     */
    public static String getDialDir() {
        return DialConstant.PHOTO_ZIP_SOURCE_DIR;
    }

    public static String zipFileName(String photoId) {
        return photoId + ".zip";
    }

    /**
     * 获取表盘解析文件夹
     */
    public static String getDialPath(String photoId) {
        // No separator is put between the constant and the id; the getters below add
        // File.separator after this path.
        return DialConstant.PHOTO_DIAL_FILES_DIR + photoId;
    }

    /**
     * 首页预览图片
     */
    public static File getPreviewFile(String photoId, int watchDeviceId) {
        // A device id of 0 means no suffix: id abc gives abc/preview_main with device 0 and
        // abc/preview_main7 with device 7.
        String watchDeviceIdStr = watchDeviceId == 0 ? "" : String.valueOf(watchDeviceId);
        return new File(getDialPath(photoId) + File.separator + "preview_main" + watchDeviceIdStr);
    }

    /**
     * 首页预览图片
     */
    public static File getPreviewPngFile(String photoId, int watchDeviceId) {
        String watchDeviceIdStr = watchDeviceId == 0 ? "" : String.valueOf(watchDeviceId);
        // The device suffix follows the .png extension, so device 7 gives preview_main.png7.
        return new File(getDialPath(photoId) + File.separator + "preview_main.png" + watchDeviceIdStr);
    }

    /**
     * 背景图片
     */
    public static File getAllBackgroundFile(String photoId, int watchDeviceId) {
        String watchDeviceIdStr = watchDeviceId == 0 ? "" : String.valueOf(watchDeviceId);
        return new File(getDialPath(photoId) + File.separator + "all_background" + watchDeviceIdStr);
    }

    public static File getAllBackgroundPngFile(String photoId, int watchDeviceId) {
        String watchDeviceIdStr = watchDeviceId == 0 ? "" : String.valueOf(watchDeviceId);
        return new File(getDialPath(photoId) + File.separator + "all_background.png" + watchDeviceIdStr);
    }

    /**
     * 原始图片
     */
    public static File getOriginFile(String photoId, int watchDeviceId) {
        String watchDeviceIdStr = watchDeviceId == 0 ? "" : String.valueOf(watchDeviceId);
        return new File(getDialPath(photoId) + File.separator + "origin" + watchDeviceIdStr);
    }



    public static String getTempDir() {
        return DialConstant.TAKE_TEMP_PATH;
    }

    /**
     * 创建临时文件
     */
    public static File newTempFile() {
        // A fresh UUID for each call gives a distinct name; the file itself is not created.
        return new File(DialConstant.TEMP_DIR + UUIDUtil.getUUID());
    }


    /**
     * 获取某个临时表盘文件夹地址，同getDialPath()
     */
    public static String getTempDialDir(String fileKey) {
        // Ends with a separator, unlike getDialPath, so file names are appended directly.
        return DialConstant.TEMP_DIR + fileKey + File.separator;
    }

    /**
     * 临时表盘首页预览图
     */
    public static File getTempPreviewFile(String fileKey) {
        return new File(getTempDialDir(fileKey) + "preview_main");
    }

    /**
     * 临时表盘壁纸图
     */
    public static File getTempAllBackgroundFile(String fileKey) {
        return new File(getTempDialDir(fileKey) + "all_background");
    }

}
