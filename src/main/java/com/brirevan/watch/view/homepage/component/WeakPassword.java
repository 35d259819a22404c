/*
 * A weekly reminder that checks whether the cached account password is weak and, if the server
 * answers with a weak-password code, shows a popup offering to change it. verifyWeakPassword reads
 * the last-prompt time, decrypts the cached password and calls the mobile service; only failure
 * results reach dealWeakPassword. Both methods share one SharedTool key. It is set to the current
 * time on the first run and each time the popup is shown, so a prompt always waits at least a week
 * after either.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.account.activity.password.ModifyPassActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.bean.NormalBean2;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WeakPassword {

    private static final String TAG = "WeakPassword";

    /**
     * 7*24*60*60*1000 = 604800000 ms, which is below the int limit, so the int product is exact
     * before it is widened to long.
     */
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;

    /**
     * The stored time is read on the calling thread, because Observable.just receives a value that
     * is already computed; only the comparison, decryption and service call run on an io thread.
     */
    public static void verifyWeakPassword(final Context context) {
        // 上次检测弱密码的时间
        Observable.just(
                SharedTool.getInstance(context).getLong("verify.first.notify.last.time"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long verifyWeakPasswordLastTime) {
                        long now = System.currentTimeMillis();
                        // A first run stores the current time, so the earliest check comes one
                        // week after this method is first reached.
                        if (verifyWeakPasswordLastTime == 0) {
                            // 如果时间为0表示还没检测过弱密码，需要给一个默认值就是当前时间，避免一进来就是弹窗
                            verifyWeakPasswordLastTime = now;
                            SharedTool.getInstance(context).saveLong(
                                    "verify.first.notify.last.time",
                                    verifyWeakPasswordLastTime);
                        }
                        // 缓存的密码
                        String password = SharedTool.getInstance(context).getString("verify.weak.password");
                        // 距离上次检测弱密码大于7*24小时
                        if (verifyWeakPasswordLastTime + ONE_WEEK < now) {
                            // 先进行解密
                            LogUtil.d("距离上次检测弱密码大于7*24小时，开始检测弱密码");
                            // A successful check stores no time, so once the week has passed every
                            // later call checks again until a weak result shows the popup.
                            String oldPassword = AESUtil.decryptPassword(password, "AES_KEY_16_BYTES");
                            MobileServiceImpl.getInstance(context).verifyWeakPassword(oldPassword, new MobileService.OnSSOVerifyWeakPasswordListener() {
                                @Override
                                public void onSuccess() {
                                    LogUtil.d(TAG, "onSuccess()");
                                }

                                @Override
                                public void onFail(CodeWapper codeWapper) {
                                    LogUtil.d(TAG, "onFail codeWapper=" + codeWapper);
                                    // Only failure callbacks can lead to a prompt; success just
                                    // logs.
                                    dealWeakPassword(context, codeWapper);
                                }
                            });
                        } else {
                            LogUtil.d("距离上次检测弱密码还在7*24小时内，不再提示");
                        }
                    }
                });
    }

    /**
     * 弱密码时弹窗提示修改密码
     */
    private static void dealWeakPassword(final Context context, CodeWapper codeWapper) {
        // Any code other than 1210 or 1218 leaves both the popup and the stored time untouched.
        switch (codeWapper.code) {
            // 弱密码相关的错误码
            case 1210:
            case 1218:
                NormalBean2 normalBean2 = new NormalBean2(0, null,
                        context.getResources().getString(R.string.reminder),
                        context.getResources().getString(R.string.verify_weak_password_tip),
                        3,
                        context.getResources().getString(R.string.cancel),
                        context.getResources().getString(R.string.modify_password),
                        new NormalBean2.OnClickListener() {
                            @Override
                            public void onCreate(NormalActivity2 activity, HashMap params) {

                            }

                            @Override
                            public void onLeftClick(NormalActivity2 activity, View view) {
                                // Cancel only closes the popup; the time saved below still delays
                                // the next prompt by a week.
                                activity.finish();
                            }

                            @Override
                            public void onRightClick(NormalActivity2 activity, View view) {
                                // 修改密码
                                Intent intent = new Intent(context, ModifyPassActivity.class);
                                // The intent for ModifyPassActivity is handed to
                                // PopupActivityManager before the popup activity starts it.
                                PopupActivityManager.wannaFinishCurrentPopActivity(activity, intent, true);
                                activity.startActivity(intent);
                            }

                            @Override
                            public boolean onBackPressed(NormalActivity2 activity) {
                                return false;
                            }

                            @Override
                            public void onDestroy(PopupBaseActivity activity) {

                            }
                        });
                // 缓存上次弹窗的时间
                long now = System.currentTimeMillis();
                // The time is saved before the popup starts, so another call within the week finds
                // a recent time and stays quiet, even while the popup is still open.
                SharedTool.getInstance(context).saveLong(
                        "verify.first.notify.last.time", now);
                LogUtil.d(TAG, "dealWeakPassword save lastNotifyTime =" +now);
                // The popup is launched through PopupActivityManager with the bean built above,
                // not by starting an activity directly.
                PopupActivityManager.startActivity(context, normalBean2);
                break;
            default:
                break;
        }
    }
}
