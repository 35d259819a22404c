/*
 * Implements IForgetService by forwarding each of its three calls unchanged to one
 * IForgetHttpServiceProxy, which the constructor creates. The Observables that callers get are the
 * proxy's own, with no added mapping, scheduling or error handling.
 */
package com.brirevan.account.service.iforget;

import android.content.Context;

import com.brirevan.account.bean.iforget.ApplyParam;
import com.brirevan.account.bean.iforget.IForgetValidateParam;
import com.brirevan.account.bean.iforget.ValidateResult;
import com.brirevan.account.http.iforget.IForgetHttpServiceProxy;

import rx.Observable;

/**
 *
 * 功能：IForget业务模块中核心接口的实现
 */
public class IForgetServiceImpl implements IForgetService {

    private IForgetHttpServiceProxy httpProxy;
    private Context context;

    public IForgetServiceImpl(Context context) {
        // Only the application context is kept, and it is what the proxy receives, so neither
        // holds the caller's Context.
        this.context = context.getApplicationContext();
        // One proxy is created per service instance and serves all three calls.
        httpProxy = new IForgetHttpServiceProxy(this.context);
    }


    /**
     * 获取IForget开关
     */
    @Override
    public Observable<String> getIForgetNumberSwitch() {
        // Threading and errors are whatever the proxy's Observable produces, because no scheduler
        // is applied here.
        return httpProxy.getIForgetNumberSwitch();
    }


    /**
     * 验证IForget临时密码
     */
    @Override
    public Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam validatePwdReq) {
        return httpProxy.checkForgetNumberValidate(validatePwdReq);
    }

    /**
     * 验证账号信息
     */
    @Override
    public Observable<String> checkApplyNumberValidate(ApplyParam acountReq) {
        return httpProxy.checkApplyNumberValidate(acountReq);
    }
}
