package com.brirevan.h5.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answers to this app (a mini program started from a page comes back here): the page
 * that started it gets the mini program's message, a registered callback the whole answer.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private static CompletionHandler completionHandler;

    private static Callback callback;

    /**
     * Who else wants WeChat's answers.
     */
    public interface Callback {
        void onResp(BaseResp resp);
    }

    public static void setCompletionHandler(CompletionHandler handler) {
        completionHandler = handler;
    }

    public static void setCallback(Callback wxCallback) {
        callback = wxCallback;
    }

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
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.d(TAG, "onReq:" + req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp errCode:" + resp.errCode);
        if (resp instanceof WXLaunchMiniProgram.Resp && completionHandler != null) {
            JsResponse<String> response = new JsResponse<>();
            boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
            response.setCode(ok ? "000001" : "000004");
            response.setDesc(ok ? "success" : "failure");
            response.setData(((WXLaunchMiniProgram.Resp) resp).extMsg);
            completionHandler.complete(response.toJSON());
            completionHandler = null;
        }
        if (callback != null) {
            callback.onResp(resp);
        }
        finish();
    }
}
