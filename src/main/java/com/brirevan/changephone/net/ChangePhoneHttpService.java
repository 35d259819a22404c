package com.brirevan.changephone.net;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 更换手机号的云端接口
 */
public interface ChangePhoneHttpService {

    @POST("/changephone/verifyAppNumber")
    Observable<HttpResponse<VerifyAppNumberResult>> verifyAppNumber(@Body VerifyAppNumber verifyAppNumber);

    @POST("/changephone/verifyFamilyNumber")
    Observable<HttpResponse<VerifyAppNumberResult>> verifyFamilyNumber(@Body VerifyAppNumber verifyAppNumber);
}
