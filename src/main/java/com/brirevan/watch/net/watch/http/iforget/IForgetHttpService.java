/*
 * Declares the Retrofit endpoints for the forgotten phone number flow: reading the feature switch
 * as a string, validating the entered data, and validating a number application.
 */
package com.brirevan.watch.net.watch.http.iforget;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Both validation calls POST their parameter object as the JSON body, while the switch query takes
 * no arguments; each payload arrives wrapped in HttpResponse.
 */
public interface IForgetHttpService {
    /**
     * 获取忘记手机号码开关
     *
     * @return HttpResponse<String>
     */
    @GET("/iforgot/switch")
    Observable<HttpResponse<String>> getIForgetSwitch();

    /**
     * 检查在忘记手机号码时的校验，输入的内容校验接口
     *
     * @param param IForgetValidateParam
     * @return HttpResponse<ValidateResult>
     */
    @POST("/iforgot/validate")
    Observable<HttpResponse<ValidateResult>> checkIForgetValidate(@Body IForgetValidateParam param);

    /**
     * 申请号码时校验数据
     *
     * @param applyParam ApplyParam
     * @return HttpResponse<String>
     */
    @POST("/iforgot/validate/applyNumber")
    Observable<HttpResponse<String>> checkApplyNumberValidate(@Body ApplyParam applyParam);
}
