/*
 * Bridge handler registered under "netease" that answers the page with the NetEase Cloud Music
 * state as JSON. handler gathers three facts in turn: installed or not (with version), whether the
 * downloaded APK at the download directory is a valid NetEase package (with its version), and the
 * download flag kept by DownLoadService. The installed check uses the application context, while
 * version and archive lookups use the stored activity, so a null activity still yields a correct
 * status but empty or missing version data.
 */
package com.brirevan.watch.view.neteasecoludmusic.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.alipay.event.CheckResultBean;
import com.brirevan.watch.view.neteasecoludmusic.service.DownLoadService;
import com.brirevan.watch.view.neteasecoludmusic.util.ApplicationInfoUtil;
import com.brirevan.watch.view.neteasecoludmusic.util.DownloadManager;

import java.util.List;

public class NetEaseColudMusicHandle extends JsBridgeHandler {

    private final int hasInstalled = 1;
    private final int notInstall = 0;
    private final int[] versionNumbers=new int[]{4,1,0};

    public static final String SCAN_CODE = "netease";
    /**
     * Package name of the target app; OpenScanCodeHandle also uses it to restrict its launch
     * intent.
     */
    public static final String NET_EASE_MUSIC_PKG_NAME = "com.netease.cloudmusic";

    private String TAG = NetEaseColudMusicHandle.class.getSimpleName();

    private Activity activity;

    public NetEaseColudMusicHandle(String methodName, Activity activity) {
        super(methodName);
        this.activity = activity;
    }

    public static NetEaseColudMusicHandle getHandle(Activity activity) {
        return new NetEaseColudMusicHandle(SCAN_CODE, activity);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Despite the variable name, true means the app is installed.
        boolean isNaNeedInstall = hasInstalled(XtcApplication.getContext(), NET_EASE_MUSIC_PKG_NAME);
        CheckResultBean status=new CheckResultBean();
        PackageInfo localApk=getLocalApk();
        String localApkVersion="";
        if (isNaNeedInstall){
            status.setStatus(hasInstalled);
            // With a null activity this stores "" rather than null, so the page can see status 1
            // with an empty version.
            status.setInstalledVersion(getVersion(NET_EASE_MUSIC_PKG_NAME));
        }else {
            status.setStatus(notInstall);
            status.setInstalledVersion(null);
        }

        // A non-null result here already guarantees the archive parsed and belongs to the NetEase
        // package.
        if (localApk!=null){
            localApkVersion=localApk.versionName;
            status.setLocalApkVersion(localApkVersion);
            status.setHasLocalApk(true);
        }else {
            status.setLocalApkVersion(null);
            status.setHasLocalApk(false);
        }
        // Reads the download state directly from DownLoadService, so the reply reflects it only at
        // the moment of the call.
        status.setIsDownloading(DownLoadService.getDownloadStatus());


        // The reply is sent before logging; the page receives exactly one JSON reply per call.
        function.onCallBack(JSONUtil.toJSON(status));
        LogUtil.v(TAG,"status:"+status);
    }

    private boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String name = packageInfos.get(i).packageName;
                if (packageName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false both when no application info is found and when it names a different package,
     * so only an exact package match counts as installed.
     */
    private boolean hasInstalled(Context context, String packageName) {
        ApplicationInfo applicationInfo = ApplicationInfoUtil.getApplicationInfo(context, packageName);
        if (applicationInfo == null || !applicationInfo.packageName.equals(packageName)) {
            return false;
        }
        return true;
    }


    /**
     * Any lookup failure, including the package not being installed, is caught and yields ""
     * instead of null.
     */
    public String getVersion(String packageName) {
        String versionString="";

        if (activity==null){
            return versionString;
        }
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            versionString=packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return versionString;
    }

    /**
     * Parses the file at the download path as an APK; returns null when the activity is null, the
     * file is missing or unreadable, or the archive belongs to another package, so a stray APK
     * under the same name is never reported as the local copy.
     */
    private PackageInfo getLocalApk() {
        if (activity==null){
            return null;
        }
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(DownloadManager.getDirPath()).append(DownloadManager.getApkName());
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(sbUrl.toString(),
                PackageManager.GET_ACTIVITIES);
        if (info==null||!info.packageName.equals(NET_EASE_MUSIC_PKG_NAME)){
            return null;
        }
        return info;
    }



}
