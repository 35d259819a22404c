package com.brirevan.h5.view;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A page's payments: an Alipay order goes to Alipay's PayTask, a WeChat order to WeChat as a
 * PayReq (its answer comes back through WXPayEntryActivity); the page's handler gets the outcome.
 */
public class PaymentPresenter {

    private static final String TAG = "PaymentPresenter";

    /** Alipay's status of a paid order. */
    private static final String ALIPAY_PAID = "9000";

    /** The handler of the WeChat payment that waits for WeChat's answer. */
    private static CompletionHandler weChatPayHandler;

    public static boolean isWeChatInstalled(Context context, IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Pays the page's Alipay order ("orderInfo"); the answer carries Alipay's result status.
     */
    public static void payByAliPay(final Activity activity, JSONObject o, final CompletionHandler handler) {
        final String orderInfo = o.optString("orderInfo");
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                subscriber.onNext(new PayTask(activity).payV2(orderInfo, true));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> result) {
                        LogUtil.i(TAG, "payByAliPay result:" + result);
                        if (result != null && ALIPAY_PAID.equals(result.get("resultStatus"))) {
                            callbackSuccess(handler, result);
                        } else {
                            callbackFailure(handler, result, null);
                        }
                    }
                });
    }

    /**
     * Sends the page's WeChat order to WeChat; the handler is answered when WeChat reports back.
     */
    public static void payByWeChat(Activity activity, JSONObject o, CompletionHandler handler) {
        String appId = o.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!isWeChatInstalled(activity, api)) {
            Map<String, String> errorDesc = new HashMap<>();
            errorDesc.put("errorDesc", "WeChat App is not Installed");
            callbackFailure(handler, errorDesc, "A000003");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = o.optString("partnerid");
        req.prepayId = o.optString("prepayid");
        req.packageValue = o.optString("package");
        req.nonceStr = o.optString("noncestr");
        req.timeStamp = o.optString("timestamp");
        req.sign = o.optString("sign");
        weChatPayHandler = handler;
        if (!api.sendReq(req)) {
            weChatPayHandler = null;
            Map<String, String> errorDesc = new HashMap<>();
            errorDesc.put("errorDesc", "WeChat refused the payment request");
            callbackFailure(handler, errorDesc, null);
        }
    }

    /**
     * WeChat's answer to the payment sent by payByWeChat.
     */
    public static void onWeChatPayResult(BaseResp resp) {
        CompletionHandler handler = weChatPayHandler;
        weChatPayHandler = null;
        if (handler == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("errCode", String.valueOf(resp.errCode));
        result.put("errStr", resp.errStr);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callbackSuccess(handler, result);
        } else {
            callbackFailure(handler, result, null);
        }
    }

    public static void callbackFailure(CompletionHandler handler, Map<String, String> errorDesc, String code) {
        JsResponse<Map<String, String>> response = new JsResponse<>();
        response.setCode(code == null ? "000004" : code);
        response.setDesc("failure");
        response.setData(errorDesc);
        handler.complete(response.toJSON());
    }

    private static void callbackSuccess(CompletionHandler handler, Map<String, String> result) {
        JsResponse<Map<String, String>> response = new JsResponse<>();
        response.setCode("000001");
        response.setDesc("success");
        response.setData(result);
        handler.complete(response.toJSON());
    }
}
