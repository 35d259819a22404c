/*
 * Gives callers plain payloads from the forgotten-phone-number endpoints. Each method gets the
 * Retrofit service from the inherited httpClient and maps the HttpResponse through
 * HttpRxJavaCallback into the String or ValidateResult the caller subscribes to.
 */
package com.brirevan.account.http.iforget;

import android.content.Context;

import com.brirevan.account.bean.iforget.ApplyParam;
import com.brirevan.account.bean.iforget.IForgetValidateParam;
import com.brirevan.account.bean.iforget.ValidateResult;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

/**
 * @desc 找回忘记手机号服务代理
 */
public class IForgetHttpServiceProxy extends HttpServiceProxy{

    public IForgetHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 返回是否开启忘记手机号服务
     */
    public Observable<String> getIForgetNumberSwitch() {
        // The request starts only when the caller subscribes to the returned Observable, and each
        // call asks httpClient for the service again.
        return httpClient.createService(IForgetHttpService.class).getIForgetSwitch().map(new HttpRxJavaCallback<String>());
    }

    /**
     * 找回忘记手机号数据验证
     */
    public Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam iForgetValidateParam) {
        return httpClient.createService(IForgetHttpService.class).checkIForgetValidate(iForgetValidateParam).map(new HttpRxJavaCallback<ValidateResult>());
    }

    /**
     * 验证申请数据是否有效
     */
    public Observable<String> checkApplyNumberValidate(ApplyParam applyParam) {
        return httpClient.createService(IForgetHttpService.class).checkApplyNumberValidate(applyParam).map(new HttpRxJavaCallback<String>());
    }
}
