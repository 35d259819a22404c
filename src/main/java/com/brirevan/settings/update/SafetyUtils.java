/*
 * Vets a downloaded update APK in three stages that checkApkSafety runs in order: an MD5 of the
 * file against an expected hex string, the archive's package name against the running app's, and
 * the archive's signing signatures against the installed app's. Each stage stops the chain on
 * failure with a log line, and the time each stage takes is logged. deleteFile stands apart,
 * removing a file by plain or sdcard-relative path.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 升级包安全性校验工具类
 */
public class  SafetyUtils {

    private static final String TAG = SafetyUtils.class.getSimpleName();
    /**
     * When false, checkPackageSign and checkPackageName report success without checking;
     * checkApkMd5 does not read it.
     */
    private static final boolean enabled = true;

    /**
     * Result codes of checkPackageSign, which checkApkSafety turns into a boolean.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR_SIGN_VERIFY_FAILED = 3;
    private static final int ERROR_CERT_MISMATCH = 4;
    

    /**
     *  签名校验
     * @param context
     * @param srcPluginFile
     * @return
     */
    public static int checkPackageSign(Context context, String srcPluginFile) {
        if (!enabled) {
            return SUCCESS;
        }

        Signature[] pluginSignatures = PackageVerifyer.getApkSignatures(context, new File(srcPluginFile));
        /**
         * 判断下是否处于debug模式
         */
        boolean isDebugAble = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The debuggable flag is only logged and does not change the result.
        LogUtil.d(TAG, "isDebugAble:" + isDebugAble);
        // Null covers a missing file, an archive that cannot be parsed, and an archive with no
        // signatures.
        if(pluginSignatures == null)  {
            LogUtil.d(TAG, "签名验证失败 srcPluginFile:" + srcPluginFile);
            return ERROR_SIGN_VERIFY_FAILED;
        }
        Signature[] hostSignatures = null;
        // On NameNotFoundException hostSignatures stays null, signaturesMatch returns false, and
        // the result is ERROR_CERT_MISMATCH.
        try {
            hostSignatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        
        if (!PackageVerifyer.signaturesMatch(hostSignatures, pluginSignatures)) {
            LogUtil.d(TAG, "升级包证书和旧版本证书不一致 srcPluginFile:" + srcPluginFile);
            return ERROR_CERT_MISMATCH;
        }
        return SUCCESS;
    }
    /**
     * 校验包名
     *
     * @param context
     * @param srcPluginFile
     * @return
     */
    public static boolean checkPackageName(Context context, String srcPluginFile) {
        if (!enabled) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();
        // A null result, from an archive that cannot be parsed, falls through to false.
        PackageInfo info = packageManager.getPackageArchiveInfo(srcPluginFile, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            //升级包的包名需和自己的包名相同
            if (!TextUtils.equals(context.getPackageName(), info.packageName)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     *  md5校验
     * @param srcPluginFile
     * @return
     */
    private static boolean checkApkMd5(String srcPluginFile, String appVersionMD5) {
        // A missing file or a null expected hash fails at once without hashing.
        File apkFile = new File(srcPluginFile);
        if (!apkFile.exists() || appVersionMD5 == null) {
            return false;
        }
        LogUtil.i(TAG, "checkApkMD5 --> size: : " + apkFile.length());
         boolean flag = false;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte buffer[] = new byte[1024];
            int len;
            InputStream in = new FileInputStream(apkFile);
            // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
           byte[] data = digest.digest();
            StringBuffer sbMd5 = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF keeps negative bytes positive, and one-digit results get a
                // leading zero, e.g. 0x0A gives "a", then "0a", so 16 bytes make 32 lowercase
                // characters.
                String tmp = Integer.toHexString(data[i] & 0XFF);
                if (tmp.length() == 1) {
                    sbMd5.append('0');
                }
                sbMd5.append(tmp);
            }
            LogUtil.i("apk md5: " +sbMd5.toString()+"   appVersion md5: "+appVersionMD5);
            // equals is case-sensitive, so an expected hash in uppercase never matches; flag stays
            // false when any exception is caught.
            flag = appVersionMD5.equals(sbMd5.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(e);

        } catch (FileNotFoundException e) {
            LogUtil.e(e);

        } catch (IOException e) {
            LogUtil.e(e);
        }
        return flag;
    }


    /**
     * 检查下载的文件是否为安全的
     * @param srcPluginFile
     * @return
     */
    public static boolean checkApkSafety (Context context,String srcPluginFile, String appVersionMD5) {
        // The cheaper package-name and signature checks run only after the MD5 passes.
        long beforeValid = System.currentTimeMillis();
        if (!checkApkMd5(srcPluginFile,appVersionMD5)){
            LogUtil.d(TAG, "升级包被恶意篡改,MD5校验失败");
            return false;
        }
        long endApkMD5 = System.currentTimeMillis();
        LogUtil.i("checkApkMD5 time:"+(endApkMD5 - beforeValid));
        if (!checkPackageName(context,srcPluginFile)) {
            LogUtil.d(TAG, "升级包被恶意软件篡改");
            return false;
        }
        long endPackageName = System.currentTimeMillis();
        LogUtil.i("checkPackageName time:"+(endPackageName - endApkMD5));
        int checkResult = checkPackageSign(context,srcPluginFile);
        LogUtil.i("checkPackageSign time:"+(System.currentTimeMillis() - endPackageName));
        if (checkResult == SUCCESS) {
            LogUtil.d(TAG, "升级包安全");
            return true;
        } else if (checkResult == ERROR_SIGN_VERIFY_FAILED) {
            LogUtil.d(TAG, "升级包安全校验失败 请重新升级");
            return false;
        } else if (checkResult == ERROR_CERT_MISMATCH) {
            LogUtil.d(TAG, "升级包为盗版应用 请重新升级");
            return false;
        }
        return true;
    }

    /**
     * 删除异常文件
     * @param fileName
     * @param isSdcard
     */
    public static void deleteFile(String fileName, boolean isSdcard,String filePath) {
        // Without isSdcard, fileName is the whole path and filePath is ignored; with it, the three
        // parts are joined as-is, so filePath must carry any separators, e.g. the sdcard path,
        // "/update/", "a.apk".
        String path = fileName;
        if (isSdcard) {
            path = FileUtils.getSdCardPath() + filePath + fileName;
        }
        File file = new File(path);
        // A false return from delete() is ignored, and any exception is only logged.
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
      
    }

}
