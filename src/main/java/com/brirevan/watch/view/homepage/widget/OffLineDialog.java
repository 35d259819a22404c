/*
 * Carries a forced-logout notice to whichever screen opens next. dealOffLineSkip reads the
 * logged-out mobile id kept in SharedTool and looks up the normal watches bound to it. It then
 * stores the type and message in static fields, sets needDealOffline, and starts the homepage if
 * any watch accounts remain, or the bind screen if none do. dealHomepageOffLineDialog and
 * dealNeedBindOffLineDialog each consume that flag once. Both end by logging out, starting
 * LoginActivity and finishing the other activities; the homepage path shows a one-button dialog
 * first, and the bind path shows a toast. cancelDealOffline clears the flag without showing
 * anything.
 */
package com.brirevan.watch.view.homepage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.homepage.activity.HomepageActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 主页面的掉线提示：绑定页以提示框告知，主页以弹窗告知
 *
 */
public class OffLineDialog {

    /**
     * Message for the homepage dialog. It is only overwritten by a non-empty value, and
     * skipToOffLineAlertActivity clears it only after showing it for type 0.
     */
    private static String content;
    /**
     * 0 selects the plain notice; any other value selects the other title, message and toast.
     */
    private static int offlineType;
    /**
     * Shared by all static methods. It is set in onNext unless LoginActivity is on top, and
     * cleared by whichever deal method reads it first.
     */
    private static boolean needDealOffline;

    /**
     *
     *
     * 处理掉线,根据是否还有手表跳转主页或绑定页
     *
     * @param context
     * @param offlineType 掉线类型，0 为普通掉线提示
     * @param content 消息内容
     *
     */
    public static void dealOffLineSkip(final Context context, final int offlineType, final String content) {
        // The stored id goes through three Func1 steps in turn: the mobile watches for that id,
        // only the normal ones, then their watch accounts. The accounts reach onNext.
        Observable.a(SharedTool.getInstance(context).getString("LogoutMobileId"))
            .d(Schedulers.e())
            .r(new Func1<String, List<MobileWatch>>() {
                @Override
                public List<MobileWatch> call(final String logoutMobileId) {
                    return MobileWatchServiceImpl.getInstance(context).getByMobileId(logoutMobileId);
                }
            })
            .r(new Func1<List<MobileWatch>, List<MobileWatch>>() {
                @Override
                public List<MobileWatch> call(final List<MobileWatch> mobileWatches) {
                    return MobileWatchServiceImpl.filterNormalMobileWatches(mobileWatches);
                }
            })
            .r(new Func1<List<MobileWatch>, List<WatchAccount>>() {
                @Override
                public List<WatchAccount> call(final List<MobileWatch> filteredMobileWatches) {
                    LogUtil.d("dealOffLineSkip filtered mobileWatches = " + filteredMobileWatches);
                    return ((WatchServiceImpl) WatchServiceImpl.getInstance(context)).getAllWatches(filteredMobileWatches);
                }
            })
            .b(new BaseSubscriber<List<WatchAccount>>() {
                @Override
                public void onNext(List<WatchAccount> watchAccounts) {
                    // 清空掉线的手机id
                    SharedTool.getInstance(context).saveString("LogoutMobileId", "");
                    LogUtil.d("dealOffLineSkip onNext watchAccounts = " + watchAccounts);
                    // The type is always recorded, but an empty content keeps whatever message was
                    // stored earlier.
                    OffLineDialog.offlineType = offlineType;
                    if (!TextUtils.isEmpty(content)) {
                        OffLineDialog.content = content;
                    }
                    // When the login screen is already on top, the flag is left as it was and no
                    // screen is started. The stored id has already been cleared at this point.
                    if (AppActivityManager.getInstance().isTopActivity(LoginActivity.class)) {
                        LogUtil.d("dealOffLineSkip top activity is LoginActivity, do not need to dealOffline");
                    } else {
                        needDealOffline = true;
                        // A null or empty account list sends the user to the bind screen.
                        if (watchAccounts != null && watchAccounts.size() > 0) {
                            startHomepageActivity(context);
                        } else {
                            startBindActivity(context);
                        }
                    }
                }
            });
    }

    private static void startBindActivity(Context context) {
        Intent intent = new Intent(context, NeedBindActivity.class);
        intent.putExtra("login.should.check", true);
        // NEW_TASK is required when the context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startHomepageActivity(Context context) {
        Intent intent = new Intent(context, HomepageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 清空需要掉线弹出的标记
     */
    public static void cancelDealOffline() {
        needDealOffline = false;
    }

    /**
     * 处理绑定手表，掉线的窗口,是否需要处理掉线
     *
     * @return 是否需要处理掉线
     */
    public static boolean dealNeedBindOffLineDialog(Context context) {
        LogUtil.d("dealNeedBindOffLineDialog needDealOffline = " + needDealOffline);
        // The flag is cleared before acting, so a repeated call returns false and does nothing.
        if (needDealOffline) {
            needDealOffline = false;
            dealNeedBindOffLine(context);
            // Type 0 shows the normal toast; any other type shows the failure toast with the other
            // message.
            if (offlineType == 0) {
                ToastUtil.toastNormal(R.string.offline_normal_inform_msg, Toast.LENGTH_LONG);
            } else {
                ToastUtil.toastFail(R.string.offline_inform_msg, Toast.LENGTH_LONG);
            }
            return true;
        }
        return false;
    }

    /**
     * 处理主页，掉线的窗口，是否需要处理掉线
     *
     * @return 是否需要处理掉线
     */
    public static boolean dealHomepageOffLineDialog(Context context) {
        LogUtil.d("dealHomepageOffLineDialog needDealOffline = " + needDealOffline);
        if (needDealOffline) {
            needDealOffline = false;
            // finishAllActivities runs right after the dialog is shown and does not wait for the
            // user.
            skipToOffLineAlertActivity(context, offlineType);
            PopupActivityManager.finishAllActivities();

            return true;
        }
        return false;
    }

    private static void skipToOffLineAlertActivity(final Context context, final int type) {
        String[] buttons = new String[] {context.getResources().getString(R.string.confirm)};
        final String mUsualOfflineTitle = context.getResources().getString(R.string.offline_normal_inform_title);
        String mUsualOfflineMsg = context.getResources().getString(R.string.offline_normal_inform_msg);

        final String mOfflineTitle = context.getResources().getString(R.string.offline_inform_title);

        String mOfflineMsg = context.getResources().getString(R.string.offline_inform_msg);

        // Examples: type 0 with content "X" uses the normal title and message "X", and content
        // becomes null. Type 0 with no content uses the normal title and message. Type 2 uses the
        // other title and message and leaves content untouched.
        String title = mUsualOfflineTitle;
        if (type == 0) { // 0 表示普通掉线提示，有消息内容时显示消息内容
            if (!TextUtils.isEmpty(content)) {
                mUsualOfflineMsg = content;
                content = null;
            }
        } else {
            title = mOfflineTitle;
            mUsualOfflineMsg = mOfflineMsg;
        }
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context,
                new SButtonDialogBean(title, mUsualOfflineMsg, Gravity.CENTER,
                        buttons, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(final Dialog dialog, final int position, final View which) {
                        LogUtil.d("skipToOffLineAlertActivity onButtonClick");
                        DialogUtil.dismissDialog(dialog);
                        dealHomepageOffLine(context);
                    }
                }), false);
        // Every dismissal, not only the button, runs dealHomepageOffLine, so closing the dialog
        // always leads to logout and LoginActivity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                LogUtil.d("skipToOffLineAlertActivity onDismiss");
                dealHomepageOffLine(context);
            }
        });
        DialogUtil.showDialog(dialog);
    }

    /**
     * 处理绑定手表掉线
     */
    private static void dealNeedBindOffLine(Context context) {
        // Logs out through the application context, starts LoginActivity, then finishes every
        // tracked activity except it.
        MobileServiceImpl.getInstance(context.getApplicationContext()).loginOut();
        LogUtil.d("skip to LoginActivity");
        ActivityStarter.startActivity(XtcApplication.getContext(), LoginActivity.class, true);
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    /**
     * 处理主页界面掉线消息
     */
    private static void dealHomepageOffLine(Context context) {
        // Same steps as dealNeedBindOffLine, used after the homepage dialog.
        MobileServiceImpl.getInstance(context.getApplicationContext()).loginOut();
        LogUtil.d("skip to LoginActivity");
        ActivityStarter.startActivity(XtcApplication.getContext(), LoginActivity.class, true);
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }
}
