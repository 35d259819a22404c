/*
 * A screen with a bind button that opens CaptureActivity and a back icon that closes it. On
 * creation it loads the layout, binds the clicks and prepares the IM data source. It then brings
 * the logged-in mobile account online on the IM sync channel. The subscription made for that is
 * kept so that onDestroy can cancel it.
 */
package com.brirevan.watch.view.account.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.watch.view.base.BaseActivity;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class RegisterNeedBindActivity extends BaseActivity {
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_need_bind);

        // Binding must follow setContentView so the clickable views exist, and the IM data source
        // is prepared before initIm runs.
        ButterKnife.bind(this);
        ((XtcApplication) this.getApplication()).initImDataSource();
        initIm();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending upline if the screen closes before the account loads or
        // within the one-second delay.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_need_bind, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.tv_need_bind:
                // toBind also finishes this screen, so leaving the scanner does not come back
                // here.
                toBind();
                break;
        }
    }

    private void initIm(){
        ConfigService configService = ConfigServiceImpl.getInstance(this);
        // Initialisation success is only logged, and the upline below does not wait for it.
        configService.initSyncSDK(
                new OnInitSuccessListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d("init im sdk successful");
                    }
                });
        LogUtil.d("start upline im");
        mSubscription = MobileServiceImpl.getInstance(this)
                .loadLoginedAsync()
                .delay(1L, TimeUnit.SECONDS)
                .subscribe(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        // An account missing either its mobileId or its token is skipped with an
                        // error log, since upline is called with both.
                        if(mobileAccount == null) {
                            LogUtil.e("mobileAccount is null.");
                        } else if(TextUtils.isEmpty(mobileAccount.getMobileId()) || TextUtils.isEmpty(mobileAccount.getToken())){
                            LogUtil.e("mobileAccount is invalid: " + mobileAccount);
                        } else {
                            LogUtil.d("execute upline im");
                            SyncPushClient.upline(mobileAccount.getMobileId(), mobileAccount.getToken(), new OnReceiveListener() {
                                @Override
                                public void onReceive(Request request, Response response) {
                                    // The result is only logged, and a failure is not retried.
                                    if (response.isSuccess()) {
                                        LogUtil.d("IM上线成功");
                                    } else {
                                        LogUtil.e("IM上线失败:" + response.getResponseEntity());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Nothing to release, because this screen opens no dialogs.
     */
    @Override
    protected void releaseDialogs() {

    }

    private void toBind(){
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivity(intent);
        finish();
    }
}
