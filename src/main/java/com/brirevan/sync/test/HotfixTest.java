package com.brirevan.sync.test;

import android.content.Context;

import com.brirevan.sync.util.SyncToastUtil;

/**
 * Shows one of two messages, so that a device shows whether the SDK's hotfix has taken effect.
 */
public class HotfixTest {

    public static void test(Context context, boolean isHotFixed, String before, String after) {
        SyncToastUtil.showToast(context, isHotFixed ? after : before);
    }
}
