/*
 * Applies a previously downloaded hot-fix patch at start-up and keeps a crash record for it. start
 * acts only when the has_patch flag, which the download service sets after saving a patch, is
 * true. It initialises RocooFix and calls apply. apply loads the jar only when the stored
 * PatchInfo matches the app version code and the jar's MD5 equals the value recovered from the RSA
 * sign. Any Throwable on that path raises the stored crash count. stop closes hotfix for good,
 * bumps the count and removes the patch info and the jar.
 */
package com.brirevan.watch.service.hotfix;

import android.content.Context;

import com.dodola.rocoofix.RocooFix;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.service.hotfix.bean.HotfixCrashInfo;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.watch.util.RSAUtil;
import com.brirevan.common.util.VersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

/**
 * 热修复管理类
 */
public class HotFixManager {

    /**
     * Preference key for the boolean that start checks. It is written true when a patch is saved
     * and removed together with the patch info.
     */
    public static final String HAS_PATCH_KEY = "has_patch";

    /**
     * Preference key under which the PatchInfo is stored as JSON.
     */
    public static final String PATCH_INFO_KEY = "patch_info";

    /**
     * Path relative to the app files directory. HotFixServiceImpl builds the same path on its own,
     * so the two must change together.
     */
    private static String path = "/hotfix/patch/patch.jar";

    /**
     * 开启热修复
     *
     * @param context context
     */
    public static void start(Context context) {
        SharedTool sharedTool = SharedTool.getInstance(context);
        boolean hotfixEnable = sharedTool.getBoolean(HAS_PATCH_KEY, false);
        if (hotfixEnable) {
            String hotfixCrashInfoJson = sharedTool.getString(HotfixCrashInfo.KEY);
            HotfixCrashInfo info = JSONUtil.fromJSON(hotfixCrashInfoJson, HotfixCrashInfo.class);
            // save stays false when an existing record loads and nothing fails, so the record is
            // not rewritten on every normal start.
            boolean save = false;

            if (info == null) {
                info = new HotfixCrashInfo();
                info.setCreateDate(DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", new Date()));
                save = true;
            }

            // Catching Throwable also catches Errors, not only Exceptions. Any failure in init or
            // apply is counted here instead of propagating out of start.
            try {
                RocooFix.init(context);
                apply(context);
            } catch (Throwable e) {
                save = true;
                // For example, a stored count of 2 becomes 3 and is written back because save is
                // now true.
                info.setCrashCount(info.getCrashCount() + 1);
            }

            if (save) {
                sharedTool.saveString(HotfixCrashInfo.KEY, JSONUtil.toJSON(info));
            }
        }
    }

    /**
     * 应用补丁
     *
     * @param context context
     */
    public static void apply(Context context) {
        // With no stored info, both preference keys and the jar are cleared, so start skips the
        // patch branch on later launches.
        PatchInfo patchInfo = getPatchInfo(context);
        if (patchInfo == null) {
            LogUtil.e("hotfix patchInfo is null");
            deletePatchInfo(context);
            deleteJarFile(context);
        } else {
            int patchVersionCode = patchInfo.getVersionCode();
            int appVersionCode = VersionUtil.getVersionCode(context);
            String pubKey =
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfQz49r6aXpY49YPr3a9n1PHUy/bYzufv/Ag3Cdv1GLtugWy3qYBE6uj2CrRuBGgaWlmTtWpw9EmQtnen4xsKjxw8eqqNqud+pAUEG4k2YLEBe79MOuslld6R6vT+a9kvpY60rGO7/Pm+x8fVyCZvIQouzbf+T2b/GDTU0XNJR0wIDAQAB";
            // Decrypting the sign with the public key yields the expected MD5 of the jar. Only a
            // jar whose bytes hash to that value passes the check below.
            String serverJarFileMD5 = RSAUtil.pubDecrypt(patchInfo.getSign(), pubKey);
            String path = context.getFilesDir() + HotFixManager.path;

            // The version code must match exactly: a patch for 100 is skipped once the app is at
            // 101. Because of the &&, the jar is only hashed when the versions agree.
            if (patchVersionCode == appVersionCode && checkJarFileMd5(serverJarFileMD5, path)) {
                LogUtil.d("hotfix install local patch");
                RocooFix.applyPatch(context, path);
            } else {
                LogUtil.w("hotfix do not install patch...");
            }
        }
    }

    /**
     * 关闭热修复
     *
     * @param context context
     */
    public static void stop(Context context) {
        // Unlike start, this runs whatever the has_patch flag says, and it always saves the
        // record.
        SharedTool sharedTool = SharedTool.getInstance(context);
        String hotfixCrashInfoJson = sharedTool.getString(HotfixCrashInfo.KEY);
        HotfixCrashInfo info = JSONUtil.fromJSON(hotfixCrashInfoJson, HotfixCrashInfo.class);

        if (info == null) {
            info = new HotfixCrashInfo();
            info.setCreateDate(DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", new Date()));
        }

        info.setCrashCount(info.getCrashCount() + 1);
        // closeHotfix true makes HotFixServiceImpl.hotfix skip fetching patches on later runs.
        info.setCloseHotfix(true);
        sharedTool.saveString(HotfixCrashInfo.KEY, JSONUtil.toJSON(info));
        // HAS_PATCH_KEY is not removed here, so start still enters its patch branch on the next
        // launch.
        sharedTool.remove(PATCH_INFO_KEY);

        String path = context.getFilesDir() + HotFixManager.path;
        File patchJarFile = new File(path);
        patchJarFile.delete();
    }

    /**
     * 获取本地补丁信息
     *
     * @param context context
     * @return PatchInfo
     */
    private static PatchInfo getPatchInfo(Context context) {
        // apply treats a null result as no patch.
        String json = SharedTool.getInstance(context).getString(PATCH_INFO_KEY);
        return JSONUtil.fromJSON(json, PatchInfo.class);
    }

    /**
     * 检测文件md5是否正确
     *
     * @param serverMD5 serverMD5
     * @param jarPath   jarPath
     * @return boolean
     */
    private static boolean checkJarFileMd5(String serverMD5, String jarPath) {
        // Reads the whole jar into memory and hashes it. check stays false if the file is missing
        // or any read fails, so a failure counts as a mismatch.
        boolean check = false;
        File patchJarFile = new File(jarPath);

        if (patchJarFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(patchJarFile);
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[8192];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, length);
                }
                inputStream.close();
                arrayOutputStream.close();

                String localMD5 = MD5Util.md5(arrayOutputStream.toByteArray());
                check = localMD5.equals(serverMD5);
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } catch (IOException e) {
                LogUtil.e(e);
            }

        } else {
            LogUtil.w("hotfix jar file did not exist");
        }

        LogUtil.i("hotfix check jar file md5:" + check);
        return check;
    }

    /**
     * 清除补丁信息
     *
     * @param context context
     */
    private static void deletePatchInfo(Context context) {
        SharedTool sharedTool = SharedTool.getInstance(context);
        sharedTool.remove(PATCH_INFO_KEY);
        sharedTool.remove(HAS_PATCH_KEY);
        LogUtil.d("hotfix delete patch info...");
    }

    /**
     * 删除原始路径里面的补丁文件
     *
     * @param context context
     * @return boolean
     */
    private static boolean deleteJarFile(Context context) {
        // File.delete returns false when the file is absent, so the failure log also fires when
        // there was nothing to delete.
        String path = context.getFilesDir().getAbsolutePath() + HotFixManager.path;
        File patchJarFile = new File(path);
        boolean delete = patchJarFile.delete();
        if (delete) {
            LogUtil.i("hotfix delete jar file successfully:" + patchJarFile.getAbsolutePath());
        } else {
            LogUtil.e("hotfix delete jar file failed:" + patchJarFile.getAbsolutePath());
        }
        return delete;
    }

}
