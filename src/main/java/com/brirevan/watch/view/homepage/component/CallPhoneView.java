/*
 * Home-page call button that dials the current watch and shows whether forced calling is active.
 * Its image is refreshed from the current watch account in several cases: when the page becomes
 * active in view type 101, on every resume, on back presses in other view types, on watch-account
 * table changes while in type 101, and on EventBusData type 15 in any type but 100. A click is
 * recorded and then the school-forbidden status is checked. If calling is not forbidden, the view
 * dials the watch number directly or goes through a contact lookup when a short number is set; if
 * it is forbidden, it shows a dialog that can open the school-forbidden screen. The data listener
 * is registered on attach and unregistered on detach, and detaching also clears the account and
 * the dialog.
 */
package com.brirevan.watch.view.homepage.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.common.Constants;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.helper.AutoCallUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.PicDialogDBBean;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 拨打手表电话组件
 */
public class CallPhoneView extends RelativeLayout implements View.OnClickListener, IViewNotify {
    private static final String TAG = "CallPhoneView";

    /**
     * Set by onPageActive and cleared by onPageDestroy; the forbidden dialog and the
     * school-forbidden screen use this field, not getContext().
     */
    private Context context;
    /**
     * Latest watch account, set by loadWatchAccount and callWatch and cleared on detach;
     * isForceCallEnabled treats null as off.
     */
    private WatchAccount watchAccount;
    /**
     * Built the first time calling is forbidden and reused until clearState drops it.
     */
    private Dialog forbiddenDialog;

    // 视图类型
    private int viewType = 101;
    private ImageView callButton;

    /**
     * Reloads the account only in view type 101, and only for the table name derived from
     * WatchAccount; changes to other tables are ignored.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (viewType == 101 && EncryptDatabaseUtil.extractTableName(WatchAccount.class).equals(tableName)) {
                loadWatchAccount();
            }
        }
    };


    public CallPhoneView(Context context) {
        super(context);
        // Both constructors inflate the layout and wire the click listener, so callButton is
        // non-null in every other method.
        initView(context);
    }

    public CallPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /*--------------------------------------private method--------------------------------------------*/

    /**
     * 初始化View
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // Passing true attaches the inflated layout to this RelativeLayout, so findViewById can
        // find the icon among its children.
        LayoutInflater.from(context).inflate(R.layout.call_phone_view, this, true);
        callButton = (ImageView) findViewById(R.id.ib_call_phone_icon);
        callButton.setOnClickListener(this);
    }

    /**
     * 查询手表账户 <br/>
     */
    private void loadWatchAccount() {
        // Fetches the current account asynchronously; the subscriber stores it before refreshing,
        // so refreshCallState sees the new account.
        StateManager.getInstance().getCurrentWatchAccountObservable(getContext())
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        CallPhoneView.this.watchAccount = watchAccount;

                        refreshCallState();
                    }
                });
    }

    /**
     * 查询拨打手表需要强制呼叫开关
     *
     * @return boolean 是否开启
     */
    private boolean isForceCallEnabled() {
        // Only an exact match with Constants.WatchSwitch.ON counts; a null account or a null
        // switch value gives false, because equals is called on the constant.
        return watchAccount != null && Constants.WatchSwitch.ON.equals(watchAccount.getForceCallSwitch());
    }

    /**
     * 设置拨打电话背景效果，功能开启时显示按下状态图片，不开启则展示默认背景
     */
    private void refreshCallState() {
        // There are three outcomes: switch off shows the normal image, switch on without new
        // auto-call support shows the pressed image, and switch on with support follows the
        // queried auto-call state.
        if (!isForceCallEnabled()) {
            setCallBackground(false);
        } else {
            boolean isNewAutoCall = FunSupportUtil.isSupportNewAutoCall(getContext());
            LogUtil.info(TAG, "isNewAutoCall = " + isNewAutoCall);
            if (!isNewAutoCall) {
                setCallBackground(true);
            } else {
                // watchAccount is non-null here because isForceCallEnabled returned true; the
                // callback sets the image from the Boolean the query emits.
                AutoCallUtil.queryAutoCallState(getContext(), watchAccount.getWatchId())
                        .d(Schedulers.e())
                        .a(AndroidSchedulers.a())
                        .b(new BaseSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean o) {
                                setCallBackground(o);
                            }
                        });
            }
        }
    }

    /**
     * 检测学校禁用状态
     */
    private void checkSchoolForbidden() {
        // The forbidden status is read when this line runs. The Func1 calls callWatch for a false
        // value and passes the value on unchanged, so the subscriber shows the dialog only for
        // true.
        Observable.a(SchoolForbiddenUtil.isSchoolForbidden(getContext()))
                .r(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isForbidden) {
                        if (!isForbidden) {
                            callWatch();
                        }
                        return isForbidden;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isForbidden) {
                        if (isForbidden) {
                            LogUtil.debug(TAG, "forbidden call");
                            showForbiddenDialog();
                        }
                    }
                });
    }

    /**
     * 上学禁用期间禁止拨打电话
     */
    private void showForbiddenDialog() {
        // Logs again on every display, including reuse of the existing dialog.
        LogUtil.debug(TAG, "forbidden call");
        if (forbiddenDialog == null) {
            createForbiddenDialog();
        }
        forbiddenDialog.show();
    }

    /**
     * call the watch
     */
    private void callWatch() {
        // Re-reads the account synchronously so the number dialled is current, even if no async
        // load has finished.
        watchAccount = StateManager.getInstance().getCurrentWatchAccount(getContext());
        if (watchAccount == null) {
            LogUtil.error(TAG, "<--watchAccount is null-->");
            return;
        }

        String shortNumber = watchAccount.getShortNumber();
        String phoneNumber = watchAccount.getNumber();
        // With a short number set, the contact lookup decides what to dial. Without one, the full
        // number is dialled. With neither, nothing is dialled and only a log line is written.
        if (TextUtils.isEmpty(shortNumber)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                LogUtil.debug(TAG, "<-- watchAccount.getNumber() is null -->");
            } else {
                LogUtil.error(TAG, "call number");
                PhoneCallUtil.callPhone(getContext(), phoneNumber);
            }
        } else {
            LogUtil.error(TAG, "call short number");
            callContact();
        }
    }

    private void callContact() {
        // Queries the contact stored for this phone user's mobile id and the watch id; the result
        // arrives through the callback.
        ContactDao dao = new ContactDao(getContext());
        dao.queryByMobileIdAndWatchId(AccountUtil.getMobileId(getContext()), watchAccount.getWatchId(),
                new OnGetDbListener<DbContact>() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        // 拨打列表中的短号
                        if (dbContact == null || TextUtils.isEmpty(dbContact.getShortNumber())) {
                            // A missing contact, or one without a short number, falls back to the
                            // full number; otherwise the account's short number is dialled, not
                            // the contact's.
                            PhoneCallUtil.callPhone(getContext(), watchAccount.getNumber());
                        } else {
                            PhoneCallUtil.callPhone(getContext(), watchAccount.getShortNumber());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtil.error(TAG, "get shortNumber fail");
                        LogUtil.info(TAG, e);
                        // A failed lookup still places the call, using the full number.
                        PhoneCallUtil.callPhone(getContext(), watchAccount.getNumber());
                    }
                }
        );
    }

    /**
     * 创建上学禁用的dialog
     */
    private void createForbiddenDialog() {
        // Uses the default watch name when no account is loaded or its name is empty. The name is
        // fixed into the dialog when it is built, so it only changes once clearState drops the
        // dialog.
        String watchName = getResources().getString(R.string.watch_default_name);
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
            watchName = watchAccount.getName();
        }

        PicDialogDBBean dialogDBBean = new PicDialogDBBean(R.drawable.school_forbidden_dialog_ic,
                getResources().getString(R.string.school_forbidden_dialog_running),
                watchName + getResources().getString(R.string.school_forbidden_dialog_hint),
                Gravity.CENTER,
                getResources().getString(R.string.school_forbidden_time_go_close),
                getResources().getString(R.string.school_forbidden_time_give_up),
                new PicDialogDBBean.OnClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // Dismisses the dialog before opening the school-forbidden screen with the
                        // context field from onPageActive.
                        DialogUtil.dismissDialog(dialog);
                        ActivityStarter.startSchoolForbiddenActivity(context);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                });
        forbiddenDialog = DialogUtil.createPicDialog(context, dialogDBBean, false);
        DialogUtil.showDialog(forbiddenDialog);
    }

    /**
     * 清除状态
     */
    private void clearState() {
        // Dropping the dialog along with the account means the next forbidden click rebuilds it
        // with the then-current watch name.
        watchAccount = null;
        if (forbiddenDialog != null) {
            if (forbiddenDialog.isShowing()) {
                forbiddenDialog.dismiss();
            }
            forbiddenDialog = null;
        }
    }

    /**
     * set the background of call
     *
     * @param isCall
     */
    private void setCallBackground(boolean isCall) {
        // The pressed image marks forced calling as active, and the normal image marks it as off.
        if (isCall) {
            callButton.setImageResource(R.drawable.home_phone_pressed_btn);
        } else {
            callButton.setImageResource(R.drawable.home_phone_btn);
        }
    }

    /*--------------------------------------public method--------------------------------------------*/

    @Override
    public void setViewCallBack(IViewCallBack iViewCallBack) {
    }

    @Override
    public void onPageActive(int viewType, Context context) {
        // Stores the view type read by the data listener, handleBackPress and the event handler;
        // here, only 101 triggers an immediate account load.
        this.viewType = viewType;
        this.context = context;

        if (viewType == 101) {
            loadWatchAccount();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns false in view type 101; any other type reloads the account and returns true.
        boolean result = true;
        if (viewType == 101) {
            result = false;
        } else {
            loadWatchAccount();
        }
        return result;
    }

    @Override
    public void onPageResume() {
        // Every resume reloads the account, whatever the view type.
        loadWatchAccount();
    }

    @Override
    public void onPageDestroy() {
        // Drops the page context; onPageActive must set it again before the forbidden dialog or
        // the school-forbidden screen can use it.
        this.context = null;
    }

    /*--------------------------------------方法重写--------------------------------------------*/

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.info(TAG, "onAttachedToWindow");
        EventBus.a().a(this);
        // Table changes reach dataListener only between this call and the unregister in
        // onDetachedFromWindow.
        DataUpdateManager.getInstance().register(dataListener);
    }

    /*--------------------------------------外部点击事件监听--------------------------------------------*/
    @Override
    public void onClick(View view) {
        // Only the call icon is handled; the click is recorded before the forbidden check starts.
        switch (view.getId()) {
            case R.id.ib_call_phone_icon:
                HomePageBehavior.recordClick(getContext(), true, 2,
                        view.getId());
                checkSchoolForbidden();
                break;
        }
    }

    /*--------------------------------------EventBus--------------------------------------------*/

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.info(TAG, "onDetachedFromWindow");
        EventBus.a().d(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
        // Cleared last, which resets the account and dismisses any open dialog so nothing from
        // before carries over to a re-attach.
        clearState();
    }

    public void onEventMainThread(EventBusData event) {
        // View type 100 ignores these events; any other type refreshes the image on type 15 and
        // only logs the rest.
        if (viewType != 100) {
            switch (event.getType()) {
                case 15:
                    LogUtil.info("hzj", "联系人更新");
                    // Refreshes using the account already held, without loading it again.
                    refreshCallState();
                    break;
                default:
                    LogUtil.info("<-- Do not care this event -->");
            }
        }
    }

}
