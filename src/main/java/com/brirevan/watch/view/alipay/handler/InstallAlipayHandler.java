/*
 * Handles the "installAlipay" bridge call by passing the archive at DownloadUtil.downloadDir plus
 * APK_NAME to DownloadUtil.installApk, which opens the system installer. setContext must be called
 * first, and the callback is never invoked, so the page gets no reply.
 */
package com.brirevan.watch.view.alipay.handler;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

import java.io.File;

/**
 * InstallAlipayHandler
 * 安装支付宝安装包
 */
public class InstallAlipayHandler extends JsBridgeHandler {
    public static final String NAME = "installAlipay";
    private Context context;

    public static InstallAlipayHandler getHandler() {
        return new InstallAlipayHandler(NAME);
    }


    public InstallAlipayHandler(String name) {
        super(name);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 跳转到页面进行安装
     * @param data
     * @param function
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        //安装应用
        String apkPath = DownloadUtil.downloadDir + DownloadUtil.APK_NAME;
        // The path is fixed; the data argument is ignored.
        File apkFile = new File(apkPath);
        DownloadUtil.installApk(apkFile,context);
    }

}
