/*
 * Process-wide singleton that manages the video call's floating window. It checks whether the app
 * may draw overlays, and sends the user to a permission screen after a confirm dialog. It binds
 * FloatVideoWindowService 600 ms after delayStartService is called, and adds or removes the one
 * overlay view. mActivity, intent and bindServiceFlag are shared between delayStartService and the
 * two unbind methods, so unbinding does nothing until a delayed bind has stored mActivity and
 * intent. floatWindowView and floatWindowManager are set together by addFloatWindow, because
 * removeFloatWindow uses the manager whenever a view is held.
 */
package com.brirevan.videocall.floatwindow;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.AppSchedulers;
import com.brirevan.videocall.R;
import com.brirevan.videocall.floatwindow.rom.FloatWinPermissUtil;
import com.brirevan.videocall.floatwindow.rom.MiuiUtils;
import com.brirevan.videocall.floatwindow.rom.RomUtils;
import com.brirevan.videocall.view.FloatVideoWindowService;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description : 悬浮窗管理类
 */
public class FloatWindowManager {

    private static final String TAG = "FloatWindowManager";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FloatWindowManager sInstance;
    /**
     * Holds the result of the last bindService call in delayStartService, or false after an
     * unbind; callers outside can also overwrite it through setBindService.
     */
    private boolean bindServiceFlag;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d(TAG, "onServiceConnected: ");
            ((FloatVideoWindowService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(TAG, "onServiceDisconnected: ");
        }
    };
    /**
     * The Activity used by the last delayed bind; unbindServiceIfBound works through this same
     * context.
     */
    private Activity mActivity;
    private Intent intent;

    public static FloatWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatWindowManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isBindService() {
        LogUtil.d(TAG, "isBindService: " + bindServiceFlag);
        return bindServiceFlag;
    }

    public void setBindService(boolean bindServiceFlag) {
        this.bindServiceFlag = bindServiceFlag;
    }


    /**
     * 是否拥有悬浮窗权限
     */
    public boolean canDrawOverlays(Context context) {
        // Uses three tiers: API 23+ asks Settings directly, and API 18 to 22 goes through
        // isOpAllowed, whose own version gate makes API 18 report false. Releases older than that
        // are treated as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= 18) {
            return isOpAllowed(context, 24);
        } else {
            return true;
        }
    }

    /**
     * 用appOps来判断是否支持悬浮窗权限
     *
     * @param ctx
     * @return 是否支持悬浮窗
     */
    private static boolean isOpAllowed(Context ctx, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) ctx.getSystemService("appops");
            try {
                // checkOp is found and invoked by reflection. Any failure lands in the catch and
                // reports not allowed, including a missing method or a null manager.
                Method dispatchMethod = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int mode = (int) dispatchMethod.invoke(manager, op, Binder.getCallingUid(), ctx.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return false;
            }
        } else {
            return false;
        }
    }

    public void requestOverlayPermission(Activity activity) {
        // Below API 23, the vendor helper for the ROM that RomUtils detects is used, and the
        // checks run in this fixed order so the first match wins. A ROM that matches none falls
        // back to the standard overlay settings screen.
        if (Build.VERSION.SDK_INT < 23) {
            if (RomUtils.isMiuiRom()) {
                MiuiUtils.applyMiuiPermission(activity);
            } else if (RomUtils.isMeizuRom()) {
                FloatWinPermissUtil.applyMeizuPermission(activity);
            } else if (RomUtils.isHuaweiRom()) {
                FloatWinPermissUtil.applyHuaweiPermission(activity);
            } else if (RomUtils.is360Rom()) {
                FloatWinPermissUtil.apply360Permission(activity);
            } else if (RomUtils.isOppoRom()) {
                FloatWinPermissUtil.applyOppoPermission(activity);
            } else if (RomUtils.isVivoRom()) {
                FloatWinPermissUtil.applyVivoPermission(activity);
            } else if (RomUtils.isSmartisanRom()) {
                FloatWinPermissUtil.applySmartisanPermission(activity);
            } else {
                startOverlaySettings(activity);
            }
        } else {
            requestOverlayPermissionByVersion(activity);
        }
    }

    private void requestRomPermission(Activity activity) {
        FloatWinPermissUtil.applyMeizuPermission(activity);
    }

    /**
     * Reached only on API 23 and up. When RomUtils.isMeizuRom matches, requestRomPermission is
     * used instead of the standard settings screen.
     */
    private void requestOverlayPermissionByVersion(Activity activity) {
        if (RomUtils.isMeizuRom()) {
            requestRomPermission(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startOverlaySettings(activity);
        }
    }

    public static void startOverlaySettings(Activity activity) {
        Intent intent = null;
        Field field = null;
        try {
            // The action constant is read by reflection. If the field is absent, the method logs
            // and returns without starting anything.
            field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        } catch (NoSuchFieldException e) {
            LogUtil.e(TAG, "commonROMPermissionApplyInternal: " + e);
        }
        if (field == null) {
            LogUtil.e(TAG, "commonROMPermissionApplyInternal: field == null");
            return;
        }
        try {
            intent = new Intent(field.get(null).toString());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "commonROMPermissionApplyInternal: " + e);
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The package: URI points the settings screen at this app.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /**
     * The last dialog built by showFloatWindowPermissDialog. It is kept so a second call while it
     * shows returns early, and so dismissPermissionDialog can reach it.
     */
    private Dialog permissionDialog;

    public void showFloatWindowPermissDialog(Activity activity) {
        if (activity == null) {
            LogUtil.d(TAG, "activity == null ");
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            LogUtil.d(TAG, "showFloatWindowPermissDialog: is showing");
            return;
        }
        String title = activity.getResources().getString(R.string.avchat_float_window_title);
        String message = activity.getResources().getString(R.string.avchat_float_window_note);
        String cancel = activity.getResources().getString(R.string.avchat_float_window_cancel);
        String affirm = activity.getResources().getString(R.string.avchat_float_window_ensure);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, cancel, affirm);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // Confirming dismisses the dialog before opening the permission flow; cancelling
                // only dismisses it.
                DialogUtil.dismissDialog(dialog);
                requestOverlayPermission(activity);
            }
        });
        permissionDialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, confirmBean, false);
        DialogUtil.showDialog(permissionDialog);
    }

    public void delayStartService(Activity activity) {
        LogUtil.d(TAG, "delayStartService: ");
        // The 600 ms timer is subscribed on an io scheduler and observed on the main thread, where
        // binding happens. It is composed with RxLifeManager's bindLifeEvent for this TAG and the
        // on_destroy event.
        Observable.timer(600, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(AppSchedulers.io("delayStartService", 60))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long aLong) {
                        // Releases through the previous mActivity and intent before they are
                        // replaced; after this block the old Activity is no longer referenced
                        // here.
                        unbindServiceIfBound();
                        mActivity = activity;
                        try {
                            intent = new Intent(activity, FloatVideoWindowService.class);
                            // If bindService throws, the exception is only logged and
                            // bindServiceFlag keeps its earlier value, though mActivity and intent
                            // already refer to the new Activity.
                            bindServiceFlag = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "call: " + e);
                        }
                    }
                });
    }


    public void unBindService(Activity activity) {
        // Needs the Intent stored by a prior delayed bind, so before any bind this returns at
        // once. After the given Activity is handled, unbindServiceIfBound also runs for the
        // Activity stored by delayStartService.
        if (intent == null || activity == null) {
            return;
        }
        boolean bound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (bound) {
            activity.unbindService(serviceConnection);
            bindServiceFlag = false;
        }
        unbindServiceIfBound();
    }

    public void unbindServiceIfBound() {
        // Same guard: nothing happens until delayStartService has stored both mActivity and
        // intent.
        if (intent == null || mActivity == null) {
            return;
        }
        boolean bound = mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (bound) {
            mActivity.unbindService(serviceConnection);
            bindServiceFlag = false;
        }
    }

    /**
     * The floating window that FloatVideoWindowService shows, while it is shown.
     */
    private View floatWindowView;
    /**
     * Obtained from the application context in addFloatWindow, so removeView goes to the manager
     * the view was added to.
     */
    private WindowManager floatWindowManager;

    /**
     * Shows view as the floating window, replacing one that is shown.
     */
    public void addFloatWindow(Context context, View view, WindowManager.LayoutParams params) {
        // Removing first keeps at most one overlay attached. floatWindowView is assigned only
        // after addView returns, so a throwing addView leaves no view recorded as showing.
        removeFloatWindow();
        floatWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        floatWindowManager.addView(view, params);
        floatWindowView = view;
    }

    public boolean isFloatWindowShowing() {
        // True only between a completed addFloatWindow and the next removeFloatWindow.
        return floatWindowView != null;
    }

    public void removeFloatWindow() {
        if (floatWindowView != null) {
            floatWindowManager.removeView(floatWindowView);
            floatWindowView = null;
        }
    }

    public void dismissPermissionDialog() {
        // Dismisses whether or not the dialog is showing; the reference is kept, so later calls
        // dismiss that same dialog again.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

}
