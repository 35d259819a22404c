/*
 * Brings a call screen up over the lock screen. On devices whose product name is 360 in any case,
 * it disables the keyguard and, if the screen is off, takes a screen-bright wake lock that also
 * turns the screen on. All other devices get window flags on the activity instead. The wake lock
 * is kept in a static field so releaseWakeLock can drop it later.
 */
package com.brirevan.videocall.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

import com.brirevan.common.util.DeviceUtil;
import com.brirevan.log.LogUtil;

public class ScreenWakeUpHelper {
    private static final String TAG = "ScreenWakeUpHelper";
    private static final String PRODUCT_360 = "360";
    private static PowerManager.WakeLock wakeLock;

    public static void wakeUpAndUnlock(Activity activity) {
        LogUtil.d(TAG, "wakeUpAndUnlock: ");
        if (PRODUCT_360.equalsIgnoreCase(DeviceUtil.getPhoneProduct())) {
            wakeUpAndUnlock360(activity);
        } else {
            dismissKeyguard(activity);
        }
    }

    private static void dismissKeyguard(Activity activity) {
        LogUtil.d(TAG, "dismissKeyguard: ");
        // These flags act only while this activity's window is showing, and the screen stays on
        // until they are cleared.
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 唤醒解锁的逻辑
     */
    @SuppressLint("InvalidWakeLockTag")
    private static void wakeUpAndUnlock360(Activity activity) {
        LogUtil.d(TAG, "wakeUpAndUnlock360: ");
        // 获取键盘锁管理器对象
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        //禁用显示键盘锁定
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard();
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // 判断屏幕是否亮
        if (!pm.isScreenOn()) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager
                    .ACQUIRE_CAUSES_WAKEUP, "bright");
            // Not reference counted, so a single release drops it no matter how many times acquire
            // ran.
            wakeLock.setReferenceCounted(false);
            // A timed acquire: the lock is let go after ten minutes even if releaseWakeLock is
            // never called.
            wakeLock.acquire(10 * 60000L /*10 minutes*/);
        }
    }

    public static void releaseWakeLock() {
        LogUtil.d(TAG, "releaseWakeLock: ");
        // Does nothing when no 360 wake-up has ever taken the lock.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

}
