/*
 * Runs the dialogs for unbinding this phone from a watch, shown in the Activity it is given. The
 * watch account and this phone's binding to it are read from local services by initialize or
 * setWatchId, or set directly. startUnbind branches on the binding: a non-admin gets a plain
 * confirm that calls the listener. An admin's options depend on whether guardian bindings exist,
 * offering to leave through contacts, change phone or continue unbinding. Continuing checks the
 * loss switch, may show a loss warning, and then opens the unbind confirm screen.
 */
package com.brirevan.account.activity.bind.bussiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.utils.UnbindDialogUtil;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnUnbindListener;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UnbindDialogControl {
    /**
     * Used for every service lookup, dialog and navigation. It must be set before setWatchId or
     * startUnbind is called.
     */
    private Activity activity;
    private OnUnbindListener unbindListener;
    /**
     * This phone's binding to the watch. When it is null, startUnbind takes the non-admin path.
     */
    private MobileWatch mobileWatch;
    private WatchAccount watchAccount;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void initialize(Activity activity, String watchId){
        this.activity = activity;
        loadWatchData(activity, watchId);
    }

    public void clearActivity() {
        this.activity = null;
    }

    public MobileWatch getMobileWatch() {
        return mobileWatch;
    }

    public void setMobileWatch(MobileWatch mobileWatch) {
        this.mobileWatch = mobileWatch;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    /**
     * Relies on the activity set earlier, so setActivity or initialize must come first.
     */
    public void setWatchId(String watchId) {
        loadWatchData(activity, watchId);
    }

    private void loadWatchData(Activity activity, String watchId) {
        // Looks up the account by watch id, and the binding by this phone's id together with the
        // watch id. startUnbind handles either one being null.
        WatchServiceImpl watchService = WatchServiceImpl.getWatchService(activity);
        this.watchAccount = watchService.getByWatchId(watchId);
        MobileServiceImpl mobileServiceImpl = MobileServiceImpl.getInstance(activity);
        String mobileId = mobileServiceImpl.getMobileId();
        this.mobileWatch = MobileWatchServiceImpl.getInstance(activity).getByMobileIdAndWatchId(mobileId, watchId);
    }

    public OnUnbindListener getUnbindListener() {
        return unbindListener;
    }

    public void setOnUnbindListener(OnUnbindListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    public void clearUnbindListener() {
        this.unbindListener = null;
    }

    public void startUnbind() {
        // Without an account there is no name to show in the dialog, so nothing happens.
        if (null == watchAccount) {
            LogUtil.w("watchAccount is null");
            return;
        }
        try {
            // A null binding or any bind type other than admin takes the simple confirm path. If a
            // stored binding has a null bind type, this line throws and control ends in the catch.
            if (null == mobileWatch || !mobileWatch.getBindType().equals(RelationType.ADMIN)) {
                showUnbindDialog(watchAccount.getName());
            } else {
                checkGuardianAndUnbind(mobileWatch.getWatchId());
            }
        } catch (Exception e) {
            LogUtil.e(e);
            ToastUtil.toastNormal(ResUtil.getString(activity, R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    }

    private void handleLossSwitch() {
        if (null == watchAccount) {
            LogUtil.w("watchAccount is null");
            return;
        }
        // A loss switch of exactly 1 shows the warning first. A null switch or any other value
        // goes straight to the confirm screen.
        if (null != watchAccount.getLossSwitch() && watchAccount.getLossSwitch().intValue() == 1) {
            showConfirmDialog();
        } else {
            skipToUnbindConfirm();
        }
    }

    private void checkGuardianAndUnbind(final String watchId) {
        // The query runs on the calling thread. Only the filtering below is moved to the
        // computation scheduler.
        List<MobileWatch> mobileWatches = MobileWatchServiceImpl.getInstance(activity).queryByWatchIdFromDB(watchId);
        if (null == mobileWatches) {
            LogUtil.w("mobileWatches == null");
            return;
        }
        // Keeps only guardian bindings. toList emits exactly one list, which may be empty, before
        // completing, so guardianWatches is set by the time onCompleted runs.
        Observable.from(mobileWatches).filter(new Func1<MobileWatch, Boolean>() {
            @Override
            public Boolean call(MobileWatch mobileWatch) {
                return RelationType.GUARDIAN.equals(mobileWatch.getBindType());
            }
        }).toList()
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<List<MobileWatch>>() {

            private List<MobileWatch> guardianWatches;

            @Override
            public void onNext(List<MobileWatch> mobileWatches) {
                super.onNext(mobileWatches);
                this.guardianWatches = mobileWatches;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // With no guardians, the continue or change-phone dialog is shown; otherwise the
                // options dialog that also offers leaving is shown.
                if (CollectionUtil.isEmpty(guardianWatches)) {
                    showPhoneChangeDialog();
                } else {
                    showGuardianOptionsDialog();
                }
            }
        });
    }

    private void showConfirmDialog() {
        Dialog confirmDialog = UnbindDialogUtil.createWatchLosingDialog(activity, new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // Confirming the loss warning leads to the same confirm screen as the case with no
                // warning.
                skipToUnbindConfirm();
            }
        });
        DialogUtil.showDialog(confirmDialog);
    }

    private void skipToUnbindConfirm() {
        try {
            // Only reached on the admin path, where mobileWatch is set. If the component is
            // missing, the error is logged and nothing opens.
            Router.getService(IAccountActivityStart.class)
                    .skipToUnbindConfirmActivity(activity, mobileWatch.getWatchId());
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    private void showUnbindDialog(String watchAccountName) {
        Dialog dialog = UnbindDialogUtil.createBabyNotAdminUnbindDialog(activity, watchAccountName, new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // On the non-admin path the actual unbind is handed to the listener. Without a
                // listener the choice is only logged.
                if (null != unbindListener) {
                    unbindListener.onGuardianUnbind();
                } else {
                    LogUtil.w("onUnbindListener is null");
                }
            }
        });
        DialogUtil.showDialog(dialog);
    }

    private void showPhoneChangeDialog() {
        // The result is observed on the main thread because the dialog is built inside the
        // callback.
        ChangePhoneApi.isAllowToChangePhone(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isAllowToChangePhone) {
                        final Dialog dialog = UnbindDialogUtil.createContinueUnbindDialog(activity, isAllowToChangePhone, new ButtonListBean.OnClickListener() {
                            @Override
                            public void onItemClick(Dialog dialog, int position, View v) {
                                // The activity may have been cleared while the dialog was open. In
                                // that case the early return also leaves the dialog undismissed.
                                if (null == activity) {
                                    LogUtil.w("context is Null");
                                    return;
                                }
                                // Item 0 continues unbinding, and any other item opens the
                                // change-phone screen with the argument 6.
                                if (0 == position) {
                                    handleLossSwitch();
                                } else {
                                    ChangePhoneApi.startChangePhoneActivity(activity, 6);
                                }
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onBottomButtonClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        });
                        DialogUtil.showDialog(dialog);
                    }
                });
    }

    private void showGuardianOptionsDialog() {
        ChangePhoneApi.isAllowToChangePhone(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isAllowToChangePhone) {
                        final Dialog dialog = UnbindDialogUtil.createDisbandOptionsDialog(activity, isAllowToChangePhone.booleanValue(), new ButtonListBean.OnClickListener() {
                            @Override
                            public void onItemClick(Dialog dialog, int position, View v) {
                                // This guards against an activity cleared while the dialog was
                                // showing.
                                if (null == activity) {
                                    LogUtil.w("context is Null");
                                    return;
                                }
                                // Item 0 leaves through contacts, item 1 continues unbinding, and
                                // any other item opens the change-phone screen.
                                if (0 == position) {
                                    startContactDeleteSelf();
                                } else if (1 == position) {
                                    handleLossSwitch();
                                } else {
                                    ChangePhoneApi.startChangePhoneActivity(activity, 6);
                                }
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onBottomButtonClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        });
                        DialogUtil.showDialog(dialog);
                    }
                });
    }


    /**
     * 多监护人列表退出选项跳转到联系人
     */
    private void startContactDeleteSelf() {
        // The contacts screen's result returns to the host activity under request code 100.
        Intent intent = ContactApi.getContactDeleteSelfActivityIntent(activity, true);
        activity.startActivityForResult(intent, 100);
    }
}
