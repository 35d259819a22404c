/*
 * Turns the three forgotten number endpoints into Observables of their payloads, each built the
 * same way. It takes a client from the inherited httpClient without a DomainManager address, makes
 * the call, drops the HttpResponse wrapper with HttpRxJavaCallback, and subscribes on the io
 * scheduler. Method names differ from the interface: getIForgetNumberSwitch calls getIForgetSwitch
 * and checkForgetNumberValidate calls checkIForgetValidate.
 */
package com.brirevan.watch.net.watch.http.iforget;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;

import rx.Observable;
import rx.schedulers.Schedulers;

public class IForgetHttpServiceProxy extends HttpServiceProxy{

    public IForgetHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取忘记手机号码开关
     *
     * @return Observable<String>
     */
    public Observable<String> getIForgetNumberSwitch() {
        // Nothing is requested until a subscriber attaches; the string result is the switch value
        // as the server sends it.
        return httpClient.request(IForgetHttpService.class)
                .getIForgetSwitch()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 检查在忘记手机号码时的校验，输入的内容校验接口
     *
     * @param param IForgetValidateParam
     * @return {@link ValidateResult}
     */
    public Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam param) {
        return httpClient.request(IForgetHttpService.class)
                .checkIForgetValidate(param)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 申请号码时校验数据
     *
     * @param applyParam ApplyParam
     * @return Observable<String>
     */
    public Observable<String> checkApplyNumberValidate(ApplyParam applyParam) {
        return httpClient.request(IForgetHttpService.class)
                .checkApplyNumberValidate(applyParam)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
