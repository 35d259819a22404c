/*
 * Calls a watch from the phone unless a forbidden period is active. checkSchoolForbidden continues
 * to checkRealtimeForbidden only when the school state is off. That check in turn calls callWatch
 * only when the real-time state is off. Either active state instead shows a two-button dialog
 * whose left button makes the watch current and starts the matching forbidden flow through
 * ClassModeApi or RealtimeForbiddenApi. Both dialogs live in static fields, are rebuilt each time
 * before being shown, and release dismisses and clears them.
 */
package com.brirevan.watch.view.homepage.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.realtimeforbidden.RealtimeForbiddenApi;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 拨打手表电话，处理禁呼时段
 */
public class CallPhoneHepler {
    /**
     * Holds the last school forbidden dialog built. It is replaced on each show and cleared by
     * release.
     */
    private static Dialog schoolForbiddenDialog;
    private static Dialog realtimeForbiddenDialog;

    /**
     * 检查是否禁呼
     *
     * @param context
     * @param watchAccount
     */
    public static void checkSchoolForbidden(final Activity context, final WatchAccount watchAccount) {
        // Observable.just takes a value already computed, so isInSchoolForbidden runs on the
        // calling thread. subscribeOn(io) only moves the map step, which means
        // checkRealtimeForbidden is started from an io thread.
        Observable.just(ClassModeApi.isInSchoolForbidden(context, watchAccount))
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isForbidden) {
                        // The next check starts inside map, before onNext. A false result leads
                        // straight into the real-time check, and true is handled only by the
                        // dialog in onNext.
                        if (!isForbidden) {
                            checkRealtimeForbidden(context, watchAccount);
                        }
                        return isForbidden;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isForbidden) {
                        // observeOn delivers this on the main thread, where an Android dialog has
                        // to be shown.
                        if (isForbidden) {
                            LogUtil.w("forbidden call");
                            CallPhoneHepler.showSchoolForbiddenDialog(context, watchAccount);
                        }
                    }
                });

    }

    private static void checkRealtimeForbidden(final Activity context, final WatchAccount watchAccount) {
        // Uses the same pattern as checkSchoolForbidden. isInRealTimeForbidden is evaluated on the
        // thread that calls this method, here the io thread of the school check's map, and
        // callWatch is reached from this map step when the result is false.
        Observable.just(RealtimeForbiddenApi.isInRealTimeForbidden(context, watchAccount))
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isForbidden) {
                        if (!isForbidden) {
                            callWatch(context, watchAccount);
                        }
                        return isForbidden;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isForbidden) {
                        if (isForbidden) {
                            showRealtimeForbiddenDialog(context, watchAccount);
                        }
                    }
                });
    }

    private static void showSchoolForbiddenDialog(Context context, WatchAccount watchAccount) {
        //在学校禁呼时间范围内
        LogUtil.w("forbidden call");
        // For a non-null account, building first replaces the static field with a dialog for this
        // watch, which is then shown.
        buildSchoolForbiddenDialog(context, watchAccount);
        DialogUtil.showDialog(schoolForbiddenDialog);
    }

    private static void showRealtimeForbiddenDialog(Context context, WatchAccount watchAccount) {
        //在临时禁呼时间范围内
        buildRealtimeForbiddenDialog(context, watchAccount);
        DialogUtil.showDialog(realtimeForbiddenDialog);
    }

    /**
     * 通话
     *
     * @param context
     * @param watchAccount
     */
    private static void callWatch(Activity context, WatchAccount watchAccount) {
        // The short number takes priority. When it is set, the contact check decides what to dial.
        // When it is empty but the full number is set, the full number is dialed directly. When
        // both are empty, only a toast appears.
        if (watchAccount == null) {
            LogUtil.e("<--watchAccount is null-->");
            return;
        }
        final String shortNumber = watchAccount.getShortNumber();
        String number = watchAccount.getNumber();
        if (TextUtils.isEmpty(shortNumber)) {
            if (TextUtils.isEmpty(number)) {
                LogUtil.w("<-- watchAccount.getNumber() is null -->");
                ToastUtil.toastNormal(R.string.phone_no_num, Toast.LENGTH_SHORT);
            } else {
                PhoneCallUtil.call(context, number);
            }
        } else {
            //有短号时先查联系人确认短号
            callWatchContact(context, watchAccount);
        }
    }

    /**
     * Looks up the contact that matches this phone's mobile id and the watch id. A failed lookup
     * only logs, so no call is made in that case.
     */
    private static void callWatchContact(final Activity context, final WatchAccount watchAccount) {

        Context c = context;
        ContactApi.queryByMobileIdAndWatchId(c, AccountInfoApi.getMobileId(c), watchAccount.getWatchId(), new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                LogUtil.e(e);
            }

            @Override
            public void onSuccess(DbContact contact) {
                //联系人有短号，拨打短号
                if ((contact != null) && !TextUtils.isEmpty(contact.getShortNumber())) {
                    // The test above uses the contact's short number, but the number dialed is the
                    // watch account's short number.
                    PhoneCallUtil.call(context, watchAccount.getShortNumber());
                } else {
                    //否则拨打号码
                    PhoneCallUtil.call(context, watchAccount.getNumber());
                }
            }
        });

    }

    /**
     * Does nothing for a null account, leaving the static field as it was.
     */
    private static void buildSchoolForbiddenDialog(final Context context, final WatchAccount watchAccount) {
        if (watchAccount == null) {
            return;
        }
        String watchNickName = watchAccount.getName();
        final String defaultName = context.getString(R.string.watch_default_name);
        // An empty name falls back to the default watch name string. The content is the name
        // directly followed by the hint text.
        if (TextUtils.isEmpty(watchNickName)) {
            watchNickName = defaultName;
        }
        String title = context.getString(R.string.school_forbidden_dialog_running);
        String hint = context.getString(R.string.school_forbidden_dialog_hint);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, watchNickName + hint,
                context.getString(R.string.school_forbidden_time_go_close), context.getString(R.string.school_forbidden_time_give_up));
        dialogBean.setContentTextGravity(Gravity.CENTER);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The watch is made current before the school forbidden flow is started for its
                // id.
                AccountInfoApi.setCurrentWatch(context, watchAccount.getWatchId());
                ClassModeApi.startSchoolForbidden(context, watchAccount.getWatchId());
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Stored in the static field so that the show step and release can reach it.
        schoolForbiddenDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, dialogBean, false);
    }

    private static void buildRealtimeForbiddenDialog(final Context context, final WatchAccount watchAccount) {
        if (watchAccount == null) {
            return;
        }
        String watchNickName = watchAccount.getName();
        String defaultName = context.getResources().getString(R.string.watch_default_name);
        if (TextUtils.isEmpty(watchNickName)) {
            watchNickName = defaultName;
        }
        String title = context.getString(R.string.realtime_time_running);
        String hint = context.getString(R.string.realtime_dialog_hint);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, watchNickName + hint,
                context.getString(R.string.realtime_time_go_close), context.getString(R.string.realtime_time_give_up));
        dialogBean.setContentTextGravity(Gravity.CENTER);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Unlike the school dialog, no watch id is passed; the real-time screen is started
                // after the watch is made current.
                AccountInfoApi.setCurrentWatch(context, watchAccount.getWatchId());
                RealtimeForbiddenApi.startRealtimeForbiddenActivity(context);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        realtimeForbiddenDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, dialogBean, false);
    }

    /**
     * 释放2个dialog
     */
    public static void release() {
        // Both fields are set to null after dismissal, so the next show builds fresh dialogs and
        // no dismissed dialog stays referenced from here.
        DialogUtil.dismissDialog(schoolForbiddenDialog);
        schoolForbiddenDialog = null;

        DialogUtil.dismissDialog(realtimeForbiddenDialog);
        realtimeForbiddenDialog = null;
    }
}
