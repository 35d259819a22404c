/*
 * Carries a forced-logout event from its detection to the screen the user ends up on.
 * dealOffLineSkip reads the mobileId saved under "LogoutMobileId" and finds the watches that
 * account bound as admin or guardian. It records the offline type and server text in static
 * fields, sets needDealOffline, and opens home or the bind-needed screen. Later,
 * dealNeedBindOffLineDialog or dealHomepageOffLineDialog act only while the flag is set: they log
 * out, move to LoginActivity and clear the flag, using a toast or a confirm dialog to explain why.
 */
package com.brirevan.account.offline;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理抢占式登录/被踢下线的工具类
 */
public class OffLineDialog {
    private static final String TAG = "OffLineDialog";
    /**
     * Set by dealOffLineSkip and cleared only through cancelDealOffline, which both logout paths
     * call first.
     */
    private static boolean needDealOffline;//是否需要处理抢占式登录/被踢下线的tag,true为需要处理，false反之
    /**
     * A value of 0 selects the preemptive-login texts, and any other value selects the
     * active-offline texts, in both the toast and the alert.
     */
    private static int offlineType;//抢占式登录的代码
    /**
     * Replaced only by a non-empty incoming text, and set to null once an alert has shown it, so
     * each stored text appears in at most one alert.
     */
    private static String content;//抢占式登录的后台推荐的文案

    /**
     * 处理抢占式登录，根据绑定情况跳转到首页或绑定页
     */
    public static void dealOffLineSkip(final Context context, final int offlineType, final String content) {
        // The lookups run on the io scheduler, and since there is no observeOn, onNext also runs
        // on that scheduler's thread.
        Observable.just(ShareToolManger.getDefaultInstance(context).getString("LogoutMobileId"))
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<MobileWatch>>() {

                    @Override
                    public List<MobileWatch> call(final String mobileId) {
                        // Looks up the local bindings of the account that DealOffLine saved under
                        // this key.
                        return MobileWatchServiceImpl.getInstance(context).getByMobileId(mobileId);
                    }
                })
                .map(new Func1<List<MobileWatch>, List<MobileWatch>>() {
                    //筛选管理员和监护人加入的手表
                    @Override
                    public List<MobileWatch> call(final List<MobileWatch> mobileWatches) {
                        return filterAdminOrGuardian(mobileWatches);
                    }

                    // Returns a new list that keeps only ADMIN or GUARDIAN bindings, in input
                    // order. A null input gives an empty list, so the next stage always gets a
                    // list. Example: bindings typed ADMIN, another type, GUARDIAN keep the first
                    // and third.
                    private List<MobileWatch> filterAdminOrGuardian(List<MobileWatch> mobileWatches) {
                        List<MobileWatch> list = new ArrayList<MobileWatch>();
                        if (null == mobileWatches) {
                            return list;
                        }
                        for (MobileWatch mobileWatch : mobileWatches) {
                            if (mobileWatch.getBindType().equals(RelationType.ADMIN)
                                    || mobileWatch.getBindType().equals(RelationType.GUARDIAN)) {
                                list.add(mobileWatch);
                            }
                        }
                        return list;
                    }
                })
                .map(new Func1<List<MobileWatch>, List<WatchAccount>>() {

                    @Override
                    public List<WatchAccount> call(List<MobileWatch> mobileWatches) {
                        LogUtil.d("dealOffLineSkip filtered mobileWatches = " + mobileWatches);
                        // This stage emits the watches bound to the filtered relations; onNext opens
                        // home when the list is not empty.
                        return WatchServiceImpl.getWatchService(context).getAllWatchesByMobileWatchs(mobileWatches);
                    }
                })
                .subscribe(new BaseSubscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> watchAccounts) {
                        // Empties the saved id once the lookup has used it.
                        ShareToolManger.getDefaultInstance(context).saveString("LogoutMobileId", "");
                        LogUtil.d("dealOffLineSkip onNext watchAccounts = " + watchAccounts);
                        OffLineDialog.offlineType = offlineType;
                        // When the new text is empty, the previous text is kept, so the alert may
                        // still show an earlier server message.
                        if (!TextUtils.isEmpty(content)) {
                            OffLineDialog.content = content;
                        }
                        // With LoginActivity already on top, no navigation happens, but the flag
                        // is still set. The event is left for a later dealNeedBindOffLineDialog or
                        // dealHomepageOffLineDialog call.
                        if (AppActivityManager.getInstance().isTopActivity(LoginActivity.class)) {
                            LogUtil.d("dealOffLineSkip top activity is LoginActivity, do not need to dealOffline，" +
                                    "but need set needDealOffline = true ");
                            needDealOffline = true;
                            return;
                        }
                        needDealOffline = true;
                        LogUtil.d("dealOffLineSkip() set needDealOffline = true ");
                        // A null watch list is treated the same as an empty one and leads to
                        // NeedBindActivity.
                        if (watchAccounts != null && watchAccounts.size() > 0) {
                            startHome(context);
                        } else {
                            startNeedBindActivity(context);
                        }
                    }
                });
    }

    /**
     * Starting an activity from a Context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
     * and this method accepts any Context.
     */
    private static void startNeedBindActivity(Context context) {
        Intent intent = new Intent(context, NeedBindActivity.class);
        intent.putExtra("login.should.check", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startHome(Context context) {
        try {
            // If the home component is not registered, the error is only logged, no screen opens,
            // and needDealOffline stays true.
            Router.getService(IHomeService.class).startHome(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 重置不处理的标志位
     */
    public static void cancelDealOffline(String calledFrom) {
        needDealOffline = false;
        LogUtil.d("cancelDealOffline() set needDealOffline = false ，called by method : " + calledFrom);
    }

    /**
     * 处理抢占式登录/被踢下线（主动解绑/帐号解绑）时的未绑定手表次级提示框
     *
     * @return 是否有相关的弹窗处理
     */
    public static boolean dealNeedBindOffLineDialog(final Context context) {
        LogUtil.d("dealNeedBindOffLineDialog needDealOffline = " + needDealOffline);
        if (!needDealOffline) {//无需处理
            return false;
        } else {
            //显示被踢下线提示
            dealNeedBindOffLine(context);
            if (offlineType == 0) {
                ToastUtil.toastNormal(R.string.offline_normal_inform_msg, Toast.LENGTH_LONG);
            } else {
                ToastUtil.toastNormal(R.string.offline_inform_msg, Toast.LENGTH_LONG);
            }
            return true;
        }
    }

    /**
     * 显示并处理 被踢下线（主动解绑/帐号解绑）的次级提示框
     *
     * @return 是否有相关的弹窗处理
     */
    public static boolean dealHomepageOffLineDialog(final Context context) {
        LogUtil.d("dealHomepageOffLineDialog needDealOffline = " + needDealOffline);
        if (!needDealOffline) {
            return false;
        } else {
            showOffLineAlert(context, offlineType);
            // Popup activities are finished right after the alert is shown, while the logout
            // itself waits for the dialog.
            PopupActivityManager.finishAllActivities();
            return true;
        }
    }

    /**
     * Picks the title and message by offlineType. Example: type 0 with content "X" shows the
     * normal title with "X" and then nulls content, so the next type-0 alert falls back to
     * offline_normal_inform_msg. Type 1 always uses the active title and message and leaves
     * content untouched.
     */
    private static void showOffLineAlert(final Context context, int offlineType) {
        String confirmText = context.getResources().getString(R.string.confirm);
        String normalTitle = context.getResources().getString(R.string.offline_normal_inform_title);
        String normalMessage = context.getResources().getString(R.string.offline_normal_inform_msg);
        String activeTitle = context.getResources().getString(R.string.offline_inform_title);
        String activeMessage = context.getResources().getString(R.string.offline_inform_msg);

        String mTitle;
        String mMessage;

        if (offlineType == 0) {//抢占式登录处理
            mTitle = normalTitle;
            if (!TextUtils.isEmpty(content)) {
                mMessage = content;
                content = null;
            } else {
                mMessage = normalMessage;
            }
        } else {
            mTitle = activeTitle;
            mMessage = activeMessage;
        }

        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(mTitle, mMessage, confirmText);
        confirmBean.setContentTextGravity(Gravity.LEFT);
        confirmBean.setClickListener(new com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                LogUtil.d("skipToOffLineAlertActivity onButtonClick");
                // The dismiss listener is removed first, so dealHomepageOffLine runs only once here.
                dialog.setOnDismissListener(null);
                DialogUtil.dismissDialog(dialog);
                dealHomepageOffLine(context);
            }
        });

        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(context, confirmBean, false);
        // Covers dismissals that do not come through the button, so every way of closing the
        // dialog ends in dealHomepageOffLine.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.d("skipToOffLineAlertActivity onDismiss");
                dealHomepageOffLine(context);
            }
        });

        DialogUtil.showDialog(dialog);
    }


    /**
     * Clears the flag before logging out, so any check made during the activity switch returns
     * false. LoginActivity starts in a new task and all other tracked activities are finished.
     */
    private static void dealNeedBindOffLine(Context context) {
        cancelDealOffline("OffLineDialog -> dealNeedBindOffLine()");

        LogUtil.d("dealNeedBindOffLine 设置 needDealOffline = false");

        MobileServiceImpl.getInstance(context).loginOut();
        LogUtil.d("skip to LoginActivity");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    /**
     * Performs the same steps as dealNeedBindOffLine, and is reached only from the alert's button
     * or dismiss callbacks.
     */
    private static void dealHomepageOffLine(Context context) {
        cancelDealOffline("OffLineDialog -> dealHomepageOffLine()");

        LogUtil.d("dealHomepageOffLine 设置 needDealOffline = false");

        MobileServiceImpl.getInstance(context).loginOut();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

}
