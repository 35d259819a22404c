/*
 * Shows short toasts from any thread by posting to the activity's UI thread and reusing one shared
 * Toast.
 */
package com.evmerel.secureunisignon.common.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created with the first activity passed in and reused afterwards, so a new message replaces
     * the text of the current toast instead of queuing another one.
     */
    private static Toast toast = null;


    public static void showToastOnUIThread(final Activity activity, int resId){
        showToastOnUIThread(activity,activity.getString(resId));
    }
    public static void showToastOnUIThread(final Activity activity, final String msg){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null){
                    toast = Toast.makeText(activity,msg,Toast.LENGTH_SHORT);
                }else{
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }
}
