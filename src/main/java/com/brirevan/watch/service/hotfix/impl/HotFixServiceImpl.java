/*
 * Fetches hot-fix patch metadata, downloads and unpacks the patch zip into the app files
 * directory, and records the patch in shared preferences for HotFixManager to apply on a later
 * start. hotfix builds the request from the package name, the version and the logged-in mobile id.
 * It skips everything once the crash record says hotfix is closed, and passes each PatchInfo it
 * receives to handlePatch. handlePatch compares the versions and the local jar's MD5: a match only
 * re-saves the info, while a mismatch clears the old state and downloads again. The paths set in
 * the constructor must match HotFixManager's.
 */
package com.brirevan.watch.service.hotfix.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;
import com.brirevan.watch.net.watch.http.hotfix.HotFixHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.hotfix.HotFixManager;
import com.brirevan.watch.service.hotfix.HotFixService;
import com.brirevan.watch.service.hotfix.bean.HotfixCrashInfo;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.QiNiuManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.watch.util.RSAUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import rx.Observable;

public class HotFixServiceImpl extends BusinessService implements HotFixService {

    private HotFixHttpServiceProxy hotFixHttpServiceProxy;

    /**
     * Directory that unZipPatchFile creates before writing the jar.
     */
    private String jarFileDir;

    /**
     * Static so that the static checkJarFileMd5 can read it. It is assigned only in the
     * constructor, so it stays null until an instance exists.
     */
    private static String jarFilePath;

    /**
     * Download directory for patch.zip; the jar is written one level deeper, under patch/.
     */
    private String patchFileDir;

    private HotFixServiceImpl(Context context) {
        super(context);
        hotFixHttpServiceProxy = new HotFixHttpServiceProxy(context);
        jarFileDir = context.getFilesDir().getAbsolutePath() + "/hotfix/patch/";
        jarFilePath = context.getFilesDir().getAbsolutePath() + "/hotfix/patch/patch.jar";
        patchFileDir = context.getFilesDir().getAbsolutePath() + "/hotfix/";
    }

    /**
     * Returns what ServiceFactory yields for this class; with a private constructor, this is the
     * only way to get an instance.
     */
    public static HotFixService getInstancs(Context context) {
        return (HotFixService) ServiceFactory.getBusinessService(context, HotFixServiceImpl.class);
    }

    @Override
    public Observable<PatchInfo> getPatch(PatchParam param) {
        return hotFixHttpServiceProxy.getPatch(param);
    }

    @Override
    public void hotfix() {
        PatchParam param = new PatchParam();
        param.setPackageName(context.getPackageName());
        param.setVersionName(VersionUtil.getFormatVersionName());

        MobileAccount baseAccount = MobileServiceImpl.getInstance(context).loadLogined();
        // The mobile id is added only for a logged-in account with a non-empty id; otherwise the
        // request goes out without it.
        if (baseAccount != null && !TextUtils.isEmpty(baseAccount.getMobileId())) {
            param.setMobileId(baseAccount.getMobileId());
        }

        SharedTool sharedTool = SharedTool.getInstance(context);
        String hotfixCrashInfoJson = sharedTool.getString(HotfixCrashInfo.KEY);
        HotfixCrashInfo crashInfo = JSONUtil.fromJSON(hotfixCrashInfoJson, HotfixCrashInfo.class);
        // A missing record counts as not closed, so patches are fetched. closeHotfix is set by
        // HotFixManager.stop.
        if (crashInfo != null && crashInfo.isCloseHotfix()) {
            LogUtil.w("hotfix is closed:" + crashInfo);
        } else {
            // Subscribing starts the request. Success continues in onNext, while failures are only
            // logged and leave the stored patch state untouched.
            getPatch(param).subscribe(new HttpSubscriber<PatchInfo>() {
                @Override public void onStart() {
                    super.onStart();
                    LogUtil.d("start hotfix...");
                }

                @Override
                public void onNext(PatchInfo patchInfo) {
                    LogUtil.d("doing hotfix...");
                    handlePatch(patchInfo);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    LogUtil.d("complete hotfix...");
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.e("getPatch failed:" + codeWapper);
                }
            });
        }
    }

    private void handlePatch(PatchInfo patchInfo) {
        // A null patch clears both preference keys and the jar, the same cleanup that
        // HotFixManager.apply does.
        if (patchInfo == null) {
            LogUtil.e("hotfix patchInfo is null");
            deletePatchInfo();
            deleteJarFile();
        } else {
            int patchVersionCode = patchInfo.getVersionCode();
            int appVersionCode = VersionUtil.getVersionCode(context);
            String pubKey =
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfQz49r6aXpY49YPr3a9n1PHUy/bYzufv/Ag3Cdv1GLtugWy3qYBE6uj2CrRuBGgaWlmTtWpw9EmQtnen4xsKjxw8eqqNqud+pAUEG4k2YLEBe79MOuslld6R6vT+a9kvpY60rGO7/Pm+x8fVyCZvIQouzbf+T2b/GDTU0XNJR0wIDAQAB";
            // Decrypting the sign with the public key yields the expected jar MD5 that
            // checkJarFileMd5 compares against.
            String serverJarFileMD5 = RSAUtil.pubDecrypt(patchInfo.getSign(), pubKey);
            // Only a patch for exactly this version code is handled. For example, app 101 with
            // patch 100 just logs and leaves the existing local state as it is.
            if (patchVersionCode == appVersionCode) {
                // A matching local jar means the patch is already downloaded, so the info is saved
                // again and the download is skipped.
                if (checkJarFileMd5(serverJarFileMD5)) {
                    LogUtil.d("hotfix local patch file had existed");
                    savePatchInfo(patchInfo);
                } else {
                    LogUtil.w("hotfix to load patch...");
                    loadPatchFile(patchInfo);
                }
            } else {
                LogUtil.w("no new patch,appVersionCode:" + appVersionCode
                        + ",patchVersionCode:" + patchVersionCode);
            }
        }
    }

    private void testPatch(PatchInfo patchInfo) {
        String pubKey =
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfQz49r6aXpY49YPr3a9n1PHUy/bYzufv/Ag3Cdv1GLtugWy3qYBE6uj2CrRuBGgaWlmTtWpw9EmQtnen4xsKjxw8eqqNqud+pAUEG4k2YLEBe79MOuslld6R6vT+a9kvpY60rGO7/Pm+x8fVyCZvIQouzbf+T2b/GDTU0XNJR0wIDAQAB";
        String serverJarFileMD5 = RSAUtil.pubDecrypt(patchInfo.getSign(), pubKey);
        LogUtil.i("serverJarFileMD5:" + serverJarFileMD5);
        loadPatchFile(patchInfo);
        LogUtil.i("checkJarFileMd5:" + checkJarFileMd5(serverJarFileMD5));
    }

    /**
     * Reads the whole jar at jarFilePath into memory and hashes it. A missing file or a read error
     * leaves the result false, which handlePatch treats as needing a download.
     */
    private static boolean checkJarFileMd5(String serverJarFileMD5) {
        boolean check = false;
        File patchJarFile = new File(jarFilePath);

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

                String localJarFileMD5 = MD5Util.md5(arrayOutputStream.toByteArray());
                check = localJarFileMD5.equals(serverJarFileMD5);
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

    private void loadPatchFile(PatchInfo patchInfo) {
        // Clearing the keys first means that if the download or unzip fails, start finds no
        // has_patch flag and applies nothing.
        deletePatchInfo();
        deleteJarFile();
        downloadPatchFile(patchInfo);
    }

    private void savePatchInfo(PatchInfo patchInfo) {
        // Writing HAS_PATCH_KEY as true is what makes HotFixManager.start try the patch on the
        // next start.
        SharedTool.getInstance(context).saveString(HotFixManager.PATCH_INFO_KEY,
                JSONUtil.toJSON(patchInfo));
        SharedTool.getInstance(context).saveBoolean(HotFixManager.HAS_PATCH_KEY, true);
        LogUtil.i("hotfix savePatchInfo:" + patchInfo);
    }

    private static PatchInfo getPatchInfo(Context context) {
        String json = SharedTool.getInstance(context).getString(HotFixManager.PATCH_INFO_KEY);
        return JSONUtil.fromJSON(json, PatchInfo.class);
    }

    private void deletePatchInfo() {
        SharedTool.getInstance(context).remove(HotFixManager.PATCH_INFO_KEY);
        SharedTool.getInstance(context).remove(HotFixManager.HAS_PATCH_KEY);
        LogUtil.d("hotfix delete patch info...");
    }

    private boolean deleteJarFile() {
        File patchJarFile = new File(jarFilePath);
        boolean delete = patchJarFile.delete();
        if (delete) {
            LogUtil.i("hotfix delete jar file successfully:" + patchJarFile.getAbsolutePath());
        } else {
            LogUtil.e("hotfix delete jar file failed:" + patchJarFile.getAbsolutePath());
        }
        return delete;
    }

    private void downloadPatchFile(final PatchInfo patchInfo) {
        String patchFileName = "patch.zip";
        QiNiuManager qiNiuManager = QiNiuManager.getInstance(context);
        // The returned File goes straight to unZipPatchFile, and the listener only logs. A null or
        // missing file makes unzipping return null, so no patch info is saved.
        File downloadFile = qiNiuManager.downloadForFile(patchInfo.getFilePath(),
                patchFileDir, patchFileName, new ICloudManager.OnDownLoadListener() {

                    @Override public void onProgress(long current, long total) {
                        // Logs once, when the reported progress reaches the total.
                        if (current == total) {
                            LogUtil.i("hotfix downloadPatchFile finished,total:" + total);
                        }
                    }

                    @Override public void onFinish(byte[] data) {

                    }

                    @Override public void onError(int errorNo, String errorMsg) {
                        LogUtil.e("hotfix downloadPatchFile error,errorCode:" + errorNo + ",error:" + errorMsg);
                    }
                });

        File unZipJarFile = unZipPatchFile(downloadFile);
        // The info is saved only after a successful unzip, so the has_patch flag is set only when
        // a jar was written.
        if (unZipJarFile != null) {
            savePatchInfo(patchInfo);
            ToastUtil.toastNormal(context.getString(R.string.hotfix_download_finished), Gravity.BOTTOM, 1);
        }
    }

    private File unZipPatchFile(File patchFile) {
        if (patchFile == null) {
            LogUtil.e("hotfix patch file is null.");
            return null;
        }
        if (!patchFile.exists()) {
            LogUtil.e("hotfix patch file does not exists.");
            return null;
        }

        LogUtil.i("hotfix unzip patch file:" + patchFile.getAbsolutePath());

        // Creates the patch/ directory so that createNewFile and FileOutputStream have a parent to
        // write into.
        File jarFileDirFile = new File(jarFileDir);
        if (!jarFileDirFile.exists()) {
            jarFileDirFile.mkdirs();
        }

        File jarFile = new File(jarFilePath);
        InputStream inputStream = null;
        try {
            if (!jarFile.exists()) {
                jarFile.createNewFile();
            }
            ZipFile zipFile = new ZipFile(patchFile);
            Enumeration<?> entryEnumeration = zipFile.entries();

            // Only the first entry is extracted, whatever its name, and it becomes patch.jar; any
            // further entries are ignored. A directory entry or an empty zip returns null.
            if (entryEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entryEnumeration.nextElement();
                LogUtil.i("hotfix unzip " + zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    LogUtil.w("hotfix zip file is not a file but a directory!");
                    return null;
                }
                inputStream = zipFile.getInputStream(zipEntry);
                writeToFile(jarFile, inputStream);
                LogUtil.i("hotfix unzip patch file successfully,jar file:" + jarFile.getAbsolutePath() + ",size:" + jarFile.length());
            } else {
                LogUtil.e("hotfix zip file is empty!");
                return null;
            }
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        } finally {
            // Only the entry stream is closed here; the output stream is closed inside
            // writeToFile.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return jarFile;
    }

    /**
     * Copies the stream in 1 KB chunks and overwrites any existing file. The finally block closes
     * the output even if a read or write throws, and the exception still reaches the caller.
     */
    private void writeToFile(File outFile, InputStream inputStream) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outFile);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

}
