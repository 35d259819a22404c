/*
 * Screen for a logged-in account with no usable watch binding. On creation it finishes the other
 * activities tracked by AppActivityManager, starts loading the account's watch relations unless
 * the launching intent sets the check flag, and brings IM online with the stored account after a
 * one-second delay. The watch result routes to the home screen, to the approval-wait screen, or
 * leaves this screen in place, while its buttons start QR-scan binding, log out, or open a help
 * web page. The IM subscription created in onCreate is cancelled in onDestroy.
 */
package com.brirevan.account.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.offline.OffLineDialog;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.AccountUtil;
import com.brirevan.common.util.FlattenList;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.init.IInitService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NeedBindActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NeedBindActivity";

    /**
     * 为true时不加载绑定手表数据
     */
    public static final String LOGIN_SHOULD_CHECK_KEY = "login.should.check";

    ImageView imgBabyHeader;

    /**
     * Built in initView with the getting_data text; shown while the account's watches load and
     * dismissed on each outcome of that load, in onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    /**
     * im上线
     */
    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        setContentView(R.layout.activity_need_bind);
        // Runs before the views are built, so once this screen opens, earlier screens tracked by
        // the manager are closed.
        AppActivityManager.getInstance().finishAllExcept(NeedBindActivity.class);
        initView();
        initData();
        startImUpline();
        //需要显示离线弹框时结束当前页面
        if (OffLineDialog.dealNeedBindOffLineDialog(this)) {
            finish();
        }
        // Reset to false every time this screen is created, whatever the watch load later finds.
        AccountUtil.saveHasBindWatch(this, false);
    }

    private void startImUpline() {
        try {
            // A missing init component is only logged; the IM upline below is still attempted.
            Router.getService(IInitService.class).initIm(this);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        LogUtil.d("start upline im");
        final Observable<MobileAccount> observable = MobileServiceImpl.getInstance(this).loadLoginedAsync();
        // RxJava 1's delay moves onNext onto its computation scheduler one second after the
        // account loads; the subscription is kept so onDestroy can cancel a pending upline.
        loginSubscription = observable.delay(1, TimeUnit.SECONDS).subscribe(new BaseSubscriber<MobileAccount>() {
            @Override
            public void onNext(MobileAccount mobileAccount) {
                uplineWithAccount(mobileAccount);
            }

            public void uplineWithAccount(MobileAccount accountTemp) {
                // A null account, or one with an empty mobile id or token, is only logged, and
                // nothing retries the upline.
                if (accountTemp == null) {
                    LogUtil.e("mobileAccount is null.");
                }else if(TextUtils.isEmpty(accountTemp.getMobileId()) || TextUtils.isEmpty(accountTemp.getToken())) {
                    LogUtil.e("mobileAccount is invalid: " + accountTemp);
                }else {
                    LogUtil.d("execute upline im");
                    // The server reply is only logged; success or failure does not change this
                    // screen.
                    ImPhoneApi.upline(accountTemp.getMobileId(), accountTemp.getToken(),
                            new OnReceiveListener() {
                        @Override
                        public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                            if (pushResponse.isSuccess()) {
                                LogUtil.d("IM上线成功");
                            } else {
                                LogUtil.e("IM上线失败:" + pushResponse.getResponseEntity());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("onNewIntent");
        // A new intent re-checks only the offline dialog; the watch list is not reloaded.
        if (OffLineDialog.dealNeedBindOffLineDialog(this)) {
            finish();
        }
    }

    private void initView() {
        imgBabyHeader = (ImageView) findViewById(R.id.img_need_bind);
        findViewById(R.id.tv_need_bind).setOnClickListener(this);
        findViewById(R.id.tv_switch_account).setOnClickListener(this);
        findViewById(R.id.tv_code_not_find).setOnClickListener(this);

        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.getting_data)), false);
    }

    private void initData() {
        // A missing extra reads as false, so the watches load by default.
        boolean flag = getIntent().getBooleanExtra(LOGIN_SHOULD_CHECK_KEY, false);
        if (!flag) {
            loadMobileWatches();
        } else {
            LogUtil.i(">>>> no need to load");
        }
    }

    /**
     * 加载当前账号的手表，决定跳转主页或审核等待页
     */
    private void loadMobileWatches() {
        DialogUtil.showDialog(mLoadingDialog);
        String mobileId = MobileServiceImpl.getInstance(this).getMobileId();
        Observable<List<MobileWatch>> observable = MobileWatchServiceImpl.getInstance(this).getAllMobileWatchesByMobileIdAsync(mobileId);
        // If there is no observable, nothing subscribes, so the loading dialog shown above is
        // dismissed on this path.
        if (observable == null) {
            LogUtil.w(TAG, "observable == null");
            DialogUtil.dismissDialog(mLoadingDialog);
            return;
        }
        // flatMap turns the returned list into one emission per watch, so the subscriber below
        // sees watches one by one.
        observable.flatMap(new FlattenList<MobileWatch>())
                .filter(new Func1<MobileWatch, Boolean>(){
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        // Only admin, guardian and apply relations pass. If no watch passes, the
                        // stream completes with no items, neither jump runs, and the bind buttons
                        // stay on screen.
                        return mobileWatch != null
                                && (mobileWatch.getBindType().equals(RelationType.ADMIN)
                                || mobileWatch.getBindType().equals(RelationType.GUARDIAN)
                                || mobileWatch.getBindType().equals(RelationType.APPLY));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    // Both fields carry state across emissions and are read only in onCompleted.
                    boolean jumpHome = false;   //存在已绑定的手表则跳转主页
                    MobileWatch applyWatch = null;  //审核手表数据

                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        handleWatch(mobileWatch);
                    }

                    public void handleWatch(MobileWatch mobileWatch) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Any admin or guardian watch wins over apply ones, whatever the order.
                        // Example: APPLY w1, then ADMIN w2, then APPLY w3 gives w1 kept, then
                        // jumpHome set and applyWatch cleared, then w3 ignored because jumpHome is
                        // set. With only apply watches, the last one is kept.
                        if (!jumpHome && RelationType.APPLY.equals(mobileWatch.getBindType())) {
                            applyWatch = mobileWatch;
                        } else {
                            jumpHome = true;
                            applyWatch = null;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (jumpHome) { //当监听到完全绑定的手表则跳转主页面
                            LogUtil.d("jump to homePage");
                            jumpToHome();
                        } else if (applyWatch != null) {
                            LogUtil.d("jump to applyWait");
                            jumpToApplyWait(applyWatch); //如果监听到有审核手表，则跳转到审核界面
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Code 1003 shows the network warning. Code 1104, or an empty message, is
                        // only logged. Any other code shows the server's message text.
                        if(errorWapper.code == 1003) {
                            ToastUtil.toastNormal(R.string.net_warn, ToastUtil.LENGTH_SHORT);
                        } else if(errorWapper.code != 1104 && !TextUtils.isEmpty(errorWapper.data)) {
                            ToastUtil.toastNormal(errorWapper.data, ToastUtil.LENGTH_SHORT);
                        }else {
                            LogUtil.i(">>>> no bind data");
                        }
                    }
                });
    }

    /**
     * Looks up every relation of the pending watch and starts the wait screen with the admin's
     * relation name. This screen is not finished. A null observable returns silently, and the
     * loading dialog has already been dismissed by then.
     */
    private void jumpToApplyWait(MobileWatch mobileWatch) {
        String watchId = mobileWatch.getWatchId();
        Observable<List<MobileWatch>> observable = MobileWatchServiceImpl.getInstance(this).getAllMobileWatchesByWatchIdAsync(watchId);
        if (observable == null) {
            LogUtil.w(TAG, "observable == null");
            return;
        }
        observable.flatMap(new FlattenList<MobileWatch>())
                .filter(new Func1<MobileWatch, Boolean>(){
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return RelationType.ADMIN.equals(mobileWatch.getBindType());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MobileWatch>() {
                    // Fallback name passed on when no admin relation with a non-empty name is
                    // emitted.
                    private String relation = getString(R.string.baby_info_defaut_name);

                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        updateRelation(mobileWatch);
                    }

                    public void updateRelation(MobileWatch mobileWatch) {
                        // With several admin relations, the last non-empty one wins.
                        if (mobileWatch != null && !TextUtils.isEmpty(mobileWatch.getRelation())) {
                            relation = mobileWatch.getRelation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        Intent intent = new Intent(NeedBindActivity.this, ApplyWaitActivity.class);
                        // The wait screen receives the admin's relation name under this key.
                        intent.putExtra("apply_watch_admin_name", relation);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_need_bind) {
            // Each button records a bind event with its own code before acting.
            LoginBeh.recordBindEvent(this, 15, null, null);
            openCaptureScan();
        } else if (id == R.id.tv_switch_account) {
            LoginBeh.recordBindEvent(this, 17, null, null);
            logOutToLogin();
        } else if (id == R.id.tv_code_not_find) {
            LoginBeh.recordBindEvent(this, 14, null, null);
            // Both addresses are passed to getH5Url, and the page it returns is opened in the
            // common H5 screen.
            H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 59,
                "https://static.example/watch/bind_v4/index_scan.html",
                "https://static.example/watch/grey/bind_v4/index_scan.html"));
        } else {
            LogUtil.w("no click operation");
        }
    }
    /**
     * 跳转到扫码绑定页面
     */
    private void openCaptureScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The origin is set on the shared manager before the scan screen starts, so it is in place
        // when that screen opens.
        CaptureActivityStartFromWhereManager.getInstance().setFromWhere(1);
        startActivity(intent);
    }


    /**
     * 用户退出登录
     */
    private void logOutToLogin() {
        final MobileServiceImpl service = MobileServiceImpl.getInstance(this);
        // The account is logged out before the login screen opens, and this screen then finishes
        // so Back cannot return to it.
        service.loginOut();
        // 跳转到登录页面
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void jumpToHome() {
        try {
            // If the home component is missing, the error is only logged, yet this screen still
            // finishes.
            Router.getService(IHomeService.class).startHome(this);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed here so it does not outlive the activity.
        DialogUtil.dismissDialog(mLoadingDialog);
        //取消IM上线订阅
        if (!loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog when BaseActivity asks for its dialogs to be released.
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
