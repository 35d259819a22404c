/*
 * Answers the "checkAlipay" bridge call with a JSON snapshot of three facts: whether a fixed
 * package is installed and at what version, whether the archive at DownloadUtil.downloadDir plus
 * APK_NAME belongs to that package, and whether AlipayApkService.downloading is set. setContext
 * must run before handler, because every helper reaches the package manager through the stored
 * context. The callback is invoked once per call with the serialized CheckResultBean, after a
 * click event is reported through AlipayBeh.
 */
package com.brirevan.watch.view.alipay.handler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.watch.third.behavior.h5.AlipayBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.alipay.event.CheckResultBean;
import com.brirevan.h5.service.AlipayApkService;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.neteasecoludmusic.util.ApplicationInfoUtil;

/**
 * CheckAlipayHandler
 * 支付宝下载支持类
 */
public class CheckAlipayHandler extends JsBridgeHandler {
    public static final String NAME = "checkAlipay";
    private Context context;

    public static CheckAlipayHandler getHandler(){
        return new CheckAlipayHandler(NAME);
    }

    public CheckAlipayHandler(String name) {
        super(name);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * {
     * status:1;           //支付宝安装状态 0表示未安装，1表示已安装
     * installedVersion:1222;//当前手表安装支付宝版本
     * hasLocalApk:1;        //当前是否有下载好的安装包 0无安装包 1有安装包
     * localApkVersion:'';   //安装包版本
     * isDownloading:1;      //是否正在下载安装包 0没在下载 1正在下载
     * }
     *
     * @param data
     * @param function
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        //上报点击支付宝绑定按钮
        AlipayBeh.alipayBindClickEvent(context);
        // Every field is set on both branches, so the JSON always carries all five keys, with
        // empty strings rather than nulls for missing versions.
        CheckResultBean checkResultBean = new CheckResultBean();
        // hadInstall compares the returned package name with the requested one, so a lookup that
        // yields another package counts as not installed.
        if (hadInstall(context, "com.eg.android.AlipayGphone")){
            checkResultBean.setStatus(1);
            checkResultBean.setInstalledVersion(getVersion("com.eg.android.AlipayGphone"));
        }else{
            checkResultBean.setStatus(0);
            checkResultBean.setInstalledVersion("");
        }

        // Parsing reads the archive file itself, so a partly downloaded or unreadable file yields
        // null and is reported as no local archive.
        PackageInfo packageInfo = hasDownloadApk(context, "com.eg.android.AlipayGphone");
        if (packageInfo != null){
            checkResultBean.setHasLocalApk(true);
            checkResultBean.setLocalApkVersion(packageInfo.versionName);
        }else{
            checkResultBean.setHasLocalApk(false);
            checkResultBean.setLocalApkVersion("");
        }

        checkResultBean.setIsDownloading(AlipayApkService.downloading);
        function.onCallBack(JSONUtil.toJSON(checkResultBean));
    }

    private PackageInfo hasDownloadApk(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(DownloadUtil.downloadDir + DownloadUtil.APK_NAME,1);
        // Rejects an archive that parses but belongs to another package, for example a different
        // APK saved under the same file name.
        if (info != null && info.packageName.equals(packageName)){
            return info;
        }
        return null;
    }


    /**
     * 判断应用是否已经安装
     *
     * @param context
     * @param packageName 应用包名
     * @return
     */
    private boolean hadInstall(Context context, String packageName) {

        ApplicationInfo info = ApplicationInfoUtil.getApplicationInfo(context, packageName);
        if (info != null && info.packageName.equals(packageName)) {
            return true;
        }
        return false;
    }


    /**
     * Falls back to an empty string when the lookup throws, for example when the package is
     * removed between the install check and this call.
     */
    public String getVersion(String packageName) {
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


}
