/*
 * Turns a parsed share failure into feedback for the user. dealShareFailure reads the error code
 * from a ShareFailureInfo and either opens a one-button notice dialog or shows a short toast. The
 * dialog names the target platform through UmengTextController.getSharePlatformName, so the
 * platform changes only the wording of the message.
 */
package com.brirevan.watch.third.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.watch.R;
import com.brirevan.watch.third.umeng.bean.ShareFailureInfo;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * @desc : 是操作分享失败弹窗等
 */
public class UmengShareFailedController {
    private static final String TAG = "UmengShareFailedControl";

    public static void dealShareFailure(
            Activity context, SHARE_MEDIA platform, ShareFailureInfo shareFailureInfo) {
        // A null info or a null error code ends here, and the user sees neither a dialog nor a
        // toast.
        if (shareFailureInfo != null) {
            Integer errorCode = shareFailureInfo.getErrorCode();
            if (errorCode != null) {
                // Only code 2008 gets the dialog. Every other non-null code goes to the toast,
                // including the -1000 default that UmengTextController.getShareFailureInfo keeps
                // when it parses no code.
                if (errorCode.equals(2008)) {
                    showShareFailureDialog(context, platform);
                } else {
                    ToastUtil.toastNormal(R.string.failed_no_app, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 根据异常信息弹出
     */
    private static void showShareFailureDialog(Context context, SHARE_MEDIA platform) {
        Resources resources = context.getResources();
        String platformName = UmengTextController.getSharePlatformName(context, platform);
        String title = resources.getString(R.string.warm_tip);
        String message;
        // getSharePlatformName returns null for any platform other than QQ, QZONE, WEIXIN,
        // WEIXIN_CIRCLE and ALIPAY. So SINA gets the generic message, while WEIXIN_CIRCLE gets the
        // formatted one with the wei_chat name.
        if (TextUtils.isEmpty(platformName)) {
            message = resources.getString(R.string.share_failed_no_app);
        } else {
            message = String.format(resources.getString(R.string.share_failed_no_special_app), platformName);
        }

        CharSequence[] buttons = {resources.getString(R.string.confirm)};
        SButtonDialogBean bean = new SButtonDialogBean(title, message, Gravity.CENTER, buttons,
                new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which, View view) {
                        // The only button closes the dialog and nothing else follows.
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, bean, false);
        DialogUtil.showDialog(dialog);
    }
}
