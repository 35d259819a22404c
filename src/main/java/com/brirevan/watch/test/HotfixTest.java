/*
 * Shows a long toast at the bottom of the screen whose text depends on whether the hot fix has
 * been applied, so the message on screen tells which path ran.
 */
package com.brirevan.watch.test;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.brirevan.widget.phone.toast.ToastUtil;

public class HotfixTest {


    public static void startTest(Context context, boolean isHotFixed, String before, String after) {
        // false shows the before text and true shows the after text; both helpers pass only that
        // text to ToastUtil.toastNormal.
        if (!isHotFixed) {
            beforeHotFix(context, before);
        } else {
            afterHotFix(context, after);
        }
    }

    /**
     * 热修复前弹出的Toast,进行弹窗测试
     */
    private static void beforeHotFix(Context context, String before) {
        ToastUtil.toastNormal(before, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    /**
     * 热修复后弹出的Toast,进行弹窗测试
     */
    private static void afterHotFix(Context context, String after) {
        ToastUtil.toastNormal(after, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }


}
