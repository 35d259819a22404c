/*
 * Manages the downloaded update package on external storage. makeFile derives its path from the
 * version string, and both checkApkExist and installApk use it, so they always refer to the same
 * file for a given Version. The check accepts the file only if its length matches the advertised
 * size and it carries this app's package name and signing certificates.
 */
package com.brirevan.watch.view.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.setting.update.Version;

import java.io.File;
import java.util.Arrays;

public class UpdateApkInstaller {

    /**
     * The external storage root as a string, read once when the class loads.
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory() + "";

    /**
     * 创建本地file对象
     */
    public static File makeFile(Version versionInfo) {
        // The path is the storage root, a fixed name prefix, the version string and .apk, so for
        // version 2.3.1 the file name ends in 2.3.1.apk. Each version string maps to its own file.
        String fullPath = SD_PATH + "/XTCWatch_" + versionInfo.getVersion() + ".apk";
        return new File(fullPath);
    }

    /**
     * 检查本地安装包是否已存在且大小一致
     */
    public static boolean checkApkExist(Context context, Version version) {
        // A null version, a missing file, a size mismatch or a failed signature check all give
        // false; the int size is widened to long for comparison with the file length.
        boolean isOk = false;
        if (version != null) {
            int size = version.getSize();
            File file = makeFile(version);
            if (file.exists() && file.length() == size && isSignedBySelf(context, file)) {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * 安装包需与当前应用包名一致且签名相同
     */
    private static boolean isSignedBySelf(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo apk = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // getPackageArchiveInfo returns null for a file that cannot be parsed as a package.
            // Arrays.equals compares the signature arrays element by element, so their count and
            // order must match.
            return apk != null && context.getPackageName().equals(apk.packageName)
                    && apk.signatures != null && apk.signatures.length > 0
                    && Arrays.equals(apk.signatures, self.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装更新包
     */
    public static void installApk(Context context, Version version) {
        File file = makeFile(version);
        LogUtil.i("file name = " + file.getName());
        Intent intent = new Intent();
        // NEW_TASK is needed because context may not be an activity; the file URI together with
        // the package-archive MIME type routes the intent to the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 通过文件名判断是什么类型的文件
     */
    private static String getMIMEType(File f) {
        String type = "";
        String fileName = f.getName();
        /* 取得扩展名 */
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp") || end.equals(FileConstants.IFileName.SAVED_BMP_EXTENSION)
                || end.equals(FileConstants.IFileName.SAVED_GIF_EXTENSION) || end.equals(FileConstants.IFileName.SAVED_JPG_EXTENSION)
                || end.equals(FileConstants.IFileName.SAVED_PNG_EXTENSION)) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        //非apk类型补上通配子类型
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }
}
