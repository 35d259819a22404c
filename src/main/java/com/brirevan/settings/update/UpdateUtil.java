/*
 * Builds the on-device paths for downloaded update packages, checks and removes those packages,
 * opens the system installer or the Play Store listing, and picks the strategy object that handles
 * a given version. Every path is the watch folder plus the update folder plus a name derived from
 * the version's number and signature. Because of that, getApkFilePath, isApkDownloaded,
 * installApk, deleteApkFile and moveToErrorDir all act on the same file for one AppVersion.
 * formatSize produces the size text that the update dialog shows next to a package that still
 * needs downloading.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class UpdateUtil {

    /**
     * Returned by getDevice instead of the brand version when the app runs as the Okii package
     * type.
     */
    public static final String OKII_DEVICE = "A_HKMOTW";
    /**
     * Relative to the watch folder and nested inside the update folder; a package moved here no
     * longer matches getApkFilePath, so it is no longer seen as downloaded.
     */
    public static final String UPDATE_ERROR_DIR = "update/error/";
    public static final String UPDATE_DIR = "update/";

    /**
     * Play Store package name, used both to check that the store is installed and to pin the
     * market intent to it.
     */
    private static String GOOGLE_PLAY_PACKAGE = "com.android.vending";


    public static String getApkFilePath(AppVersion appVersion) {
        return getUpdateDir() + getApkFileName(appVersion);
    }


    public static String getUpdateDir() {
        return PhoneFolderManager.getTelWatchDir() + UPDATE_DIR;
    }

    public static String getApkFileName(AppVersion appVersion) {
        // A null version, a null signature or a signature shorter than five characters all fall
        // back to the one shared name, so such versions write to the same file.
        if (appVersion == null || appVersion.getSign() == null || appVersion.getSign().length() < 5) {
            return "AppUpdate.apk";
        } else {
            // For example, version "2.3" with signature "a1b2c3d4" gives
            // "AppUpdate_2.3_a1b2c.apk".
            return "AppUpdate_"+appVersion.getVersion()+"_"+appVersion.getSign().substring(0, 5)+".apk";
        }
    }


    /**
     * 删除该版本已下载的安装包
     */
    public static boolean deleteApkFile(AppVersion appVersion) {
        File file = new File(getApkFilePath(appVersion));
        // Returns true when there was nothing to delete or the delete succeeded, and false only
        // when an existing file could not be removed.
        return !file.exists() || file.delete();
    }


    public static void moveToErrorDir(AppVersion appVersion) {
        String source = getApkFilePath(appVersion);
        String time = String.valueOf(System.currentTimeMillis());
        String target = getApkFileName(appVersion);
        // Drops the four-character ".apk" suffix and appends the current millisecond time, so
        // "AppUpdate_2.3_a1b2c.apk" becomes "AppUpdate_2.3_a1b2c_" plus the timestamp, with no
        // extension; repeated failures of one version get distinct names.
        target = target.substring(0, target.length() - 4) + "_" + time;
        FileUtils.moveFile(source, PhoneFolderManager.getTelWatchDir() + UPDATE_ERROR_DIR + target);
    }


    public static boolean isApkDownloaded(AppVersion appVersion) {
        if (appVersion == null) {
            return false;
        }
        String path = getApkFilePath(appVersion);
        int size = appVersion.getSize();
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // A finished download is told apart from a partial one only by length: the file must be
        // exactly getSize() bytes, and any other byte count reads as not downloaded.
        return file.length() == size;
    }


    public static boolean installApk(Context context, AppVersion appVersion) {
        String path = getApkFilePath(appVersion);
        File file = new File(path);
        LogUtil.i("file name = " + file.getName());
        // Returns false without launching anything when the package is absent; true means only
        // that the installer intent was started, not that installation succeeded.
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent();

        // 启动新的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 动作：查看
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUri = PermissionUtil.safeGetUri(context, file);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        // 增加读Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK is what allows this to start from a non-Activity context, such as the
        // application context that updateDone passes in.
        context.startActivity(intent);
        return true;
    }


    private static String getMimeType(File file) {
        String extension = file.getName();
        extension = extension.substring(extension.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        String type;
        if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf") || extension.equals("ogg") || extension.equals("wav")) {
            type = "audio";
        } else if (extension.equals("3gp") || extension.equals("mp4")) {
            type = "video";
        } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp") || extension.equals(FileConstants.IFileName.SAVED_BMP_EXTENSION) || extension.equals(FileConstants.IFileName.SAVED_GIF_EXTENSION) || extension.equals(FileConstants.IFileName.SAVED_JPG_EXTENSION) || extension.equals(FileConstants.IFileName.SAVED_PNG_EXTENSION)) {
            type = "image";
        } else if (extension.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (extension.equals("apk")) {
            // nothing to do
        } else {
            type += "/*";
        }
        return type;
    }


    public static String getDevice() {
        if (AppFunSupportUtil.isOkiiApkType()) {
            return OKII_DEVICE;
        } else {
            return AppFunSupportUtil.getBrandVersion();
        }
    }


    protected static String formatSize(int sizeOfB) {
        // The byte count is divided as an int, so the KB value is a whole number before any
        // rounding: 1500 bytes gives 1, which prints as "1.00KB".
        double sizeOfKB = sizeOfB / 1024;
        double sizeOfMB = sizeOfKB / 1024;
        // Each branch divides by 1024 again and uses the first unit whose value is below 1 in the
        // next unit, rounded half-up to two places; 1536000 bytes gives 1500 KB, then 1.46484375
        // MB, which prints as "1.46MB".
        if (sizeOfMB < 1) {
            BigDecimal bigDecimal;
            bigDecimal = new BigDecimal(Double.toString(sizeOfKB));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "KB";
        } else {
            double sizeOfGB = sizeOfMB / 1024;
            if (sizeOfGB < 1) {
                BigDecimal bigDecimal;
                bigDecimal = new BigDecimal(Double.toString(sizeOfMB));
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.toPlainString() + "MB";
            } else {
                double sizeOfTB = sizeOfGB / 1024;
                if (sizeOfTB < 1) {
                    BigDecimal bigDecimal;
                    bigDecimal = new BigDecimal(Double.toString(sizeOfGB));
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    return bigDecimal.toPlainString() + "GB";
                } else {
                    BigDecimal bigDecimal;
                    bigDecimal = new BigDecimal(sizeOfTB);
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    return bigDecimal.toPlainString() + "TB";
                }
            }
        }
    }


    private static boolean isPackageInstalled(Context context, String packageName) {
        if (null == packageName || packageName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Scans the full installed-package list for an exact name match; a null or empty list
        // counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo == null || pinfo.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pinfo.size(); i++) {
            if (packageName.equals(pinfo.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }


    public static void openInGooglePlay(AppVersion appVersion, Context context) {
        // Without the Play Store, only a toast is shown and no upgrade event is reported.
        if (!isPackageInstalled(context, GOOGLE_PLAY_PACKAGE)) {
            ToastUtil.toastNormal(R.string.not_install_google_play,Toast.LENGTH_SHORT);
            return;
        }
        try {
            // Opens the store page of this app's own package; setPackage keeps the intent from
            // resolving to any other market app.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage(GOOGLE_PLAY_PACKAGE);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
            // SUCCESS is reported only when startActivity returned without throwing; any exception
            // shows the network-error toast instead and skips the report.
            UpgradeBeh.reportUpgradeEvent(context, appVersion, UpgradeBeh.Value.SUCCESS);
        } catch (Exception e) {
            ToastUtil.toastNormal(R.string.net_error_warn,Toast.LENGTH_SHORT);
        }
    }


    public static IUpdateStrategy getUpdateStrategy(Context context, AppVersion appVersion) {
        if (appVersion == null) {
            // For a null version, every method of the returned strategy does nothing, so callers
            // can use the result without a null check.
            return new IUpdateStrategy() {
                @Override
                public void startUpdateService(Context context, AppVersion appVersion, UpdateParam updateParam) {

                }

                @Override
                public void confirmUpgrade(boolean isApkReady, Context context, AppVersion appVersion) {

                }

                @Override
                public void updateDone(Context context, UpdateParam updateParam, AppVersion appVersion) {

                }

                @Override
                public void dealUpdate(Context context, AppVersion appVersion) {

                }

                @Override
                public void dealUpdatePreview(Context context, AppVersion appVersion) {

                }

                @Override
                public void showUpdatingNoWifiDialog(Context context, AppVersion appVersion) {

                }
            };
        }
        // Checked before the publish type, so the abroad strategy is chosen whenever app update is
        // unsupported, even for a public test version.
        if (!AppFunSupportUtil.isSupportAppUpdate()) {
            return AbroadUpgradeStrategy.getInstance(context);
        }
        // 1: 公测版
        if (appVersion.getPublishType() == 1) {
            return UserTestStrategy.getInstance();
        } else {
            // Every publish type other than 1 uses the regular strategy.
            return UpgradeStrategy.getInstance();
        }
    }
}
