package com.brirevan.h5.view;

import android.content.Intent;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's payment page ("H5_COMMON_URL", opened by a page's openURL type 4), which is also where
 * WeChat reports a payment's outcome; the outcome goes to the page that asked to pay.
 */
public class WXPayEntryActivity extends H5Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.d(TAG, "onReq:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp errCode:" + resp.errCode);
        PaymentPresenter.onWeChatPayResult(resp);
    }
}
