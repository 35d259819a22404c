package com.brirevan.widget.phone.toast;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.brirevan.widget.utils.log.WidgetLog;

/**
 * A Toast whose show() does not throw when the window token is already gone (the toast's window
 * may be added after its host went away); the failure is logged and the toast is dropped.
 */
public class ToastCompat extends Toast {

    private static final String TAG = "ToastCompat";

    public ToastCompat(Context context) {
        super(context);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            WidgetLog.w(TAG, "toast show failed: " + e);
        }
    }
}
