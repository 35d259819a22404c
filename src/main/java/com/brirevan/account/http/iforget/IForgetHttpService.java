/*
 * Declares the Retrofit endpoints for the forgotten-phone-number flow: one GET that reads whether
 * the service is switched on, and two POSTs whose parameter beans go out as the request body. Each
 * endpoint answers with an rx Observable of the wrapped HttpResponse.
 */
package com.brirevan.account.http.iforget;

import com.brirevan.account.bean.iforget.ApplyParam;
import com.brirevan.account.bean.iforget.IForgetValidateParam;
import com.brirevan.account.bean.iforget.ValidateResult;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface IForgetHttpService {

    //检查是否开启忘记手机号服务
    @GET("/iforgot/switch")
    Observable<HttpResponse<String>> getIForgetSwitch();

    //找回忘记手机号数据验证
    @POST("/iforgot/validate")
    Observable<HttpResponse<ValidateResult>> checkIForgetValidate(@Body IForgetValidateParam iForgetValidateParam);

    //验证申请数据是否有效
    @POST("/iforgot/validate/applyNumber")
    Observable<HttpResponse<String>> checkApplyNumberValidate(@Body ApplyParam applyParam);

}
