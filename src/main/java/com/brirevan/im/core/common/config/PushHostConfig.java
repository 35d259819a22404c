/*
 * Works out the host package name and terminal type from the fixed compile-type constant, and does
 * so only when first asked. isPhonePlatForm, getHostPkg and getPlatForm each call initPlat on
 * first use, then return the cached static values. With COMPILE_TYPE set to "phone_xtc", the
 * result is host "com.brirevan.watch" and platform 1.
 */
package com.brirevan.im.core.common.config;

import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

public class PushHostConfig {
    private static final String TAG = LogTag.tag("PushHostConfig");

    /**
     * 编译类型
     */
    private static final String COMPILE_TYPE = "phone_xtc";

    /**
     * -1 means the platform is not yet worked out. Every branch of initPlat sets 8 or 1, so after
     * the first call this check never runs initPlat again.
     */
    private static int PLAT_FORM = -1;
    private static String HOST_PKG = "";

    /**
     * 宿主是否为手机<br>
     *
     * @return true：手机；false：手表
     */
    public static boolean isPhonePlatForm() {
        // Any caller of this method fills both cached values as a side effect.
        return 1 == getPlatForm();
    }

    /**
     * 获取宿主包名<br>
     *
     * @return HOST_PKG
     */
    public static String getHostPkg() {
        if (TextUtils.isEmpty(HOST_PKG)) {
            initPlat();
        }
        return HOST_PKG;
    }

    /**
     * 获取宿主终端类型<br>
     *
     * @return 终端类型
     */
    public static int getPlatForm() {
        if (PLAT_FORM == -1) {
            initPlat();
        }
        return PLAT_FORM;
    }

    /**
     * Only the "watch" compile type gives platform 8. Every other branch, including the fallback,
     * gives 1. The method is not synchronized, but each run writes the same fixed values.
     */
    private static void initPlat() {
        //根据编译类型确定宿主包名和终端类型
        if ("watch".equals(COMPILE_TYPE)) {
            HOST_PKG = "com.brirevan.i3launcher";
            PLAT_FORM = 8;
        } else if ("phone_xtc".equals(COMPILE_TYPE)) {
            HOST_PKG = "com.brirevan.watch";
            PLAT_FORM = 1;
        } else if ("phone_xtc_hkmotw".equals(COMPILE_TYPE)) {
            HOST_PKG = "com.okii.watch.global";
            PLAT_FORM = 1;
        } else if ("phone_imoo".equals(COMPILE_TYPE)) {
            HOST_PKG = "com.imoo.watch.global";
            PLAT_FORM = 1;
        } else {
            HOST_PKG = "com.brirevan.im.phonesample";
            PLAT_FORM = 1;
        }
        LogUtil.i(TAG, "BuildConfig.CompileType: " + COMPILE_TYPE
                + "\nHOST_PKG：" + HOST_PKG + "\nPLAT_FORM：" + PLAT_FORM);
    }
}
