/*
 * Checks the running app for debugging and shuts it down when a check fails. checkDebugEnvironment
 * reads the TracerPid line of the process status file and asks Debug whether a debugger is
 * attached. A positive result from either reports to AppSafeCheckBeh and calls exitApplication.
 * The dialog methods show a one-button illegal-app notice whose button also leads to
 * exitApplication, and each one stores the new dialog in a shared static field. The emulator and
 * debuggable-flag checks inside checkDebugEnvironment only log their results.
 */
package com.brirevan.settings.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.system.Os;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.account.MobileAccountApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.behavior.AppSafeCheckBeh;
import com.brirevan.data.common.util.CloseUtils;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DebugCheckUtil {

    public static final String TAG = "DebugCheckUtil";

    /**
     * Holds the most recently created illegal-app dialog, and each show call overwrites it.
     */
    private static Dialog illegalDialog;

    /**
     * 退出
     */
    public static void exitApplication() {
        LogUtil.e(TAG, "finishApplication");
        // The one-second sleep blocks the calling thread, which is the UI thread when this is
        // reached from a dialog button.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            LogUtil.e(e);
        }

        try {
            // A missing account component is only logged, so shutdown carries on.
            Router.getService(MobileAccountApi.class).loginOutToLogin(Router.getApplicationContext());
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "loginOut fail", e);
        }

        AppActivityManager.getInstance().finishAll();
        // Logout and finishing all activities run before the process kills itself.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        System.gc();
    }

    /**
     * 安装包校验失败时，在当前最上层的页面提示应用不合法；没有可用页面时不提示
     */
    public static void checkTopActivity(Activity topActivity) {
        if (topActivity == null || topActivity.isFinishing()) {
            LogUtil.w(TAG, "checkTopActivity: no top activity to show the illegal dialog on");
            return;
        }
        showIllegalDialogForActivity(topActivity);
    }

    /**
     * Shows the same notice as showIllegalDialog, using application-context strings and the given
     * activity as host. It sets no key listener.
     */
    public static void showIllegalDialogForActivity(Activity activity) {
        String title = Router.getApplicationContext().getString(R.string.app_illegal_remind);
        String illegal = Router.getApplicationContext().getString(R.string.i_known);
        String content = Router.getApplicationContext().getString(R.string.illegal_app);
        // The illegal_app string is a format pattern filled with the app name resolved through
        // AppFunSupportUtil.
        content = String.format(content,
                Router.getApplicationContext().getString(AppFunSupportUtil.getAppNameId()));
        SingleBtnConfirmBean singleBtnConfirmBean =
                new SingleBtnConfirmBean(title, content, illegal);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                exitApplication();
            }
        });
        illegalDialog = DialogUtil.makeSingleBtnConfirmDialog(activity,
                singleBtnConfirmBean, false);
        DialogUtil.showDialog(illegalDialog);
    }

    /**
     * 显示签名异常提示框，至于一个界面
     *
     * @param context ctx
     */
    public static void showIllegalDialog(Context context) {
        String title = context.getString(R.string.app_illegal_remind);
        String illegal = context.getString(R.string.i_known);
        String content = context.getString(R.string.illegal_app);
        content = String.format(content,
                context.getString(AppFunSupportUtil.getAppNameId()));
        SingleBtnConfirmBean singleBtnConfirmBean =
                new SingleBtnConfirmBean(title, content, illegal);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                exitApplication();
            }
        });
        illegalDialog = DialogUtil.makeSingleBtnConfirmDialog(context,
                singleBtnConfirmBean, false);
        // Returning true consumes every key event, not only back. The dialog can then only be left
        // through its button, which exits the app.
        illegalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽返回按键
                return true;
            }
        });
        DialogUtil.showDialog(illegalDialog);
    }

    public static void checkDebugEnvironment() {
        // checkTracerPid runs first and may already exit the app. The value from isDebuggable is
        // not used here beyond its own logging.
        checkTracerPid();
        isDebuggable();

        //直接杀掉进程，避免该环境下依然可以跑程序
        if (isDebuggerConnected()) {
            LogUtil.e(TAG, "app debuging, exit xtcWatch application");
            AppSafeCheckBeh.reportSafeCheck(4,
                    "Release_App_isDebuggerConnected");
            exitApplication();
        }

        LogUtil.d(TAG, "isEmulator():" + isEmulator());
        // A detected emulator is only logged, and the app keeps running.
        if (isEmulator()) {
            LogUtil.e(TAG, "isEmulator, exit xtcWatch application");
        }
    }

    /**
     * 应用是否设置了ApplicationInfo.FLAG_DEBUGGABLE
     *
     * @return true 为可调试
     */
    @SuppressLint("NewApi")
    private static boolean isDebuggable() {
        Context context = Router.getApplicationContext();
        // Tests the FLAG_DEBUGGABLE bit of the app's flags, and is true only when that bit is set.
        boolean tag = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                != 0;
        LogUtil.d(TAG, "ApplicationInfo.FLAG_DEBUGGABLE:" + ApplicationInfo.FLAG_DEBUGGABLE);
        LogUtil.d(TAG, "isDebuggable:" + tag);
        return tag;
    }

    /**
     * 目标设备上是否有DDMS进行调试
     */
    @SuppressLint("NewApi")
    private static boolean isDebuggerConnected() {
        //API版本的大小为21才可以使用getpid
        boolean tag = Debug.isDebuggerConnected();
        LogUtil.d(TAG, "isDebuggerConnected:" + tag);
        // Os.getpid needs API 21, so the pid log is skipped on older devices. The return value
        // comes only from Debug.isDebuggerConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d(TAG, "pid:" + Os.getpid());
        }
        return tag;
    }

    /**
     * 检测TracePid
     */
    private static void checkTracerPid() {
        int pid = android.os.Process.myPid();

        LogUtil.d(TAG, "pid:" + pid);
        // The process's own status file lists a TracerPid field, which is 0 when no process traces
        // it.
        File fileStatus = new File("/proc/" + pid + "/status");

        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(fileStatus);
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;

            while ((line = reader.readLine()) != null) {
                LogUtil.d(TAG, "process info:" + line);
                if (line.contains("TracerPid")) {
                    String tracerPid = line;
                    // For example, the line "TracerPid:\t1234" loses its label and tabs, leaving
                    // "1234". That value is nonzero, so it triggers the report and exit. The line
                    // "TracerPid:\t0" gives 0 and is only logged.
                    tracerPid = tracerPid.replace("TracerPid:", "");
                    LogUtil.d(TAG, "tracerPid first:" + tracerPid);
                    tracerPid = tracerPid.replace("\t", "");
                    LogUtil.d(TAG, "tracerPid second:" + tracerPid);

                    // Only file and IO exceptions are caught below, so a NumberFormatException
                    // from parseInt leaves this method.
                    int tracer = Integer.parseInt(tracerPid);
                    if (tracer != 0) {
                        LogUtil.e(TAG, "application be debug, exit xtcWatch application");
                        AppSafeCheckBeh.reportSafeCheck(4,
                                "Release_App_TracerPid_!0");
                        exitApplication();
                        continue;
                    }
                    LogUtil.d(TAG, "Integer.parseInt(tracerPid):" + Integer.parseInt(tracerPid));
                }
            }

        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e);
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } finally {
            // All three readers are closed in every case, including when the file is missing.
            CloseUtils.closeIO(reader, inputStreamReader,
                    inputStream);
        }
    }

    /**
     * Reads three system properties through reflection on the hidden SystemProperties class, and
     * any one sign is enough. The signs are a non-empty ro.kernel.qemu, hardware equal to
     * goldfish, or model equal to sdk. Any exception during the lookups is logged and gives false.
     */
    public static boolean isEmulator() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            boolean qemuKernel = getSystemProperty(clazz, "ro.kernel.qemu").length() > 0;
            String hardware = getSystemProperty(clazz, "ro.hardware");
            boolean goldfishHardwired = "goldfish".equals(hardware);
            // 获取手机型号
            String productModel = getSystemProperty(clazz, "ro.product.model");
            boolean isSdkBuild = "sdk".equals(productModel);
            if (qemuKernel || goldfishHardwired || isSdkBuild) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return false;
    }

    private static String getSystemProperty(Class<?> clazz, String key) throws Exception {
        // SystemProperties.get is static, so the receiver passed to invoke is ignored.
        Method get = clazz.getMethod("get", new Class<?>[]{String.class});
        return (String) get.invoke(clazz, key);
    }

    /**
     * Returns the Linux uid of the package named by the application id, as a string. Returns an
     * empty string when that package is not installed.
     */
    public static String getUid() {
        String uid = "";
        try {
            Context context = Router.getApplicationContext();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(AppFunSupportUtil.getApplicationId(),
                    PackageManager.GET_META_DATA);
            uid = String.valueOf(ai.uid);
            LogUtil.d(TAG, "uid:" + uid);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        return uid;
    }
}
