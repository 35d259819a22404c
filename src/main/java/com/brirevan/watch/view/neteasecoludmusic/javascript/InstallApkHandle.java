/*
 * Bridge handler registered under "install_apk" that starts installation of the previously
 * downloaded APK at the download directory when the page calls it.
 */
package com.brirevan.watch.view.neteasecoludmusic.javascript;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.neteasecoludmusic.util.DownloadManager;

import java.io.File;

public class InstallApkHandle extends JsBridgeHandler {

    public static final String INSTALL_APK = "install_apk";

    private Context mContext;

    public InstallApkHandle(String methodName, Context context) {
        super(methodName);
        mContext = context;
    }

    public static InstallApkHandle getHandle(Context context) {
        return new InstallApkHandle(INSTALL_APK, context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The APK path is the directory path and file name joined with nothing in between, so the
        // directory path must already end with a separator; the same path is checked by
        // NetEaseColudMusicHandle.getLocalApk.
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(DownloadManager.getDirPath()).append(DownloadManager.getApkName());
        String apkPath = sbUrl.toString();
        DownloadManager.installApk(new File(apkPath), mContext);

    }

}
