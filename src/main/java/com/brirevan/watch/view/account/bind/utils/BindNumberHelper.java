/*
 * Validates a watch bind number, looks up which mobiles are bound to that watch, and reports one
 * outcome through an OnResolveBindNumberListener. The outcomes are: already bound, apply to the
 * existing admin, finish directly, or, when no admin exists and the data-migration module is
 * enabled, show a dialog offering the phone's watches and migration records. resolveBindNumber
 * must start each request because it refreshes the shared watchService and moduleSwitchService
 * fields that the later steps read. Results arrive through asynchronous service callbacks, so
 * every path ends in a listener call rather than a return value.
 */
package com.brirevan.watch.view.account.bind.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.datamigration.impl.DataMigrationServiceImpl;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchService;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.datamigrate.DataMigrationBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.impl.OnResolveBindNumberListener;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DialogBottomCardNormalBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理绑定号
 */
public class BindNumberHelper {
    private static final String TAG = "BindNumberHelper";
    public static final int ERR_BIND_ALREADY = 1; // 已经绑定该手表
    public static final int ERR_BIND_NUM_NOT_VALID = 2; // 绑定号不合法
    public static final int ERR_CANCEL = 3; // 取消
    public static final int ERR_RESET = 4; // 重新设置
    /**
     * Source-retention IntDef, so lint checks that ints marked with this annotation are one of the
     * four ERR_ codes passed to onError, at no runtime cost.
     */
    @IntDef({ERR_BIND_ALREADY, ERR_BIND_NUM_NOT_VALID, ERR_CANCEL, ERR_RESET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataMigrationErrorCode{}

    /**
     * One shared instance; the two service fields below are overwritten on every resolveBindNumber
     * call, so all requests going through this instance use the same fields.
     */
    private static BindNumberHelper mInstance;
    private WatchService watchService;
    private ModuleSwitchService moduleSwitchService;

    private BindNumberHelper() {
    }

    public static BindNumberHelper getInstance() {
        // Creates the instance on the first call and returns that same object on later calls.
        if (mInstance == null) {
            synchronized (BindNumberHelper.class) {
                mInstance = new BindNumberHelper();
            }
        }
        return mInstance;
    }

    /**
     * 默认显示数据搬家的弹窗
     * @param context context
     * @param bindNumber 判断绑定号是否合法或者绑定状态
     * @param responseListener 返回监听
     */
    public void resolveBindNumber(@NonNull Context context, @NonNull String bindNumber, @NonNull OnResolveBindNumberListener responseListener) {
        // Convenience overload that always allows the data-migration popup (isDataMigrationPop =
        // true).
        resolveBindNumber(context, bindNumber, true, responseListener);
    }

    public void resolveBindNumber(@NonNull Context context, @NonNull String bindNumber, boolean isDataMigrationPop, @NonNull OnResolveBindNumberListener responseListener) {
        // mobileId identifies this phone; it is later matched against the watch's bound mobiles to
        // detect a repeated bind.
        String mobileId = AccountUtil.getMobileId(context);
        // The services are fetched here because their getInstance needs a Context;
        // loadBindNumberInfo and checkIfNeedDataMigration both rely on these assignments having
        // been made.
        watchService = WatchServiceImpl.getInstance(context);
        moduleSwitchService = ModuleSwitchServiceImpl.getInstance(context);

        // Only numbers free of the rejected characters reach the network lookup; anything else
        // fails at once with ERR_BIND_NUM_NOT_VALID and no request is made.
        if (checkBindNumber(bindNumber)) {
            loadBindNumberInfo(context, mobileId, bindNumber, isDataMigrationPop, responseListener);
        } else { // 不合法
            responseListener.onError(ERR_BIND_NUM_NOT_VALID);
        }

    }

    /**
     * 检查绑定号是否合法
     *
     * @param bindNumber 绑定号
     *
     * @return true-合法； false-不合法
     */
    private static boolean checkBindNumber(@NonNull String bindNumber) {
        // Regular-expression metacharacters plus angle brackets and the double quote, matched as
        // plain substrings; one occurrence rejects the number, e.g. "12.34" fails on "." while
        // "1234ab" passes, and an empty string passes.
        String[] regexs = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|", "<", ">", "\\", "\""};
        boolean flag = true;
        for (String regex : regexs) {
            if (bindNumber.contains(regex)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    private void loadBindNumberInfo(Context context, String mobileId, String bindNumber, boolean isDataMigrationPop, OnResolveBindNumberListener responseListener) {
        // The callback gives every mobile bound to the watch plus the watch account; a non-empty
        // list after filterNormalMobileWatches is treated as the watch already having an admin.
        watchService.getBindCheckInfoByBindNumber(bindNumber, new WatchService.OnBindCheckListener() {
            @Override
            public void onSuccess(List<MobileWatch> list, WatchAccount account) {

                // 判断状态，是否绑定该手表
                // 判断状态，该手表是否有管理员
                List<MobileWatch> normalMobiles = MobileWatchServiceImpl.filterNormalMobileWatches(list);
                // 该手表下有管理员
                if (normalMobiles.size() > 0) {
                    // If this phone's mobileId is among those mobiles, the user is already bound
                    // and ERR_BIND_ALREADY ends the flow.
                    MobileWatch mobileWatch = MobileWatchServiceImpl.getByMobileId(normalMobiles, mobileId);
                    if (mobileWatch != null) {
                        // 用户已经绑定
                        LogUtil.d(TAG, "\u60a8\u5df2\u7ed1\u5b9a\u8be5\u624b\u8868");
                        responseListener.onError(ERR_BIND_ALREADY);
                    } else {
                        // 成为管理员
                        LogUtil.d(TAG, "\u8be5\u624b\u8868\u5df2\u6709\u7ba1\u7406\u5458");
                        // Otherwise the entry picked by filterAdminMobileWatches goes to needApply
                        // so the caller can ask that admin for approval.
                        MobileWatch mobileWatchAdmin = MobileWatchServiceImpl.filterAdminMobileWatches(normalMobiles);
                        responseListener.needApply(mobileWatchAdmin);
                    }
                } else { // 该手表下无管理员
                    LogUtil.d(TAG, "\u8be5\u624b\u8868\u6ca1\u6709\u7ba1\u7406\u5458");
                    // 判断该帐号是否有同步数据
                    if (isDataMigrationPop && checkDataMigrationSwitch(context)) {
                        checkIfNeedDataMigration(context, account, bindNumber, responseListener);
                    } else {
                        responseListener.onFinish(account, null, false);
                    }

                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // Network or business failures are passed on unchanged as the CodeWapper.
                responseListener.onHttpError(codeWapper);
            }
        });
    }

    /**
     * 需要检查：
     * 1、绑定号下的手表是否有管理员
     * 2、绑定号下的手表是否有设置过未解绑的数据同步
     *
     * @param context
     */
    private void checkIfNeedDataMigration(Context context, WatchAccount watchAccount, String bindNumberInput, OnResolveBindNumberListener responseListener) {
        // Single-element arrays let the anonymous Func1 below update these values, since captured
        // locals must be effectively final; onNext reads them later to decide whether to show the
        // popup.
        boolean[] hasAdmin = new boolean[]{false};
        int[] unBindCount = new int[]{0};

        // First source: each watch from getAllWatchesAsync becomes a WatchDataMigrate with type
        // "0".
        Observable<WatchDataMigrate> observable1 = watchService.getAllWatchesAsync()
                .n(new FlattenList<WatchAccount>()).r(new Func1<WatchAccount, WatchDataMigrate>() {
                    @Override
                    public WatchDataMigrate call(WatchAccount watchAccount) {
                        WatchDataMigrate watchDataBean = new WatchDataMigrate();
                        watchDataBean.setWatchId(watchAccount.getWatchId());
                        watchDataBean.setBindNumber(watchAccount.getBindNumber());
                        watchDataBean.setInnerModel(watchAccount.getInnerModel());
                        String shortModel = watchAccount.getShortModel();
                        // Uses the short model name when it is non-empty, falling back to the full
                        // model when it is null or "".
                        watchDataBean.setModel(TextUtils.isEmpty(shortModel) ? watchAccount.getModel() : shortModel);
                        watchDataBean.setName(watchAccount.getName());
                        watchDataBean.setType("0");
                        return watchDataBean;
                    }
                });

        // Second source: migration records stored for the entered bind number; the Func1 always
        // returns true, so its work is the side effect of updating hasAdmin and unBindCount.
        Observable<WatchDataMigrate> observable2 = DataMigrationServiceImpl.getInstance(context)
                .getWatchMigrateAsync(bindNumberInput)
                .n(new FlattenList<WatchDataMigrate>()).l(new Func1<WatchDataMigrate, Boolean>() {
                    @Override
                    public Boolean call(WatchDataMigrate dataMigrateBean) {
                        // Once one record's watch is found to be administered by this account,
                        // later records skip the isWatchAdmin lookup.
                        if (!hasAdmin[0]) {
                            hasAdmin[0] = AccountUtil.isWatchAdmin(context, dataMigrateBean.getWatchId());
                        }

                        // "1" 表示未解绑
                        if (TextUtils.equals("1", dataMigrateBean.getType())) {
                            // Counts records of type "1"; e.g. records typed "1", "0", "1" give
                            // unBindCount = 2.
                            unBindCount[0]++;
                        }
                        return true;
                    }
                });


        // The subscriber receives one List<WatchDataMigrate> built from the two sources passed
        // here and decides using the counters that the second source filled in.
        Observable.d(observable1, observable2)
                .k().G().d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<WatchDataMigrate>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // super.onHttpError runs first, then the caller receives the CodeWapper.
                        responseListener.onHttpError(codeWapper);
                    }

                    @Override
                    public void onNext(List<WatchDataMigrate> dataMigrateBeens) {
                        super.onNext(dataMigrateBeens);
                        // Migration is offered when this account administers any recorded watch or
                        // at least one record is of type "1".
                        if (hasAdmin[0] || unBindCount[0] > 0) {
                            DataMigrationBeh.changeStatusEvent(context, 5, watchAccount.getWatchId(), null);
                            // The caller gets ERR_CANCEL before the popup appears; its final
                            // answer then comes later from the dialog, as onFinish or
                            // onError(ERR_RESET).
                            responseListener.onError(ERR_CANCEL);
                            showMigrationPopup(context, unBindCount[0], watchAccount, bindNumberInput, dataMigrateBeens, responseListener);
                        } else {
                            responseListener.onFinish(watchAccount, null, false); // 可以进行管理员申请
                        }
                    }
                });

    }

    /**
     * 显示可以获取数据的弹窗
     *
     */
    private void showMigrationPopup(final Context context,
                                    int unbindCount, final WatchAccount watchAccount,
                                    String bindNumberInput, final List<WatchDataMigrate> dataBeens,
                                    final OnResolveBindNumberListener responseListener) {
        // Both buttons dismiss the dialog if it is still showing and then call onFinish with the
        // same account and list; only the last flag differs, true for confirm and false for
        // cancel.
        Dialog reminderDialog = DialogUtil.makeBottomCardNormal(context, getMigrationBean(unbindCount, dataBeens, bindNumberInput, new DialogBottomCardNormalBean.OnClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog, View view) {
                DataMigrationBeh.changeStatusEvent(context, 6, watchAccount.getWatchId(), null);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                responseListener.onFinish(watchAccount, dataBeens, true);
            }

            @Override
            public void onCancelClick(Dialog dialog, View view) {
                DataMigrationBeh.changeStatusEvent(context, 7, watchAccount.getWatchId(), null);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                responseListener.onFinish(watchAccount, dataBeens, false);
            }
        }), false);
        // Button clicks call dismiss, which does not fire this listener, so ERR_RESET is reported
        // only when the dialog itself is cancelled.
        reminderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                responseListener.onError(ERR_RESET);
            }
        });
        DialogUtil.showDialog(reminderDialog);
    }

    /**
     * 数据搬家是否显示
     *
     * @return true 显示，false不显示
     */
    private boolean checkDataMigrationSwitch(Context context) {
        // Reads the locally stored switch for module 6; only a stored record whose display is 0
        // enables the popup, and a missing record disables it.
        ModuleSwitch moduleSwitch = moduleSwitchService.getModuleSwitchByModuleFromDB(6, context);
        LogUtil.d(TAG, "moduleSwitch= " + moduleSwitch);
        if (moduleSwitch != null) {
            int display = moduleSwitch.getDisplay();
            LogUtil.d(TAG, "display= " + display);
            return display == 0;
        }
        return false;
    }

    private DialogBottomCardNormalBean getMigrationBean(int unbindCount,
                                                        List<WatchDataMigrate> watchDatas, String bindNumber, DialogBottomCardNormalBean.OnClickListener listener) {
        // Stays null when watchDatas is null or empty, so no bean is built in that case.
        DialogBottomCardNormalBean bottomCardNormalBean = null;
        if (watchDatas != null && !watchDatas.isEmpty()) {

            // These defaults describe moving to a new phone; they are replaced below depending on
            // unbindCount and the list size.
            String title = ResUtil.getString(R.string.data_migration);
            String tip = ResUtil.getString(R.string.data_migration_choose_tip2);
            String btnCancel = ResUtil.getString(R.string.data_migration_need_dialog_button_left);
            String btnConfirm = ResUtil.getString(R.string.data_migration_need_dialog_button_right);
            int size = watchDatas.size();
            // 未解绑过手表
            if (unbindCount > 0) {
                title = ResUtil.getString(R.string.data_restore);
                btnCancel = ResUtil.getString(R.string.data_migration_need_dialog_button_left2);
                btnConfirm = ResUtil.getString(R.string.data_migration_need_dialog_button_right2);
                // For exactly one such record the tip names that watch, using tip4 when its bind
                // number equals the entered one and tip3 otherwise; the loop stops at the first
                // type "1" entry.
                if (unbindCount == 1) {
                    for (int i = 0; i < size; i++) {
                        WatchDataMigrate watchDataMigrate = watchDatas.get(i);
                        // 防止多个未解绑
                        if (TextUtils.equals("1", watchDataMigrate.getType())) {
                            if (watchDataMigrate.getBindNumber().equals(bindNumber)) {
                                tip = String.format(ResUtil.getString(R.string.data_migration_choose_tip4), watchDataMigrate.getName());
                            } else {
                                tip = String.format(ResUtil.getString(R.string.data_migration_choose_tip3), watchDataMigrate.getName());
                            }
                            break;
                        }
                    }
                } else {
                    // Two or more type "1" records use the generic tip5 without a watch name.
                    tip = ResUtil.getString(R.string.data_migration_choose_tip5);
                }

            } else {
                // 换手机
                if (size > 1) {
                    tip = ResUtil.getString(R.string.data_migration_choose_tip2);
                } else {
                    String name = watchDatas.get(0).getName();
                    tip = String.format(ResUtil.getString(R.string.data_migration_choose_tip), name);
                }

            }

            bottomCardNormalBean = new DialogBottomCardNormalBean(title, tip, btnCancel, btnConfirm, listener);
        }

        return bottomCardNormalBean;
    }

    /**
     * Maps a List<E> to an Observable<E> built from it, substituting an empty list for null so
     * Observable.d never receives null.
     */
    private class FlattenList<E> implements Func1<List<E>, Observable<E>> {
        @Override
        public Observable<E> call(List<E> es) {
            return es != null ? Observable.d(es) : Observable.d(Collections.<E>emptyList());
        }
    }

}
