package com.brirevan.watch.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.handleservice.BaseHandleService;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

/**
 * Guards the push channel: each start brings the stored account up on the sync push client
 * unless that account is up already. {@link SyncPushTriggerService} starts it once the encrypted
 * database (which holds the account) is ready.
 */
public class PushGuardService extends BaseHandleService {

    private static final String TAG = "PushGuardService";

    public PushGuardService() {
        super(TAG);
    }

    public static void start(Context context) {
        context.startService(new Intent(context, PushGuardService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(getApplicationContext());
        if (mobileAccount == null || TextUtils.isEmpty(mobileAccount.getMobileId())
                || TextUtils.isEmpty(mobileAccount.getToken())) {
            LogUtil.w(TAG, "no logged-in account, push stays down");
            return;
        }
        if (SyncPushClient.isUpline(mobileAccount.getMobileId())) {
            LogUtil.d(TAG, "account already up on push");
            return;
        }
        SyncPushClient.upline(mobileAccount.getMobileId(), mobileAccount.getToken(), new OnReceiveListener() {
            @Override
            public void onReceive(Request request, Response response) {
                if (response.isSuccess()) {
                    LogUtil.d(TAG, "push upline succeeded");
                } else {
                    LogUtil.e(TAG, "push upline failed: " + response.getResponseEntity());
                }
            }
        });
    }
}
