package com.brirevan.im.core.app.account;

import android.content.Context;

import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.log.LogUtil;

/**
 * Brings the app's account on line in the IM and off again. The account the server accepts is kept
 * in AccountStore, and is brought on line again when the push service asks for it.
 */
public class AccountManager implements AccountReUplineListener {
    private static final String TAG = LogTag.tag("AccountManager");
    private final Context context;
    private final IMInternal imInternal;
    private final RequestEntityFactory requestEntityFactory;

    public AccountManager(Context context, IMInternal imInternal, RequestEntityFactory requestEntityFactory) {
        this.context = context.getApplicationContext();
        this.imInternal = imInternal;
        this.requestEntityFactory = requestEntityFactory;
        imInternal.setAccountReUplineListener(this);
    }

    public void setAccountOnline(final String businessId, final String businessToken) {
        final AccountBean account = AccountStore.getAccount(context);
        account.setBusinessId(businessId);
        account.setBusinessToken(businessToken);
        AccountStore.saveAccount(context, account);
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                send(requestEntityFactory.createAccountRequestEntity(businessId, businessToken, null,
                        pushInfo.getRegistId(), true), new OnReceiveListener() {
                    @Override
                    public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                        if (!pushResponse.isSuccess()) {
                            LogUtil.w(TAG, "account online refused: " + pushResponse);
                            return;
                        }
                        account.setImAccountId(pushResponse.getResponseEntity().getImAccountId());
                        account.setImAccountToken(pushResponse.getResponseEntity().getImAccountToken());
                        account.setState(1);
                        AccountStore.saveAccount(context, account);
                        LogUtil.i(TAG, "account online: " + account);
                    }
                });
            }
        });
    }

    public void setAccountOffline(final String accountId, final String loginIp) {
        AccountBean account = AccountStore.getAccount(context);
        account.setState(0);
        AccountStore.saveAccount(context, account);
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                send(requestEntityFactory.createAccountRequestEntity(accountId, null, loginIp,
                        pushInfo.getRegistId(), false), null);
            }
        });
    }

    public AccountBean getCurrentAccountInfo() {
        return AccountStore.getAccount(context);
    }

    @Override
    public void reUpline() {
        AccountBean account = AccountStore.getAccount(context);
        if (account.getBusinessId() == null) {
            LogUtil.w(TAG, "no account to bring on line again");
            return;
        }
        setAccountOnline(account.getBusinessId(), account.getBusinessToken());
    }

    private void send(com.brirevan.im.core.common.request.entity.RequestEntity entity, OnReceiveListener listener) {
        PushRequest pushRequest = new PushRequest.Builder()
                .entity(entity)
                .onReceiveListener(listener)
                .build();
        imInternal.send(new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build());
    }
}
