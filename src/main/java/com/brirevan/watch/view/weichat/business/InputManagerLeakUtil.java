/*
 * Uses reflection to null out View references held by the system InputMethodManager, so a
 * finishing Context can be released. It takes three named fields in turn and reads each value. A
 * field is cleared only when its value is a View whose Context is the one passed in.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;

/**
 * 修复InputMethodManager造成的内存泄露问题
 */
public class InputManagerLeakUtil {
    private static final String TAG = InputManagerLeakUtil.class.getSimpleName();

    /**
     * Solve input method manager mem leak (by clear down reference:
     * mCurRootView.mContext / mServedView / mNextServedView)
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // check context
                    if (v_get.getContext() != destContext) {
                        // 代表刚刚已经释放错误。故跳出循环
                        LogUtil.d(TAG, "fixInputMethodManagerLeak break, context is not suitable"
                                + ", get_context=" + v_get.getContext()
                                + " dest_context=" + destContext);
                        // A View tied to another Context stops the loop, so the remaining fields
                        // are left alone as well.
                        break;
                    }
                    f.set(imm, null); // release
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
