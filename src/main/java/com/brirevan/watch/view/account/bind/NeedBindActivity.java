/*
 * Keeps the user on a bind prompt until a watch binding exists. On create it binds views and,
 * unless the intent says otherwise, asks the server for this phone's bindings, moving to the
 * homepage if any admin or guardian binding is found. It also starts the IM data source and sync
 * SDK and brings the logged-in account online for IM. The confirm button opens CaptureActivity to
 * bind a watch, and the exchange text logs out and opens LoginActivity. OffLineDialog is checked
 * in both onCreate and onNewIntent, and a true result finishes the screen.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.config.ConfigServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OffLineDialog;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NeedBindActivity extends BaseActivity {

    /**
     * Boolean intent extra read in initData; true skips getData, and a missing extra counts as
     * false.
     */
    public static final String NO_NEED_CHECK  = "login.should.check";

    @Bind(R.id.view_empty)
    View               emptyView;
    @Bind(R.id.img_need_bind)
    ImageView          imgNeedBind;
    /**
     * Created once in initView and then shown by getData and dismissed by the data callbacks,
     * onDestroy and releaseDialogs.
     */
    LoadingDialog      mLoadingDialog;
    StateManager       stateManager;
    /**
     * Holds the IM-online subscription from initIm so that onDestroy can cancel it if the screen
     * closes before it completes.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        setContentView(R.layout.activity_need_bind_confirm);
        // Binding has to come before initView, which calls setImageResource on imgNeedBind.
        ButterKnife.bind(this);

        // initView must run before initData, because getData shows the mLoadingDialog that
        // initView creates.
        initView();
        initData();

        ((XtcApplication) getApplication()).initIMDataSource();

        initIm();

        // The offline check runs after all setup, so even when it finishes the screen, the IM
        // login and the data load have already been started.
        if (OffLineDialog.dealNeedBindOffLineDialog(this)) {
            finish();
        }
    }

    private void initIm() {
        // 初始化Imsdk
        ConfigServiceImpl.getInstance(NeedBindActivity.this).initSyncSDK(new MyInitSuccessListener());
        LogUtil.d("start upline im");
        // 延迟1秒读取登录账号后上线IM
        mSubscription = MobileServiceImpl.getInstance(NeedBindActivity.this).loadLoginedAsync()
                .e(1L, TimeUnit.SECONDS)
                .b(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        // A null account, or one missing either the mobile id or the token, is
                        // logged and goes no further, because upline needs both values.
                        if (mobileAccount == null) {
                            LogUtil.e("mobileAccount is null.");
                            return;
                        }
                        if (TextUtils.isEmpty(mobileAccount.getMobileId())
                                || TextUtils.isEmpty(mobileAccount.getToken())) {
                            LogUtil.e("mobileAccount is invalid: " + mobileAccount);
                            return;
                        }
                        LogUtil.d("execute upline im");
                        // The upline response is only logged; a failed upline is not retried here.
                        SyncPushClient.upline(mobileAccount.getMobileId(), mobileAccount.getToken(), new OnReceiveListener() {
                            @Override
                            public void onReceive(Request request, Response response) {
                                if (response.isSuccess()) {
                                    LogUtil.d("IM上线成功");
                                } else {
                                    LogUtil.e("IM上线失败:" + response.getResponseEntity());
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("onNewIntent");
        // A new intent arriving at the existing instance repeats only the offline check, not
        // getData or the IM setup.
        if (OffLineDialog.dealNeedBindOffLineDialog(this)) {
            finish();
        }
    }

    private void initView() {
        imgNeedBind.setImageResource(R.drawable.ic_bind_watch);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.getting_data)), false);
    }

    private void initData() {
        stateManager = StateManager.getStateManager();

        if (!getIntent().getBooleanExtra(NO_NEED_CHECK, false)) {
            getData();
        } else {
            LogUtil.i(">>>> no need to load");
        }
    }

    private void getData() {
        DialogUtil.showDialog(mLoadingDialog);

        MobileWatchService dataSource = MobileWatchServiceImpl.getInstance(this);
        // Fetches every binding of the current mobile id and keeps only those whose bind type
        // equals ADMIN or GUARDIAN; bindings of any other type do not count.
        dataSource.getAllMobileWatchesByMobileIdAsync(stateManager.getCurrentMobileId(this))
                .r(new Func1<List<MobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<MobileWatch> items) {
                        ArrayList<MobileWatch> result = new ArrayList<MobileWatch>();
                        for (MobileWatch mobileWatch : items) {
                            if (mobileWatch.getBindType().equals(MobileWatchService.RelationType.ADMIN)
                                    || mobileWatch.getBindType().equals(MobileWatchService.RelationType.GUARDIAN)) {
                                result.add(mobileWatch);
                            }
                        }
                        return result;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<List<MobileWatch>>() {
                    @Override
                    public void onNext(List<MobileWatch> items) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // With no qualifying binding the user stays on this screen; with one or
                        // more, skipToHomePage opens the homepage and finishes this screen.
                        if (items == null || items.size() <= 0) {
                            LogUtil.i(">>>> no bind data");
                        } else {
                            skipToHomePage();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Error 1104 is handled like an empty result and only logged; any other
                        // error shows codeWapper.data as a toast and keeps the user here.
                        if (codeWapper.code != 1104) {
                            ToastUtil.toastNormal(codeWapper.data, 0);
                        } else {
                            LogUtil.i(">>>> no bind data");
                        }
                    }
                });
    }

    @OnClick({R.id.need_bind_ok_btn, R.id.need_bind_exchange_tv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.need_bind_ok_btn:
                toBind();
                break;

            case R.id.need_bind_exchange_tv:
                toLogin();
                break;

            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    /**
     * CaptureActivity opens on top without finishing this screen, so pressing back returns here.
     */
    private void toBind() {
        Intent intent = new Intent(NeedBindActivity.this, CaptureActivity.class);
        startActivity(intent);
    }

    private void skipToHomePage() {
        ActivityStarter.startHomepage(this);
        finish();
    }

    private void toLogin() {
        // The account is logged out before LoginActivity opens, and this screen finishes so it is
        // not left under the login screen.
        MobileServiceImpl.getInstance(this).loginOut();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // The subscription is cancelled only if it is still active.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    @Override
    protected void releaseDialogs() {
        // BaseActivity hook; here it dismisses only the loading dialog.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Passed to initSyncSDK, where success only produces a log line. As a static nested class it
     * keeps no reference to the activity.
     */
    private static class MyInitSuccessListener implements OnInitSuccessListener {
        @Override
        public void onSuccess() {
            LogUtil.d("init im sdk successful");
        }
    }
}
