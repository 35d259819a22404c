/*
 * Checks and requests Android runtime permissions, and answers related questions about
 * notifications, location settings and file URIs. For the check methods, a permission counts as
 * granted only when the package manager grants it and, if it maps to an app-op, that app-op is
 * also allowed; the private isGranted(Context, String) holds this rule. Requests go through
 * RxPermissions. They are either returned as an Observable for the caller to subscribe to, or
 * driven here with the result handed to an OnPermissionRequestListener. The listener-based and
 * filtering request paths first skip permissions that are already granted.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.RxPermissions;
import com.brirevan.log.LogUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 权限相关操作工具类
 */
public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    private static final String PERMISSION_SYSTEM_ALERT_WINDOW
            = "android.permission.SYSTEM_ALERT_WINDOW";

    private static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    private static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    private static final String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String PERMISSION_PERMISSION_RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    private static final String PERMISSION_PERMISSION_READ_SMS = "android.permission.READ_SMS";

    public static final String PERMISSION_HUAWEI_WRITE_SETTINGS =
            "com.huawei.android.launcher.permission.WRITE_SETTINGS";
    /**
     * 用于判断打开通知是否可用的最小SDK版本标识
     */
    public static final int IS_NOTIFY_PERMISSION_ENABLE_MIN_VERSION = 19;
    private static final  String CHECK_OP_NO_THROW  = "checkOpNoThrow";
    private static final  String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";




    /**
     * 请求app必须权限
     *
     * @param act          activity
     * @return 请求结果
     */
    public static Observable<Boolean> requestInitPermission(Activity act) {
        // Asks for storage read, storage write and phone state in one request; the emitted Boolean
        // comes straight from RxPermissions, with no app-op check added.
        return new RxPermissions(act)
                .request(PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE,
                        PERMISSION_READ_PHONE_STATE);
    }

    public static boolean checkInitPermission(Context context) {
        // Only the two storage permissions decide this result.
        return isGranted(context, PERMISSION_READ_EXTERNAL_STORAGE) && isGranted(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Context context) {
        return isGranted(context, PERMISSION_CAMERA);
    }

    public static boolean checkLocationPermission(Context context) {
        return isGranted(context, PERMISSION_ACCESS_FINE_LOCATION);
    }

    public static boolean checkCallPhonePermission(Context context) {
        return isGranted(context, PERMISSION_READ_PHONE_STATE);
    }

    public static Observable<Boolean> requestCallPhonePermission(Activity act) {
        return new RxPermissions(act)
                .request(PERMISSION_READ_PHONE_STATE);
    }

    /**
     * Each listener-based request below delegates to the private requestPermission, which checks
     * the grant, then the activity's lifecycle, and only then asks the user.
     */
    public static void requestCameraPermission(Activity act, @Nullable OnPermissionRequestListener listener) {
        requestPermission(act, listener, PERMISSION_CAMERA);
    }


    public static void requestLocationPermission(Activity act, @Nullable OnPermissionRequestListener listener) {
        requestPermission(act, listener, PERMISSION_ACCESS_FINE_LOCATION);
    }

    public static void requestRecordPermission(Activity act, @Nullable OnPermissionRequestListener listener) {
        requestPermission(act, listener, PERMISSION_RECORD_AUDIO);
    }

    public static void requestContactPermission(Activity act, @Nullable OnPermissionRequestListener listener) {
        requestPermission(act, listener, PERMISSION_READ_CONTACTS);
    }

    /**
     * 检测是否对应权限是否允许
     *
     * @param context    Context
     * @param permission 权限
     * @return 是否允许
     */
    private static boolean isGranted(Context context, String permission) {
        // The package-manager grant is checked first, and the app-op is consulted only when that
        // grant is present, so a denied permission is never noted as an app-op.
        if (ActivityCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return isOpsPermissionGranted(context, permission);
        }
        return false;
    }

    /**
     * 检测权限是否允许
     *
     * @param context    Context
     * @param permission 权限
     * @return 每个权限是否允许
     */
    @NonNull
    public static Observable<Boolean> isGranted(final Context context, String... permission) {
        // Emits one Boolean per permission in input order, computed on the computation scheduler;
        // null input gives an empty stream that completes at once.
        if (permission != null) {
            return Observable.from(permission)
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return isGranted(context, s);
                        }
                    })
                    .subscribeOn(Schedulers.computation());
        }
        return Observable.empty();
    }


    /**
     * 请求权限，过滤已授权权限
     *
     * @param activity     Activity
     * @param permission   需要请求的权限
     * @return 被拒绝的权限
     */
    @NonNull
    public static Observable<String> requestPermission(final Activity activity, String... permission) {
        if (permission == null) {
            return Observable.empty();
        }
        // Already granted permissions are dropped first, then each remaining one is requested on
        // its own, and a denial is mapped to the permission name. For example, CAMERA plus
        // RECORD_AUDIO, with camera already granted and audio refused, emits only RECORD_AUDIO.
        return Observable.from(permission)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String permission) {
                        return !isGranted(activity, permission);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<String>>() {
                    // One RxPermissions instance is created when this chain is built on the
                    // calling thread, and it is shared by every per-permission request in the
                    // chain.
                    RxPermissions rxPermissions = new RxPermissions(activity);

                    @Override
                    public Observable<String> call(final String permission) {
                        return rxPermissions.request(permission)
                                .filter(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean granted) {
                                        return !granted;
                                    }
                                })
                                .map(new Func1<Boolean, String>() {
                                    @Override
                                    public String call(Boolean granted) {
                                        return permission;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 对某些OPS权限的判断
     *
     * @param context    Context
     * @param permission 权限
     * @return boolean(若返回值为true则已授权，false则未授权)
     */
    private static boolean isOpsPermissionGranted(Context context, String permission) {
        // Permissions without an app-op name pass at once; the others pass only when noteProxyOp
        // reports MODE_ALLOWED for this package.
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (TextUtils.isEmpty(op)) {
            return true;
        } else {
            return AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) ==
                    AppOpsManagerCompat.MODE_ALLOWED;
        }
    }

    /**
     * 请求权限申请
     *
     * @param act          Activity
     * @param listener     请求回调
     * @param permission   需要请求的权限
     */
    private static void requestPermission(final Activity act, @Nullable final OnPermissionRequestListener listener,
                                          final String permission) {
        // Already granted: the listener is told true at once and no request is made.
        if (isGranted(act, permission)) {
            LogUtil.d(TAG, "permission isGranted:true");
            if (null != listener) {
                listener.onGrantedResult(true);
            }
            return;
        }

        // 销毁状态，不予以请求权限
        if (act.isFinishing()) {
            LogUtil.w("activity isFinishing,cancel permission request");
            return;
        }

        // isDestroyed exists only from API 17, hence the version guard. A finishing or destroyed
        // activity returns without calling the listener at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && act.isDestroyed()) {
            LogUtil.w("activity is destroyed,cancel permission request");
            return;
        }

        RxPermissions rxPermissions;
        try {
            // If RxPermissions cannot be built, the listener still gets an answer: the grant state
            // checked again through isGranted.
            rxPermissions = new RxPermissions(act);
        } catch (Exception e) {
            LogUtil.e(e);
            if (listener != null) {
                listener.onGrantedResult(isGranted(act, permission));
            }
            return;
        }
        rxPermissions.request(permission)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the listener is not called on this path.
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        LogUtil.d(TAG, "permission granted:" + isGranted);
                        if (listener != null) {
                            // The system grant alone is not enough; the app-op must also allow it,
                            // which matches the rule in isGranted.
                            listener.onGrantedResult(isGranted
                                    && isOpsPermissionGranted(act, permission));
                        }
                    }
                });
    }

    /**
     * 判断通知权限是否授权
     *
     * @param context Context
     * @return 是否授权
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 判断指定通知渠道是否被允许，在低版本该方法与isNotificationEnabled效果一致，无法精准判断对应渠道是否被允许
     * @param context   Context
     * @param channelId 渠道id
     * @return 是否允许
     */
    public static boolean checkNotificationEnabledInChannel(Context context, @Nullable String channelId){
        boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Below Android O there are no channels, and a null id asks about no channel, so the
        // app-wide switch decides.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId == null) {
            return notificationEnabled;
        }
        // An empty channel id, or notifications turned off app-wide, gives false.
        if (!notificationEnabled || TextUtils.isEmpty(channelId)) {
            return false;
        }

        NotificationManager nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationChannel notificationChannel = nm.getNotificationChannel(channelId);
        // An unknown channel falls back to the app-wide switch, which is true at this point; a
        // known channel is allowed unless its importance is IMPORTANCE_NONE.
        return notificationChannel == null ? notificationEnabled : notificationChannel.getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
    }

    @Nullable
    public static Uri safeGetUri(Context context, File file) {
        if(file == null) {
            LogUtil.w("the parameter file is null!!!");
            return null;
        }
        // From API 24, an empty VmPolicy is installed, replacing any VM policy set earlier in the
        // process.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the URI comes from the FileProvider whose authority is the application
            // id plus ".fileprovider"; getUriForFile throws when the file is outside the paths
            // that provider shares.
            uri = FileProvider.getUriForFile(context, AppFunSupportUtil.getApplicationId() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }



    /**
     * 判断WIFI定位功能是否可用
     *
     * @param context 上下文
     * @return WIFI不受GPS定位的影响【目前wifi添加MAC，还是需要确保打开系统的定位，所以参照定位】
     */
    public static boolean isWifiLocationEnabled(@NonNull Context context) {
        boolean isEnable = true;
        // Before Android M this is true without reading any setting; from M on it follows the
        // system location switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isEnable = isLocationEnabled(context);
        }
        return isEnable;
    }

    /**
     * 系统定位是否打开
     *
     * @param context 上下文
     * @return 是否打开定位
     */
    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            LogUtil.w("context is null!");
            return false;
        }
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // From KitKat on, the location mode setting decides: any mode other than off is
                // enabled, and a missing setting counts as disabled.
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                LogUtil.e(e);
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Older releases keep a list of allowed providers, and any non-empty list counts as
            // enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
