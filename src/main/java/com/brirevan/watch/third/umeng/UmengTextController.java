/*
 * Turns Umeng share errors into parts that can be shown to the user. getShareFailureInfo pulls a
 * numeric code and a trailing text out of a throwable's message by finding two localized labels.
 * getSharePlatformName maps a platform to a localized app name. Both read only resources and keep
 * no state.
 */
package com.brirevan.watch.third.umeng;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.umeng.bean.ShareFailureInfo;

/**
 * @desc : umeng文字弹窗提示
 */
public class UmengTextController {
    private static final String TAG = "UmengTextController";

    public static ShareFailureInfo getShareFailureInfo(Context context, Throwable throwable) {
        Resources resources = context.getResources();
        String splitStr1 = resources.getString(R.string.error_code);
        String splitStr2 = resources.getString(R.string.error_info);
        // -1000 marks that no code was parsed; dealShareFailure treats it like any other code that
        // does not get the dialog.
        int default_error_code = -1000;     //错误码初始为-1000
        String errorCodeStr = null, errorInfoStr = null;
        Integer errorCodeInt = default_error_code;

        // The result is never null and starts with code -1000 and empty info, so a null throwable
        // or an empty message returns exactly these defaults.
        ShareFailureInfo shareFailureInfo = new ShareFailureInfo();
        shareFailureInfo.setErrorCode(default_error_code);
        shareFailureInfo.setErrorInfo("");

        if (throwable != null) {
            String messageInfo = throwable.getMessage();
            if (!TextUtils.isEmpty(messageInfo)) {
                int length = messageInfo.length();
                int minusLength1 = splitStr1.length();
                int minusLength2 = splitStr2.length();

                // For labels L1 and L2, the message "x L1 123 L2 not installed" gives the code
                // text " 123 " and the info text " not installed".
                int startIndex1 = messageInfo.indexOf(splitStr1);
                int startIndex2 = messageInfo.indexOf(splitStr2);
                if (startIndex1 != -1 && startIndex2 >= startIndex1 + minusLength1) {
                    // This assumes the info label follows the code label. If the info label is
                    // missing or comes first, the code is not read and stays at the default.
                    errorCodeStr = messageInfo.substring(startIndex1 + minusLength1, startIndex2);
                }
                if (startIndex2 != -1) {
                    // The info runs to the end of the message and is not trimmed, so any space
                    // right after the label is kept.
                    errorInfoStr = messageInfo.substring(startIndex2 + minusLength2, length);
                }

                if (!TextUtils.isEmpty(errorCodeStr)) {
                    try {
                        // Spaces around the number are trimmed; any other non-numeric text makes
                        // valueOf throw, and the default code stays.
                        errorCodeInt = Integer.valueOf(errorCodeStr.trim());
                    } catch (Exception e) {
                        errorCodeInt = default_error_code;
                        LogUtil.w(TAG, "注意，String -->> Integer 出现异常！！！");
                    }

                    if (!errorCodeInt.equals(default_error_code)) {
                        shareFailureInfo.setErrorCode(errorCodeInt);
                    }
                }

                if (!TextUtils.isEmpty(errorInfoStr)) {
                    shareFailureInfo.setErrorInfo(errorInfoStr);
                }
            }
        }
        return shareFailureInfo;
    }

    /**
     * 转换应用名称
     */
    public static String getSharePlatformName(Context context, SHARE_MEDIA platform) {
        String platformName = null;
        Resources resources = context.getResources();
        // Any platform not listed, such as SINA or SMS, returns null; dealShareFailure then shows
        // its generic message.
        switch (platform) {
            case QQ:
            case QZONE:
                platformName = resources.getString(R.string.QQ);
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                platformName = resources.getString(R.string.wei_chat);
                break;
            case ALIPAY:
                platformName = resources.getString(R.string.ali_pay);
                break;
        }

        return platformName;
    }
}
