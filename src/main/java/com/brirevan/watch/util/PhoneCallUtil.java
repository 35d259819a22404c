/*
 * Wraps TelephonyManager checks for call support and active calls. call starts a direct call only
 * after the number, support and idle checks pass, and shows a toast for each failure.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * @desc 电话工具类
 */
public class PhoneCallUtil {

    private static final String TAG = "PhoneCallUtil";

    /**
     * 检测设备是否支持拨打电话
     * @param context: Context，上下文
     * @return boolean，是否支持拨打电话
     */
    public static boolean supportCall(Context context){
        /*引入电话服务*/
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio, so it reports no call support.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * 检测电话是否处于激活状态
     * @param context: Context，上下文
     * @return boolean，电话是否处于激活状态, true:激活状态，false:非激活状态
     */
    public static boolean isOnCalling(Context context){
        /** 引入电话服务*/
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        // Both ringing and off-hook count as active. Only the idle state returns false.
        return callState != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * 获取本地手机号码
     * @param context: Context，上下文
     * @return String，本地手机号码
     */
    public static String getLocalPhoneNumber(Context context){
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number may return null or an empty string when the number is not available.
        return telManager.getLine1Number();
    }

    /**
     * 启动系统自带的电话拨打功能
     * @param context: Context，上下文
     * @param phoneNum: String，拨打的电话号码
     */
    public static void call(Context context, String phoneNum) {
        // Checks run in order: empty or null number, then device support, then an ongoing call.
        // The first check that fails picks the toast.
        if (phoneNum != null && !phoneNum.equals("")) {
            if (supportCall(context)){
                if (!isOnCalling(context)) {
                    LogUtil.d(TAG,"call phone：" + phoneNum);
                    // ACTION_CALL places the call directly rather than opening the dialer, and it
                    // needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    // Needed when context is not an Activity, since starting an activity from
                    // other contexts requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtil.toastNormal(R.string.phone_on_calling, Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.toastNormal(R.string.phone_no_support, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.toastNormal(R.string.phone_no_num, Toast.LENGTH_SHORT);
        }
    }

}
